/*
 * Adds the injection and view-binding wiring that HistoryMediaActivity relies on. onCreate
 * installs its own view-change notifier, fills the application, input-method and collectMode
 * fields, calls the base onCreate and then sets the layout. Setting the content view fires
 * onViewChanged, which looks up every view field by id, wires the title click and calls init.
 * collectMode comes from the "collect" extra, which IntentBuilder.collect writes and readExtras
 * reads again whenever setIntent replaces the intent. Toasts and the interaction ad are posted to
 * the UI thread, the ad after a 1200 ms delay.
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

public final class HistoryMediaActivity_ extends HistoryMediaActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * This activity registers with it in init_, and every setContentView overload tells it to
     * notify.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; getBean returns null for a class never put, and its cast is
     * unchecked.
     */
    public final Map<Class<?>, Object> injectedBeans_ = new HashMap<Class<?>, Object>();

    public static HistoryMediaActivity_.IntentBuilder intent(Context context) {
        return new HistoryMediaActivity_.IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored after super.onCreate, so listeners
        // registered in init_ and the base onCreate go to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so locationApp, inputMethodManager and collectMode are
        // already set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override below notifies
        // onViewChangedNotifier_ directly, which runs onViewChanged and then init.
        setContentView(R.layout.activity_media_history);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) injectedBeans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        injectedBeans_.put(beanClass, bean);
    }

    public final void init_(Bundle savedInstanceState) {
        // Attaches to the notifier that onCreate made current just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
        readExtras();
    }

    public final void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A missing extras bundle or a missing "collect" key leaves collectMode unchanged, which
        // is false on a new activity.
        if (extras_ != null) {
            if (extras_.containsKey("collect")) {
                this.collectMode = extras_.getBoolean("collect");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4814 is handled; its result code is passed to handleSplashState.
        if (requestCode == 4814) {
            handleSplashState(resultCode);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the view is set, so the findViewById calls in
        // onViewChanged see the new layout.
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent is read again, so a new "collect" value changes collectMode, and
        // onResume rebuilds the sections from it.
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout bind as null. Only notifyTitleView is null-checked before a
        // listener is set, and init() runs after every field is bound.
        searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
        searchView = ((View) hasViews.internalFindViewById(R.id.view_search_media));
        contentList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_content_list));
        hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backView = ((View) hasViews.internalFindViewById(R.id.iv_activity_back));
        closeView = ((View) hasViews.internalFindViewById(R.id.iv_activity_close));
        mineMenuImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu));
        notifyTitleView = ((TextView) hasViews.internalFindViewById(R.id.tv_pager_title));
        searchHintView = ((TextView) hasViews.internalFindViewById(R.id.tv_search_media));
        notifyBar = ((View) hasViews.internalFindViewById(R.id.ll_app_notify));
        notifyContentView = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_content));
        notifyActionView = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm));
        downloadProgressBar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress));
        bannerContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container));
        if (notifyTitleView != null) {
            notifyTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPagerTitleClick();
                }
            });
        }
        init();
    }

    @Override
    public void showShortToast(final String msg) {
        // Posted through UiThreadExecutor with an empty id and no delay, so the base toast always
        // runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HistoryMediaActivity_.super.showShortToast(msg);
            }
        }, 0L);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback callback) {
        // Delayed 1200 ms under a fixed id before the base implementation shows the ad.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
            @Override
            public void run() {
                HistoryMediaActivity_.super.showInteractionAd(callback);
            }
        }, 1200);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a field of the wrong view type fails with ClassCastException
        // where the result is assigned.
        return ((T) (findViewById(id)));
    }

    @SuppressWarnings("unchecked")
    public static class IntentBuilder
            extends ActivityIntentBuilder<HistoryMediaActivity_.IntentBuilder> {

        /**
         * When set, startForResult launches from this fragment instead of from the context.
         */
        public Fragment fragment_;

        public IntentBuilder(Context context) {
            super(context, HistoryMediaActivity_.class);
        }

        /**
         * Writes the extra that readExtras reads into collectMode.
         */
        public HistoryMediaActivity_.IntentBuilder collect(boolean collect) {
            return super.extra("collect", collect);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the fragment first, then an Activity context with result delivery and
            // lastOptions, and otherwise a plain startActivity in which requestCode is not used.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
