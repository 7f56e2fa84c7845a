package com.velmeria.amj.ui.activity;

import android.widget.TextView;

import com.velmeria.amj.basic.BaseActivity;

public class TextActivity extends BaseActivity {

    public String titleText;
    public String contentText = "";

    public TextView titleView;

    public TextView contentView;

    @Override
    public void onAppForeground() {
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void enableHardwareAcceleration() {
    }

    @Override
    public void initWebView() {

    }

    /**
     * The views must be bound before this runs. A null titleText shows as empty text.
     */
    @Override
    public void initData() {
        titleView.setText(titleText);
        contentView.setText(contentText);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }
}
