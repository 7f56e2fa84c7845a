/*
 * Checks whether an app is installed by asking the PackageManager for its package info; a missing
 * package throws NameNotFoundException, which becomes false.
 */
package com.velmeria.amj.engine;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the payment apps that web pages hand over to are installed.
 */
public class PackageChecker {

    public static boolean isWeixinInstalled(Context context) {
        // The two shortcuts only fix the package name passed to isInstalled.
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
