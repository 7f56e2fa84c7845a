/*
 * Initializes the CSJ SDK with a fixed app id and exposes its ad manager through getInstance.
 * initialized is set only when init returns without throwing. A failure is passed to ErrorReporter
 * and leaves the flag false. The field is volatile so other threads read its latest value.
 */
package com.velmeria.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;

/**
 * Starts the CSJ (穿山甲) ad SDK; initialized turns true once it has started.
 */
public class CsjSdkManager {

    public static volatile boolean initialized = false;

    public static void init(Context context) {
        try {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId("YOUR_CSJ_APP_ID")
                    .build());
            initialized = true;
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public static TTAdManager getInstance() {
        return TTAdSdk.getAdManager();
    }
}
