package com.velmeria.amj.engine;

import android.content.Context;

import com.velmeria.amj.global.UserModel;

import org.androidannotations.api.UiThreadExecutor;

/**
 * After consent: the remote config, whose defaults BaseLocationApplication.privacyServiceInit has
 * just set, is read into UserModel; then finished runs on the main thread under the task id
 * "initSDKFinish" (PrivacyStatementActivity cancels it when it closes first).
 */
public class SdkEngine {

    public static void initSdk(Context context, Runnable finished) {
        // The config is loaded synchronously before finished is queued, so finished sees the new
        // values.
        UserModel.getInstance().loadConfig();
        if (finished != null) {
            // A delay of 0 still posts the task to the main thread. The id lets the task be
            // cancelled before it runs.
            UiThreadExecutor.runTask("initSDKFinish", finished, 0L);
        }
    }
}
