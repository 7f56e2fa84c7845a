/*
 * A list popup whose rows are built once in the constructor from the options, with their texts,
 * highlights and click listeners. Changing an option later does not update a row; a new window has
 * to be built. show measures the list first so it can place the popup above the anchor, and hide
 * only dismisses it if it is showing.
 */
package com.velmeria.amj.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmeria.amj.bean.ValueParamBean;

import java.util.List;

/**
 * 播放器上的选择弹窗（倍速、线路）：每项一行，选中的一项高亮，点击交给该项的 listener
 */
public class OptionPopupWindow extends PopupWindow {

    public final LinearLayout listLayout;

    public OptionPopupWindow(Context context, List<ValueParamBean> options) {
        super(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(0xCC000000);
        // 10 dp in pixels, e.g. density 3 gives 30 px above and below each row and 60 px on the
        // sides.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 10);
        for (ValueParamBean option : options) {
            TextView item = new TextView(context);
            item.setText(option.valueParamStr);
            item.setTextColor(option.isSelected ? 0xFFF5A623 : Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            // A row click does not close the popup itself; the option's listener has to call hide
            // if it should close.
            item.setOnClickListener(option.listener);
            listLayout.addView(item);
        }
        setContentView(listLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Focusable, so the popup takes key events such as back, and touches outside it dismiss
        // it.
        setFocusable(true);
    }

    /** 显示在 anchor 的上方 */
    public void show(View anchor) {
        // Measured with no limits because the popup has not been laid out yet, and its height is
        // needed for the offset.
        listLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown puts the popup's top at the anchor's bottom; moving it up by the anchor's
        // height plus the list's height puts the list's bottom on the anchor's top, e.g. anchor 48
        // and list 200 give an offset of -248.
        showAsDropDown(anchor, 0, -anchor.getHeight() - listLayout.getMeasuredHeight());
    }

    public void hide() {
        // Does nothing when the popup is not showing.
        if (isShowing()) {
            dismiss();
        }
    }
}
