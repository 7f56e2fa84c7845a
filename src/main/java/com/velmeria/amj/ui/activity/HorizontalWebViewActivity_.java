/*
 * Wires HorizontalWebViewActivity to its layout and launch intent through AndroidAnnotations.
 * onCreate registers this object with a notifier, reads the intent extras into the page fields and
 * runs the base onCreate. It then sets the layout, which fires onViewChanged to look up the views,
 * attach click handlers and call init(). Results for request code 4814 go to handleActivityResult,
 * and interaction ads are shown after a 1200 ms delay on the UI thread. The nested builder writes
 * the same extra keys into an Intent and starts the activity from a fragment, an activity or any
 * other context.
 */
package com.velmeria.amj.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.velmeria.amj.ui.view.webview.X5WebView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HorizontalWebViewActivity_ extends HorizontalWebViewActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Sends onViewChanged to the listeners registered while it was the current notifier, which
     * here is this activity alone.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by putBean, keyed by their class; a second put for the same class replaces the
     * first.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current means the registration inside init_ lands here. The
        // previous notifier is restored after super.onCreate so the swap does not outlast
        // creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the extras and system services are already in the
        // fields when the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means onViewChanged, and the init() it calls, run only after
        // super.onCreate has finished.
        setContentView(R.layout.activity_horizontal_web);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view tree is set, so onViewChanged finds the new views;
        // setting content again re-runs the lookups and init().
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

    public final void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // inputMethodManager and locationApp are base-class fields, filled here before
        // super.onCreate.
        inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
        readIntentExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading keeps the fields in step with a newly set intent; a key missing from the new
        // extras leaves the earlier value in place rather than clearing it.
        readIntentExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4814 is routed on; other codes get just the base class handling above.
        if ((requestCode == 4814)) {
            handleActivityResult(resultCode);
        }
    }

    // Runs the ad request on the UI thread after a delay
    @Override
    public void showInteractionAd(final AdManager.AdCallback callback) {
        // The task is queued under an id with a 1200 ms delay, and the base implementation then
        // runs on the UI thread with the same callback.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
            @Override
            public void run() {
                HorizontalWebViewActivity_.super.showInteractionAd(callback);
            }
        }, 1200L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout has no view with that id, which is why the
        // click handlers below are attached only after a null check.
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
        activityBar = hasViews.internalFindViewById(R.id.fl_activity_bar);
        mWebView = ((X5WebView) hasViews.internalFindViewById(R.id.wb_main_content));
        if (notifyTitleView != null) {
            notifyTitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HorizontalWebViewActivity_.this.onPagerTitleClick();
                }
            });
        }
        if (backView != null) {
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HorizontalWebViewActivity_.this.handleBack();
                }
            });
        }
        // init() runs after every field above is assigned, so code it reaches can use mWebView and
        // activityBar.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the assignment at the call site picks T, and a view of another
        // type fails there with ClassCastException.
        return ((T) findViewById(id));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public final void readIntentExtras() {
        // With no extras, every field keeps its declared value, e.g. mLoadUrl stays "".
        Bundle extras_ = getIntent().getExtras();
        if ((extras_!= null)) {
            if (extras_.containsKey("mWebTitle")) {
                mWebTitle = extras_.getString("mWebTitle");
            }
            if (extras_.containsKey("mLoadUrl")) {
                mLoadUrl = extras_.getString("mLoadUrl");
            }
            if (extras_.containsKey("headerWebMap")) {
                // The headers travel as a Serializable; the cast expects the HashMap<String,
                // String> that setHeaders stores.
                headerWebMap = (HashMap<String, String> ) extras_.getSerializable("headerWebMap");
            }
        }
    }

    public static HorizontalWebViewActivity_.HorizontalWebViewActivityBuilder intentBuilder(Context context) {
        return new HorizontalWebViewActivity_.HorizontalWebViewActivityBuilder(context);
    }

    public static class HorizontalWebViewActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<HorizontalWebViewActivity_.HorizontalWebViewActivityBuilder>
    {

        /**
         * When set, the launch goes through this fragment, so the result comes back to it.
         */
        public Fragment fragment_;

        public HorizontalWebViewActivityBuilder(Context context) {
            super(context, HorizontalWebViewActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first, then an Activity context with the builder's options.
            // Any other context gets a plain startActivity, so the request code is dropped and no
            // result comes back.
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
            // The returned starter holds only the context, whichever path did the launch.
            return new PostActivityStarter(context);
        }

        public HorizontalWebViewActivity_.HorizontalWebViewActivityBuilder setUrl(String url) {
            // Each setter writes under the key that readIntentExtras looks up, e.g. setUrl("page")
            // makes mLoadUrl "page" in the started activity.
            return ((HorizontalWebViewActivity_.HorizontalWebViewActivityBuilder) super.extra("mLoadUrl", url));
        }

        public HorizontalWebViewActivity_.HorizontalWebViewActivityBuilder setWebTitle(String webTitle) {
            return ((HorizontalWebViewActivity_.HorizontalWebViewActivityBuilder) super.extra("mWebTitle", webTitle));
        }

        public HorizontalWebViewActivity_.HorizontalWebViewActivityBuilder setHeaders(HashMap<String, String> headers) {
            return ((HorizontalWebViewActivity_.HorizontalWebViewActivityBuilder) super.extra("headerWebMap", headers));
        }

    }

}
