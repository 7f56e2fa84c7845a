/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves: its set-up
 * at the app's start, under the names the app calls: the application and the settings are kept.
 * See README, Stand-ins.
 */
package com.xuexiang.xupdate.easy;

import android.app.Application;

public class EasyUpdate {

    public static Application application;
    public static com.xuexiang.xupdate.easy.config.UpdateConfig config;

    public static void setApplication(Application application) {
        EasyUpdate.application = application;
    }

    public static void setConfig(com.xuexiang.xupdate.easy.config.UpdateConfig config) {
        EasyUpdate.config = config;
    }
}
