/*
 * Extends AdventureMediaActivity with view binding, a bean map, a delayed interaction ad and an
 * intent builder. onCreate makes this activity's notifier current, runs init_ to register as
 * listener and fetch the input method service and application instance, calls super.onCreate,
 * restores the previous notifier, then sets the layout. Each setContentView override fires the
 * notifier, which calls onViewChanged to look up views by id and then run init(). onActivityResult
 * sends one request code to handleSplashState.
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

public final class AdventureMediaActivity_
    extends AdventureMediaActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static AdventureMediaActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new AdventureMediaActivity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds this activity to whichever notifier is
        // current. Swapping in onViewChangedNotifier_ first makes sure the registration lands on
        // this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the previous notifier is restored. The notification it
        // fires still reaches this activity because it is already registered on
        // onViewChangedNotifier_.
        setContentView(R.layout.activity_adventure_media);
    }

    public final void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the id lookups in onViewChanged run against
        // the layout just installed.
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Lookups return null when the layout has no such id. Only notifyTitleView is null-checked before
     * use.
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
        if (notifyTitleView!= null) {
            notifyTitleView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdventureMediaActivity_.this.finishActivity();
                }

            }
            );
        }
        // Runs after every field above is assigned, so init() sees the bound views, or null where
        // an id was missing.
        init();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // The cast is unchecked: a value stored under one key is returned as whatever type the
        // caller asks for. A key never put returns null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback listener) {
        // Defers the ad by 1200 ms on the UI thread. The string is the task id, which
        // UiThreadExecutor can use to cancel pending tasks.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {

            @Override
            public void run() {
                // Calling the superclass version directly skips this override, so the ad is shown
                // instead of being scheduled again in an endless loop.
                AdventureMediaActivity_.super.showInteractionAd(listener);
            }

        }, 1200L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code goes to handleSplashState. Every other result gets only the
        // superclass handling.
        if (requestCode == 4814) {
            handleSplashState(resultCode);
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AdventureMediaActivity_.IntentBuilder_>
    {
        public Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AdventureMediaActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When a fragment is set, the result is delivered to that fragment's onActivityResult
            // rather than to the hosting activity.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so the request code and
                    // launch options are dropped and a plain start is made.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
