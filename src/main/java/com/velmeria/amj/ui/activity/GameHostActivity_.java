/*
 * Extends GameHostActivity with wiring through the AndroidAnnotations runtime. onCreate registers
 * this activity as a view-change listener on its own notifier and fills inputMethodManager and
 * locationApp before super.onCreate, then sets activity_game_host. Setting any content view
 * triggers onViewChanged, which looks up the shared header, notify and banner views by id, hooks
 * the title click and then calls the no-argument init(). No intent extras are read, and
 * interaction ads are deferred onto the UI thread.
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
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameHostActivity_ extends GameHostActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init while this notifier is current; each setContentView
     * overload notifies it.
     */
    public final OnViewChangedNotifier viewNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class bean store behind getBean and putBean; a later put replaces the earlier value.
     */
    public final Map<Class<?>, Object> beanHolder_ = new HashMap<>();

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    public final void init(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
        locationApp = BaseLocationApplication_.getInstance();
    }

    @Override
    public <T> T getBean(Class<T> key)
    {
        // Returns null for a class never stored; the cast is unchecked.
        return (T) beanHolder_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value)
    {
        beanHolder_.put(key, value);
    }

    @Override
    public void showInteractionAd(final com.velmeria.ad.AdManager.AdCallback adCallback)
    {
        // Runs the superclass ad request 1200 ms later on the UI thread under an id that lets
        // pending tasks be cancelled.
        org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {

            @Override
            public void run()
            {
                GameHostActivity_.super.showInteractionAd(adCallback);
            }
        }, 1200L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4814 alone forwards its result code to handleSplashState.
        if (requestCode == 4814)
            handleSplashState(resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The current notifier is swapped only around init and super.onCreate; restoring it keeps
        // later registrations elsewhere off this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier_);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override below notifies listeners, so views are bound right after this call.
        setContentView(R.layout.activity_game_host);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Fields stay null for ids missing from activity_game_host; the click listener is attached
        // only if the title view exists.
        searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
        searchView = hasViews.internalFindViewById(R.id.view_search_media);
        hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backView = hasViews.internalFindViewById(R.id.iv_activity_back);
        closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
        mineMenuImage = (ImageView)hasViews.internalFindViewById(R.id.iv_mine_menu);
        notifyTitleView = (TextView)hasViews.internalFindViewById(R.id.tv_pager_title);
        searchHintView = (TextView)hasViews.internalFindViewById(R.id.tv_search_media);
        notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = (TextView)hasViews.internalFindViewById(R.id.tv_notify_content);
        notifyActionView = (TextView)hasViews.internalFindViewById(R.id.tv_notify_confirm);
        downloadProgressBar = (NumberProgressBar)hasViews.internalFindViewById(R.id.pb_download_progress);
        bannerContainer = (ViewGroup)hasViews.internalFindViewById(R.id.rl_banner_container);
        if (notifyTitleView != null)
            notifyTitleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    GameHostActivity_.this.onPagerTitleClick();
                }
            });
        // Called last so the superclass sees every bound field.
        init();
    }

}
