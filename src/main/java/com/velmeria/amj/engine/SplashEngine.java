package com.velmeria.amj.engine;

import android.app.Activity;

import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;

/**
 * The work behind the launch splash: the app's config is read again and, when signed in, the user
 * comes from the server (UserModel.reRequestConfig); then the callback, unless the splash has
 * already closed.
 */
public class SplashEngine {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    public static void start(final Activity activity, final Callback callback) {
        // When signed out, success runs at once on the calling thread, with no server call.
        UserModel.getInstance().reRequestConfig(new Runnable() {
            @Override
            public void run() {
                // A splash that closed while waiting gets no callback, so callers need not check
                // for that themselves.
                if (!ActivityUtils.isActivityFinished(activity)) {
                    callback.onSuccess();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (!ActivityUtils.isActivityFinished(activity)) {
                    callback.onFailure();
                }
            }
        });
    }
}
