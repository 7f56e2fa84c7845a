/*
 * Shows an engine's message to the user as a short toast; notifyMessage simply forwards to
 * handleMessage.
 */
package com.velmeria.amj.engine;

import android.text.TextUtils;

import com.velmeria.amj.tzyCommon.utils.ToastUtils;

/**
 * 引擎（如更新检查）通过回调报给用户的提示文字：以短 Toast 显示
 */
public class EngineCallback {

    /** callback 为收到这条提示的回调 */
    public static void handleMessage(Object callback, String message) {
        // Null and empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(message);
        }
    }

    /** 同 handleMessage */
    public static void notifyMessage(Object callback, String message) {
        handleMessage(callback, message);
    }
}
