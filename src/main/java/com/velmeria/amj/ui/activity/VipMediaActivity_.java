/*
 * Subclass of VipMediaActivity that wires it up through the AndroidAnnotations API: it reads
 * themeParam from the intent, looks up every view field once the layout is set, and then calls
 * init. onCreate registers the activity with its own OnViewChangedNotifier, so each setContentView
 * triggers onViewChanged. It also delays interaction ads, routes one activity result to
 * handleSplashState, keeps a class-keyed bean map, and offers an intent builder for launching this
 * screen.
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
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmeria.ad.AdManager.AdCallback;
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

public final class VipMediaActivity_ extends VipMediaActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; every setContentView variant fires it so view fields are
     * rebound whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Store behind getBean and putBean, keyed by class and local to this activity.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Returns a builder bound to VipMediaActivity_ for the given context.
     */
    public static VipMediaActivity_.IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this activity's notifier and returns the one before it, so the
        // registration in init_ lands on onViewChangedNotifier_; the old notifier is restored
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so inputMethodManager, locationApp and themeParam are
        // already set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds views and calls init, so init runs
        // at the end of onCreate.
        setContentView(R.layout.activity_vip_media);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // locationApp is the application instance, not this activity.
        locationApp = BaseLocationApplication_.getInstance();
        readIntentParams();
    }

    /**
     * themeParam is overwritten only when the key exists, so an intent without it keeps the
     * previous value, or null on first launch.
     */
    private void readIntentParams() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("themeParam")) {
                themeParam = extras_.getString("themeParam");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null when the layout lacks an id. Only notifyTitleView is null-checked here.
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
        // configureRefresh and initRecyclerView use these two fields without null checks, so the
        // layout must contain both ids.
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.rl_refresh_root));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_theme_detail));
        if (notifyTitleView != null) {
            // Tapping the title closes the screen.
            notifyTitleView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    finishActivity();
                }

            });
        }
        // Called only after every view field above is assigned, so init sees the bound views.
        init();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; a class that was never stored returns null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void showInteractionAd(final AdCallback callback) {
        // The base ad call is posted to the UI thread 1200 ms later under this task id; the
        // callback is passed through unchanged.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {

            @Override
            public void run() {
                VipMediaActivity_.super.showInteractionAd(callback);
            }

        }, 1200L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is routed to handleSplashState; other results go to the base
        // handler alone.
        if (requestCode == 4814) {
            handleSplashState(resultCode);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads the extras so themeParam follows the new intent when it carries the key.
        readIntentParams();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each variant notifies after the view is set, so onViewChanged sees the new hierarchy.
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of another type fails with ClassCastException where the caller
        // assigns the result.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * When set, the launch goes through this fragment so the result is delivered to it instead
         * of the context.
         */
        public Fragment fragment1;

        public IntentBuilder_(Context context) {
            super(context, VipMediaActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context with lastOptions; any other context starts
            // the screen without a result, dropping requestCode and options.
            if (fragment1 !=null) {
                fragment1 .startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter holds the launching context.
            return new PostActivityStarter(context);
        }

    }

}
