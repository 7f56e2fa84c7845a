package com.velmeria.amj.tzyCommon.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velmeria.amj.tzyCommon.global.ErrorReporter;

/**
 * Opens a URL in the system browser.
 */
public class WebUtils {

    /** False when the URL is empty or no app can open it. */
    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Starting an activity from a non-Activity context requires NEW_TASK, or startActivity
            // throws.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ErrorReporter.report(e);
            // ActivityNotFoundException and any other failure end here: the user sees a toast and
            // the method returns false.
            ToastUtils.showShortToast("没有可以打开链接的浏览器");
            return false;
        }
    }
}
