/*
 * Stand-in for the Umeng SDK (com.umeng), an analytics and remote config service that is not
 * rebuilt: the share and sign-in platform settings. No platform is installed
 * here, so nothing uses them. See README, Stand-ins.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static String wxFileProvider;

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
