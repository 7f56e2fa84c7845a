package com.velmeria.amj.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog in one of the app's dialog themes (e.g. R.style.dialog_tzy_normal).
 */
public class StyledDialog extends Dialog {

    public StyledDialog(Context context, int themeResId) {
        // The theme is passed to Dialog as is.
        super(context, themeResId);
    }
}
