/*
 * Checks whether an Activity can still be used, treating a null Activity as already gone; the
 * other names delegate to these two checks.
 */
package com.velmeria.amj.tzyCommon.utils;

import android.app.Activity;

/**
 * Activity 状态判断
 */
public class ActivityUtils {

    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return isDestroyed(activity);
    }

    public static boolean isActivityFinished(Activity activity) {
        // Stricter than isDestroyed: an Activity that is finishing but not yet destroyed also
        // counts.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isActivityFinished(activity);
    }

    public static boolean isValid(Activity activity) {
        return !isActivityFinished(activity);
    }
}
