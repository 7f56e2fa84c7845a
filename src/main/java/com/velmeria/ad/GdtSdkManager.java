package com.velmeria.ad;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;

/**
 * Starts the GDT (广点通) ad SDK; initialized turns true once it has started.
 */
public class GdtSdkManager {

    public static volatile boolean initialized = false;

    public static void init(Context context) {
        // On an exception the error is reported and initialized stays false.
        try {
            GDTAdSdk.init(context, "YOUR_GDT_APP_ID");
            initialized = true;
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
