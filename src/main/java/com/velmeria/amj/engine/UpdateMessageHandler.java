package com.velmeria.amj.engine;

import android.text.TextUtils;

import com.velmeria.amj.tzyCommon.utils.ToastUtils;

/**
 * Shows what the update check hands to a callback's onMessage (a request made too soon after the
 * last one, or the server's own message) as a short toast. An empty message shows nothing.
 */
public class UpdateMessageHandler {

    public static void handleMessage(AppUpdateChecker.UpdateCallback callback, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.showShortToast(message);
    }
}
