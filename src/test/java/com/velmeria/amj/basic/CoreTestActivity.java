package com.velmeria.amj.basic;

import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * A screen as the app's screens build on BaseActivity: a banner container, then init().
 */
public class CoreTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is created and set as content before init(), so whatever init() does with
        // bannerContainer finds a view already in place.
        bannerContainer = new FrameLayout(this);
        setContentView(bannerContainer);
        init();
    }

    @Override
    public boolean shouldShowInteraction() {
        return false;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }
}
