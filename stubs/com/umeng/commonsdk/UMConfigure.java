/*
 * Stand-in for the Umeng SDK (com.umeng), an analytics and remote config service that is not
 * rebuilt: the common set-up, kept in memory (no network). It keeps the
 * application context, which UMRemoteConfig reads its defaults with. See README, Stand-ins.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static Context context;
    public static boolean logEnabled;
    /** Null until the app reports the user's answer to the privacy policy. */
    public static Boolean policyGranted;
    public static boolean preInitialized;
    public static boolean initialized;
    public static String appKey;
    public static String channel;
    public static int deviceType;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        UMConfigure.context = context.getApplicationContext();
        policyGranted = granted;
    }

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.context = context.getApplicationContext();
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        preInitialized = true;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        // pushSecret is ignored here, while the Umeng SDK hands it to its push service.
        preInit(context, appKey, channel);
        UMConfigure.deviceType = deviceType;
        initialized = true;
    }

    /** This device has no advertising id: the answer, on the main thread, is empty. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(""));
    }
}
