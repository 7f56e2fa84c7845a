/*
 * Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt: the SDK's start,
 * which records the app id (no network). See README, Stand-ins.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }
}
