/*
 * Binds SplashActivity_GDT to its layout and intent. onCreate registers this activity for
 * view-change events, reads the "mSplashPosId" extra into posId, then inflates
 * activity_splash_gdt. The setContentView call fires onViewChanged, which finds the views,
 * attaches the click handlers and then calls init. The class also routes activity results by
 * request code, puts continueToMain and showInteractionAd behind UI-thread delays, keeps a
 * class-keyed bean map, and offers an IntentBuilder that carries the ad position id.
 */
package com.velmeria.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.comic.cartoon36.R;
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

public final class SplashActivity_GDT_ extends SplashActivity_GDT
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while onCreate has it installed, and notifies them each
     * time a content view is set.
     */
    public final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    /**
     * Nothing in this class adds entries, so getBean returns null for any class not stored through
     * putBean.
     */
    public final Map<Class<?>, Object> beans = new HashMap<>();

    public static SplashActivity_GDT_.IntentBuilder builder(Context context) {
        return new SplashActivity_GDT_.IntentBuilder(context);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // The cast is unchecked, so a bean stored under the wrong class only fails where the
        // caller uses it.
        return (T) beans.get(beanClass);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return (T) findViewById(viewId);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        // Views missing from the inflated layout stay null; only notifyTitleView and vipView are
        // null-checked below.
        searchLayout = provider.internalFindViewById(R.id.ll_search_root);
        searchView = provider.internalFindViewById(R.id.view_search_media);
        hintClickView = provider.internalFindViewById(R.id.fl_pager_title);
        backView = provider.internalFindViewById(R.id.iv_activity_back);
        closeView = provider.internalFindViewById(R.id.iv_activity_close);
        mineMenuImage = provider.internalFindViewById(R.id.iv_mine_menu);
        notifyTitleView = provider.internalFindViewById(R.id.tv_pager_title);
        searchHintView = provider.internalFindViewById(R.id.tv_search_media);
        notifyBar = provider.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = provider.internalFindViewById(R.id.tv_notify_content);
        notifyActionView = provider.internalFindViewById(R.id.tv_notify_confirm);
        downloadProgressBar = provider.internalFindViewById(R.id.pb_download_progress);
        bannerContainer = provider.internalFindViewById(R.id.rl_banner_container);
        splashImage = provider.internalFindViewById(R.id.iv_app_splash);
        gdtContainer = provider.internalFindViewById(R.id.fl_gdt_container);
        vipView = provider.internalFindViewById(R.id.tv_user_vip);
        if (notifyTitleView != null) {
            notifyTitleView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SplashActivity_GDT_.this.onPagerTitleClick();
                        }
                    });
        }
        // The VIP button opens the recharge page through function().
        if (vipView != null) {
            vipView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SplashActivity_GDT_.this.function();
                        }
                    });
        }
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5889 is the privacy statement request made in checkPrivacyThenLoad; other request codes
        // are ignored.
        switch (requestCode) {
            case 5889:
                onPrivacyResult(resultCode, data);
                break;
            case 4814:
                handleSplashState(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void continueToMain() {
        // Delaying the parent call by 1000 ms keeps the splash visible for about a second before
        // showAdOrFinish runs on the UI thread.
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        SplashActivity_GDT_.super.continueToMain();
                    }
                },
                1000L);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback callback) {
        // The parent's interaction ad request is posted to the UI thread with a 1200 ms delay,
        // under its own task id.
        UiThreadExecutor.runTask(
                "requestInteractionAD1500",
                new Runnable() {
                    @Override
                    public void run() {
                        SplashActivity_GDT_.super.showInteractionAd(callback);
                    }
                },
                1200L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing viewHelper as the current notifier makes the registration in initInjections
        // attach this activity to viewHelper; the previous notifier is restored right after
        // super.onCreate.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);

        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // Setting the layout here is what triggers onViewChanged and so the view binding and
        // init().
        setContentView(R.layout.activity_splash_gdt);
    }

    public final void initInjections(Bundle savedInstanceState) {

        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
        // Reading extras before super.onCreate means posId already holds any intent override when
        // the parent's setup runs.
        readIntentExtras();
    }

    public final void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Without the key, posId keeps its AppConfig default; a key mapped to null makes posId
            // null, and loadAd then skips the ad.
            if (extras_.containsKey("mSplashPosId")) {
                posId = extras_.getString("mSplashPosId");
            }
        }
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);

        // Every setContentView overload notifies viewHelper, so the views are re-bound whichever
        // overload is used.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent can change posId, so its extras are read again.
        readIntentExtras();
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

    public static class IntentBuilder extends ActivityIntentBuilder<SplashActivity_GDT_.IntentBuilder> {

        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, SplashActivity_GDT_.class);
        }

        /**
         * Stores the id under the same "mSplashPosId" key that readIntentExtras reads.
         */
        public SplashActivity_GDT_.IntentBuilder posId(String posId) {
            return super.extra("mSplashPosId", posId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment, when set, receives the result. Otherwise an Activity context starts for
            // a result with lastOptions, and any other context starts the screen with no result,
            // ignoring requestCode.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    ActivityCompat.startActivityForResult(
                            activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
