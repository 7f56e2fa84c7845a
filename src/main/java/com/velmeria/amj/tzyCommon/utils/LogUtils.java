/*
 * Writes debug-level log lines only while the shared static flag is on.
 */
package com.velmeria.amj.tzyCommon.utils;

import android.util.Log;

/**
 * 调试日志，可整体关闭
 */
public class LogUtils {

    public static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            // A null msg is logged as the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }
}
