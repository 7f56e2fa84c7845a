/*
 * Extends TextActivity with view binding and intent-extra loading built on the AndroidAnnotations
 * notifier API. onCreate reads the extras and registers this activity as a view listener before
 * the base onCreate runs, then sets the text layout. Every setContentView overload fires
 * onViewChanged, which looks up the shared screen views plus the title and text views, attaches
 * click handlers and calls init. The bean map and internalFindViewById back the BeanHolder and
 * HasViews interfaces, so views and beans are reached through this instance.
 */
package com.velmeria.amj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velmeria.ad.AdManager.AdCallback;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TextActivity_ extends TextActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this instance's notifier in as the current one, so the registration in
        // initBeforeCreate lands on viewNotifier. The previous notifier is put back once the base
        // onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so views are bound and init runs after the
        // base setup is done. The overridden setContentView is what triggers onViewChanged.
        setContentView(R.layout.activity_normal_text);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the new intent's title and text replace the old ones. Keys
        // missing from the new intent leave the earlier values in place.
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the current layout has no view with that id. That is why the
        // listeners below are attached only to views that were found.
        searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
        searchView = hasViews.internalFindViewById(R.id.view_search_media);
        hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backView = hasViews.internalFindViewById(R.id.iv_activity_back);
        closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
        mineMenuImage = (ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu);
        notifyTitleView = (TextView) hasViews.internalFindViewById(R.id.tv_pager_title);
        searchHintView = (TextView) hasViews.internalFindViewById(R.id.tv_search_media);
        notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = (TextView) hasViews.internalFindViewById(R.id.tv_notify_content);
        notifyActionView = (TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm);
        downloadProgressBar = (NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress);
        bannerContainer = (ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container);
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_activity_title);
        contentView = (TextView) hasViews.internalFindViewById(R.id.tv_activity_text);
        if (notifyTitleView != null) {
            notifyTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextActivity_.this.onBackPressed();
                }
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextActivity_.this.closeActivity();
                }
            });
        }
        // Runs on every content-view change, so a second setContentView call rebinds all fields
        // and calls init again.
        init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored with putBean; the cast is unchecked.
        return (T) beans.get(beanClass);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers assign the result to any View subtype. A wrong type
        // fails with ClassCastException at the caller's assignment, not here.
        return (T) findViewById(id);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass, bean);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 4814 are forwarded
        if (requestCode == 4814) {
            handleSplashState(resultCode);
        }
    }

    public final void initBeforeCreate( Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        locationApp = BaseLocationApplication_.getInstance();
        readIntentExtras();
    }

    public final void readIntentExtras() {
        // getExtras returns null when the intent carries no extras; in that case titleText and
        // contentText keep their current values.
        Bundle extras_ = super.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mWebTitle")) {
                super.titleText = extras_.getString("mWebTitle");
            }
            if (extras_.containsKey("mLoadText")) {
                super.contentText = extras_.getString("mLoadText");
            }
        }
    }

    @Override
    public void showInteractionAd(final AdCallback callback) {
        // Runs the base request on the UI thread after a short delay
        UiThreadExecutor.runTask(("requestInteractionAD1500"), new Runnable() {
            @Override
            public void run() {
                // The base ad request starts 1200 ms after this method returns, on the UI thread,
                // rather than during the call.
                TextActivity_.super.showInteractionAd(callback);
            }
        }, 1200);
    }
}
