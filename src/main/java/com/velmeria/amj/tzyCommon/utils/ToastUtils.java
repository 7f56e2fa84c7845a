/*
 * Shows a Toast through the application context and records each shown message with EventTracker
 * under TOAST_PRINT_EVENT. Any exception, such as the one Toast.makeText throws on a thread
 * without a Looper, goes to ErrorReporter.
 */
package com.velmeria.amj.tzyCommon.utils;

import android.widget.Toast;

import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;

public class ToastUtils {

    /** 显示长提示 */
    public static void showLongToast(String msg) {
        try {
            // If makeText or show throws, the EventTracker call is skipped, so failed toasts are
            // not tracked.
            Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_LONG).show();
            EventTracker.track(AppContext.getContext(), "TOAST_PRINT_EVENT", msg);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /** 显示短提示 */
    public static void showShortToast(String msg) {
        try {
            Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
            EventTracker.track(AppContext.getContext(), "TOAST_PRINT_EVENT", msg);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
