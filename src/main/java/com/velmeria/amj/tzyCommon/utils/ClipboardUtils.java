/*
 * Puts plain text on the system clipboard under a label and confirms with a toast.
 */
package com.velmeria.amj.tzyCommon.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public class ClipboardUtils {

    public static void copy(Context context, String label, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and no toast shows.
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(label, text));
            ToastUtils.showShortToast("已复制");
        }
    }
}
