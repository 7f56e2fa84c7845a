/*
 * Stand-in for the anetwork channel SDK (anetwork.channel), which no registry serves: its
 * set-up, which would preload host information. The app's requests go through okhttp, so there
 * is nothing to preload; the call is recorded. See README, Stand-ins.
 */
package anetwork.channel.http;

import android.content.Context;

public class NetworkSdkSetting {

    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }
}
