/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves: its set-up
 * at the app's start, under the names the app calls: the application and the settings are kept.
 * See README, Stand-ins.
 */
package com.xuexiang.xupdate.easy;

import android.app.Application;

public class AbypGNjMSF {

    public static Application application;
    public static com.xuexiang.xupdate.easy.config.AbypGNjMSF config;

    public static void DIMY6QmFZs(Application application) {
        AbypGNjMSF.application = application;
    }

    public static void UeAp4RV0DMj(com.xuexiang.xupdate.easy.config.AbypGNjMSF config) {
        AbypGNjMSF.config = config;
    }
}
