/*
 * Makes the status bar transparent and sets its icon colour. init prepares the window.
 * setLightStatusBar or setDarkStatusBar then lays content under the bar and picks dark or light
 * icons through setFlags.
 */
package com.velmeria.amj.tzyCommon.QMUI;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：透明状态栏，浅色背景配深色图标，深色背景配浅色图标
 */
public class StatusBarHelper {

    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The window needs FLAG_TRANSLUCENT_STATUS cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // added for setStatusBarColor below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** 浅色状态栏：深色图标 */
    public static void setLightStatusBar(Activity activity) {
        setFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** 深色状态栏：浅色图标 */
    public static void setDarkStatusBar(Activity activity) {
        setFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setFlags(Activity activity, int flags) {
        if (activity == null) {
            return;
        }
        // setSystemUiVisibility replaces the whole flag set, so any flag not passed in here is
        // cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
