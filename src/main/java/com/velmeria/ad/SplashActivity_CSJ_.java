/*
 * Subclass of SplashActivity_CSJ that sets up its dependencies, intent extra and views before the
 * parent logic runs. onCreate makes its own OnViewChangedNotifier current while injections are set
 * up and super.onCreate runs, then restores the previous notifier and inflates the splash layout.
 * Each setContentView overload then fires onViewChanged, which binds view fields, attaches two
 * click listeners and calls init(). The mSplashPosId extra is read into codeId on creation and
 * again whenever setIntent replaces the intent.
 */
package com.velmeria.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public final class SplashActivity_CSJ_
    extends SplashActivity_CSJ
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean; an absent key yields null, and a second put
     * for the same class replaces the earlier value.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in initInjections lands on whichever notifier is current, so this one
        // is swapped in first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so inputMethodManager, locationApp and codeId are already set
        // when the parent's onCreate executes.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so views are bound and init() runs as part of onCreate.
        setContentView(R.layout.activity_splash_csj);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so codeId follows the new intent; if the new intent lacks mSplashPosId,
        // codeId keeps its previous value.
        readIntentExtras();
    }

    @Override
    public void setContentView(int viewId) {
        super.setContentView(viewId);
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
        readIntentExtras();
    }

    public final void readIntentExtras() {
        // codeId is assigned only when the key is present; getString still returns null if the
        // extra was stored as null or as a non-String.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mSplashPosId")) {
                codeId = ((String) extras_.getString("mSplashPosId"));
            }
        }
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
    public void onSplashFailed() {
        // Defers the parent's failure handling by 1000 ms, posted to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SplashActivity_CSJ_.super.onSplashFailed();
            }
        }
        , 1000L);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback adCallback) {
        // Posts the parent's showInteractionAd 1200 ms later under this task id, passing the same
        // callback through.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {


            @Override
            public void run() {
                SplashActivity_CSJ_.super.showInteractionAd(adCallback);
            }
        }
        , 1200L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4814 hands only the result code to handleSplashState, while 5889 also passes the
        // returned data to onPrivacyResult; any other code reaches only super.
        switch (requestCode) {
            case 4814:
                handleSplashState(resultCode);
                break;
            case 5889:
                onPrivacyResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks that id; only notifyTitleView and
        // vipEntry are null-checked before use here.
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
        splashImage = hasViews.internalFindViewById(R.id.iv_app_splash);
        vipEntry = hasViews.internalFindViewById(R.id.tv_user_vip);
        splashContainer = hasViews.internalFindViewById(R.id.fl_csj_container);
        if (notifyTitleView!= null) {
            notifyTitleView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SplashActivity_CSJ_.this.onPagerTitleClick();
                }
            }
            );
        }
        if (vipEntry!= null) {
            vipEntry.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SplashActivity_CSJ_.this.openVipRecharge();
                }
            }
            );
        }
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, com.velmeria.ad.SplashActivity_CSJ_.class);
        }

        public IntentBuilder setSplashPosId(String splashPosId) {
            // Stored under the same key readIntentExtras looks up, so the value becomes codeId in
            // the started activity.
            return super.extra("mSplashPosId", splashPosId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so it falls back to a plain
                    // start and requestCode is dropped.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
