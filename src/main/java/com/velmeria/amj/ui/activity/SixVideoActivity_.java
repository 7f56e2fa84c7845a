/*
 * Extends the pager host screen with view binding, lifecycle wiring and ad timing. onCreate
 * registers this activity on its own notifier during initActivity, restores the previous notifier
 * after super.onCreate, then sets the layout. Every setContentView overload fires onViewChanged,
 * which looks up the shared view fields, attaches the title and back clicks, and calls init.
 * Unlike the list screen, it reads no intent extras and binds no list views. A class-keyed map
 * serves as the bean store.
 */
package com.velmeria.amj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velmeria.ad.AdManager;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SixVideoActivity_
        extends SixVideoActivity
        implements BeanHolder, HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * One value per class; getBean returns null for any class never put.
     */
    public final Map<Class<?>, Object> beans = new HashMap<>();

    @Override
    public <T>
    T getBean(Class<T> name) {
        return (T) beans.get(name);
    }

    @Override
    public <T>
    void putBean(Class<T> name, T object) {
        beans.put(name, object);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is active only while initActivity registers this activity and
        // super.onCreate runs; then the earlier one returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initActivity(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so views bind here, after the onCreate setup.
        setContentView(R.layout.activity_six_video);
    }

    public final void initActivity(Bundle setArgs) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        locationApp = BaseLocationApplication_.getInstance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4814 is the only code forwarded to handleSplashState, and only its result code
        // is passed.
        switch (requestCode) {
            case 4814:
                handleSplashState(
                        resultCode);
                break;
        }
    }

    /**
     * Each overload notifies the listener, so every layout change rebinds the view fields.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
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
    public void onViewChanged(HasViews hasViews) {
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
        {
            // The title click goes back through onBackPressed, while the back view below finishes
            // directly through closeActivity.
            if (notifyTitleView != null) {
                notifyTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SixVideoActivity_.this.onBackPressed();
                    }
                });
            }
        }
        {
            if (backView != null) {
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SixVideoActivity_.this.closeActivity();
                    }
                });
            }
        }
        // Called once all bindings and click listeners are in place.
        init();
    }

    @Override
    public <T extends View>
    T internalFindViewById(int id) {
        // Unchecked cast; an id missing from the layout yields null, so each click setup above
        // checks its view first.
        return (T) findViewById(id);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback selfCallback) {
        // Delays the base ad call 1200 ms on the UI thread; the task id lets
        // UiThreadExecutor.cancelAll drop it while it is pending.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
            @Override
            public void run() {
                SixVideoActivity_.super.showInteractionAd(selfCallback);
            }
        }, 1200);
    }
}
