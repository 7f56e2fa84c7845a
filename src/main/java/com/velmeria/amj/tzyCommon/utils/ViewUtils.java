/*
 * Sets a TextView's text and skips a null view.
 */
package com.velmeria.amj.tzyCommon.utils;

import android.widget.EditText;
import android.widget.TextView;

/**
 * View 工具类
 */
public class ViewUtils {

    /** 设置文字；输入框的光标放到末尾 */
    public static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        // Moves the cursor past the text the view now holds, so "abc" puts it at 3; null text
        // skips this step.
        if (view instanceof EditText && text != null) {
            ((EditText) view).setSelection(view.getText().length());
        }
    }
}
