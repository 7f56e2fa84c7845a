/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves: its entry,
 * which builds an update prompt for a context. See README, Stand-ins.
 */
package com.xuexiang.xupdate;

import android.content.Context;

public class XUpdate {

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
