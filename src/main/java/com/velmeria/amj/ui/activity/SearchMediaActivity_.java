/*
 * Subclass of SearchMediaActivity that adds launch and view wiring. Its builder passes the
 * white-UI choice as an extra, and onCreate reads that extra into whiteUi before the parent runs,
 * then inflates the search layout. Inflation triggers onViewChanged, which binds the shared view
 * fields, hooks the title tap to finishActivity and calls init(). Interstitial ads are reposted to
 * the main thread after a delay.
 */
package com.velmeria.amj.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velmeria.ad.AdManager;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchMediaActivity_ extends SearchMediaActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Own notifier; it is installed during onCreate so this listener registers with it, and it is
     * fired from each setContentView.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Holds one stored bean per class key; getBean returns null for a class that was never put.
     */
    public final Map<Class<?>, Object> beanMap = new HashMap<>();

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beanMap.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    /**
     * Launcher for this activity. No constructor here sets fragment_, so unless it is assigned
     * directly, startForResult takes the Activity path or the plain-start path.
     */
    public static class SearchMediaActivityBuilder extends ActivityIntentBuilder<SearchMediaActivityBuilder> {

        public Fragment fragment_;

        public SearchMediaActivityBuilder(Context context) {
            super(context, SearchMediaActivity_.class);
        }

        /**
         * Without an Activity context the intent is started plainly, and no result is returned for
         * requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under "isWhiteUI", the key that readIntentExtras maps onto whiteUi.
         */
        public SearchMediaActivityBuilder withWhiteUI(boolean str) {
            return super.extra("isWhiteUI", str);
        }

    }

    public static SearchMediaActivityBuilder intent(Context context) {
        return new SearchMediaActivityBuilder(context);
    }

    /**
     * Extras are read before the parent's onCreate, so whiteUi already holds the caller's choice
     * when the parent runs; the previous notifier is restored before inflation fires this one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjected(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_search_media);
    }

    public final void initInjected(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        locationApp = BaseLocationApplication_.getInstance();
        readIntentExtras();
    }

    /**
     * Only a present key overrides whiteUi; with no extras it keeps its default of true or its
     * last value.
     */
    public final void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("isWhiteUI")) {
                whiteUi = ((boolean) extras_.getBoolean("isWhiteUI"));
            }
        }
    }

    /**
     * Notifying after inflation is what runs onViewChanged; inflating without these overrides
     * would leave the view fields unset.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A new intent re-applies the white-UI extra; if the key is absent, the current value stays.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Request code 4814 goes to handleSplashState; every code is first passed to the parent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4814:
                handleSplashState(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Fields for views absent from this layout end up null. Only the pager title gets a handler
     * here, and that handler calls finishActivity.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
        searchView = hasViews.internalFindViewById(R.id.view_search_media);
        hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backView = hasViews.internalFindViewById(R.id.iv_activity_back);
        closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
        mineMenuImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu));
        notifyTitleView = ((TextView) hasViews.internalFindViewById(R.id.tv_pager_title));
        searchHintView = ((TextView) hasViews.internalFindViewById(R.id.tv_search_media));
        notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_content));
        notifyActionView = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm));
        downloadProgressBar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress));
        bannerContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container));
        {
            TextView view = this.notifyTitleView;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SearchMediaActivity_.this.finishActivity();
                    }

                }
                );
            }
        }
        // init() runs after binding, so the views are available to it.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    /**
     * Shows the parent's interstitial on the main thread 1200 ms after the call, under the given
     * task id.
     */
    @Override
    public void showInteractionAd(final AdManager.AdCallback interaction) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                SearchMediaActivity_.super.showInteractionAd(interaction);
            }

        }
        ;
        UiThreadExecutor.runTask("requestInteractionAD1500", wrapper, 1200L);
    }

}
