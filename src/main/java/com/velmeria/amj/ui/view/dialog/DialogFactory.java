/*
 * Each call builds a new, not yet shown loading dialog with the given hint. The caller shows it,
 * updates the hint and dismisses it.
 */
package com.velmeria.amj.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.comic.cartoon36.R;

/**
 * Builds the loading dialog: a spinner and a hint (R.id.tv_dialog_hint) that callers update.
 */
public class DialogFactory {

    public static Dialog create(Context context, String hint) {
        Dialog dialog = new StyledDialog(context, R.style.dialog_tzy_normal);
        View content = View.inflate(context, R.layout.dialog_loading, null);
        TextView hintView = content.findViewById(R.id.tv_dialog_hint);
        hintView.setText(hint);
        dialog.setContentView(content);
        // Only taps outside are blocked; the dialog stays cancelable, so the back key can still
        // close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
