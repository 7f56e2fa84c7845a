/*
 * Wires a search-result screen onto SearchResultBlackActivity with the same lifecycle as its
 * sibling: intent extras are read before the base onCreate, then activity_search_result_black is
 * set. That setContentView fires onViewChanged, which binds views, attaches click, editor and text
 * listeners, and calls init last. Several base-class calls are reposted onto the main thread with
 * fixed delays. No intent builder exists here, so launchers put the "mSearchWorld" and
 * "onlyOpenPager" extras on the intent themselves.
 */
package com.velmeria.amj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

public final class SearchResultBlackActivity_ extends SearchResultBlackActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * onViewChanged only fires from this notifier because injectDependencies registers on it while
     * onCreate has made it current.
     */
    public final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * Class-keyed store behind getBean and putBean; a repeated class overwrites its entry.
     */
    public final Map<Class<?>, Object> beans = new HashMap<>();

    /**
     * Fields change only for keys present in the extras, so absent keys keep current values;
     * called before super.onCreate and on every setIntent.
     */
    public final void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mSearchWorld")) {
                this.keyword = extras_.getString("mSearchWorld");
            }
            if (extras_.containsKey("onlyOpenPager")) {
                // "onlyOpenPager" lands in needsReset; getBoolean yields false if the key holds a
                // non-boolean.
                this.needsReset = extras_.getBoolean("onlyOpenPager");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast decided by the caller's target type; a mismatched view class throws at
        // assignment, and an unknown id gives null.
        return (T) findViewById(id);
    }

    // Binds the views and their listeners once the content view is set.
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup precedes the listeners and init, so all fields are assigned before any
        // callback can run.
        searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
        searchView = hasViews.internalFindViewById(R.id.view_search_media);
        hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backView = hasViews.internalFindViewById(R.id.iv_activity_back);
        closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
        mineMenuImage = (ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu);
        notifyTitleView = (TextView) hasViews.internalFindViewById(R.id.tv_pager_title);
        keywordView = (TextView) hasViews.internalFindViewById(R.id.tv_search_media);
        notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = (TextView) hasViews.internalFindViewById(R.id.tv_notify_content);
        notifyActionView = (TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm);
        downloadProgressBar = (NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress);
        bannerContainer = (ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container);
        clearButton = hasViews.internalFindViewById(R.id.iv_clear_text);
        searchHintView = hasViews.internalFindViewById(R.id.tv_enter_result);
        vipHintView = (TextView) hasViews.internalFindViewById(R.id.tv_vip_hint);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_search_hint);
        mainRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_result_list);
        resultContainer = hasViews.internalFindViewById(R.id.ll_search_hint);
        // iv_enter_result is looked up only to attach the reload click and is not kept in a field;
        // searchHintView above takes tv_enter_result instead.
        View view_iv_enter_result = hasViews.internalFindViewById(R.id.iv_enter_result);
        // Listeners are attached only to views found in the layout, so a missing id drops that
        // action without a crash.
        if (notifyTitleView!= null) {
            notifyTitleView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    onPagerTitleClick();
                }
            });
        }
        if (vipHintView!= null) {
            vipHintView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    onSearchHintClick();
                }
            });
        }
        if (view_iv_enter_result!= null) {
            view_iv_enter_result.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    reloadSearchPage();
                }
            });
        }
        if (clearButton!= null) {
            clearButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    clearKeywordText();
                }
            });
        }
        if (keywordView!= null) {
            keywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Returns handleEditorAction's verdict on whether the action was consumed;
                    // only the action id is forwarded.
                    return handleEditorAction(i);
                }
            });
        }
        // Same view as keywordView, so it gets both the editor-action and the text-watcher
        // hooks.
        TextView textView_tv_search_media = hasViews.internalFindViewById(R.id.tv_search_media);
        if (textView_tv_search_media!= null) {
            textView_tv_search_media.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    /* Do nothing */
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    /* Do nothing */
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every change, typed or set from code, with the full current text.
                    onSearchTextChanged(s);
                }
            });
        }
        // Called last so init sees every bound view and attached listener.
        init();
    }

    @Override
    public void showShortToast(final String filter) {
        // Posted to the main thread even at 0 ms, so the toast shows after current main-thread
        // work and can be requested from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchResultBlackActivity_.super.showShortToast(filter);
            }
        }, 0L);
    }

    @Override
    public void loadPageList() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Runs the base loadPageList 888 ms after the call, 222 ms after a
                // loadRecommendList issued at the same time.
                SearchResultBlackActivity_.super.loadPageList();
            }
        }, 888L);
    }

    @Override
    public void showLongToast(final String searchWorld) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchResultBlackActivity_.super.showLongToast(searchWorld);
            }
        }, 0L);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when nothing was put for the class.
        return ((T) beans.get(beanClass));
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback callback) {
        // The task id lets UiThreadExecutor.cancelAll("requestInteractionAD1500") remove the ad
        // before its 1200 ms delay elapses.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
            @Override
            public void run() {
                SearchResultBlackActivity_.super.showInteractionAd(callback);
            }
        }, 1200L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After base handling, only request code 4814 goes to handleSplashState with the result
        // code; the data Intent is not used.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4814:
                handleSplashState(resultCode);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewHelper must be current while injectDependencies registers this activity. The
        // previous notifier is restored before setContentView, which then notifies this activity's
        // own helper.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.activity_search_result_black);
    }

    public final void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Obtained before super.onCreate so the base class can use them during creation.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
        readIntentExtras();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged after the layout is attached; every overload does this, so each
        // content change rebinds views and reruns init.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes keyword and needsReset from the new intent, keeping old values for missing
        // keys.
        readIntentExtras();
    }

    @Override
    public void loadRecommendList() {
        // Runs the base loadRecommendList on the main thread after 666 ms.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchResultBlackActivity_.super.loadRecommendList();
            }
        }, 666L);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }
}
