/*
 * Shows titleText and contentText in two TextViews, filled once by initData. contentText defaults
 * to "", while titleText starts null and shows as empty text.
 */
package com.velmeria.amj.ui.activity;

import android.widget.TextView;

import com.velmeria.amj.basic.BaseActivity;

public class TextActivity extends BaseActivity {

    public String titleText;
    public String contentText = "";

    public TextView titleView;

    public TextView contentView;

    @Override
    public void setListeners() {
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        titleView.setText(titleText);
        contentView.setText(contentText);
    }

    @Override
    public boolean shouldShowInteraction() {
        return true;
    }
}
