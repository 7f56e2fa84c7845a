/*
 * Subclass of SplashActivity_Empty that sets up dependencies and view bindings around the parent's
 * lifecycle. onCreate makes this activity's OnViewChangedNotifier current while initInjections
 * registers the activity and super.onCreate runs, then restores the prior notifier and inflates
 * the empty splash layout. That inflation, like any later setContentView call, fires
 * onViewChanged, which binds view fields including splashImage, hooks the title click and calls
 * init(). It reads no intent extras, delays the parent's interaction ad on the UI thread, and
 * routes a single result code.
 */
package com.velmeria.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.comic.cartoon36.R;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_Empty_
    extends SplashActivity_Empty
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in initInjections; notifyViewChanged on it calls onViewChanged
     * with this activity.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store behind getBean and putBean; looking up an absent class returns null.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so inputMethodManager and locationApp are set when the
        // parent's onCreate executes.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so views are bound and init() runs as part of onCreate.
        setContentView(R.layout.activity_splash_empty);
    }

    @Override
    public void setContentView(int viewId) {
        super.setContentView(viewId);
        // Listeners run after the parent sets the content, so their lookups see the new view tree.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback adCallback) {
        // Posts the parent's showInteractionAd to the UI thread 1200 ms later under this task id,
        // keeping the callback for the delayed call.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {


            @Override
            public void run() {
                SplashActivity_Empty_.super.showInteractionAd(adCallback);
            }
        }
        , 1200L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 4814 is routed, to handleSplashState; other results reach only super.
        switch (requestCode) {
            case 4814:
                handleSplashState(resultCode);
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
        searchView = hasViews.internalFindViewById(R.id.view_search_media);
        hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backView = hasViews.internalFindViewById(R.id.iv_activity_back);
        closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
        mineMenuImage = hasViews.internalFindViewById(R.id.iv_mine_menu);
        notifyTitleView = hasViews.internalFindViewById(R.id.tv_pager_title);
        searchHintView = hasViews.internalFindViewById(R.id.tv_search_media);
        notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = hasViews.internalFindViewById(R.id.tv_notify_content);
        notifyActionView = hasViews.internalFindViewById(R.id.tv_notify_confirm);
        downloadProgressBar = hasViews.internalFindViewById(R.id.pb_download_progress);
        bannerContainer = hasViews.internalFindViewById(R.id.rl_banner_container);
        // This is the field loadSplashImage in the parent reads; it stays null if the layout lacks
        // this id.
        splashImage = hasViews.internalFindViewById(R.id.iv_app_splash);
        if (notifyTitleView!= null) {
            notifyTitleView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SplashActivity_Empty_.this.onPagerTitleClick();
                }
            }
            );
        }
        // init() comes last so every field above is assigned before the parent's setup reads them.
        init();
    }

}
