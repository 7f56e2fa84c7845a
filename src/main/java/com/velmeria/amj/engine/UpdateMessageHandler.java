package com.velmeria.amj.engine;

import android.text.TextUtils;

import com.velmeria.amj.tzyCommon.utils.ToastUtils;

/**
 * Shows the message an update check hands its callback (for example "请求更新太频繁啦！").
 */
public class UpdateMessageHandler {

    public static void handleMessage(AppUpdateChecker.UpdateCallback callback, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(message);
        }
    }
}
