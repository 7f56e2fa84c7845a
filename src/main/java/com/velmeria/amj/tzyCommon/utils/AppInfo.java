/*
 * Reads the app's package info, version and channel, and converts between dp and px using display
 * density; the version getters share getPackageInfo and fall back when it fails.
 */
package com.velmeria.amj.tzyCommon.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.ChannelConfig;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;

/**
 * 应用信息：版本、渠道、尺寸换算
 */
public class AppInfo {

    public static PackageInfo getPackageInfo() {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0);
        } catch (Exception e) {
            ErrorReporter.report(e);
            // After the failure is reported, callers get null, so getVersionName then returns ""
            // and getVersionCode returns 0.
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getChannel() {
        return ChannelConfig.getChannel();
    }

    /** dp 转 px */
    public static int toPixels(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽（px） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高（px） */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** px 转 dp */
    public static float px2dp(Context context, int px) {
        // No rounding here: 1080 px at density 2.75 gives about 392.7 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** 屏幕宽（dp） */
    public static float getScreenWidthDp(Context context) {
        return px2dp(context, getScreenWidth(context));
    }
}
