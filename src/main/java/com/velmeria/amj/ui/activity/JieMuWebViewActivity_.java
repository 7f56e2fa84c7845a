/*
 * Binds JieMuWebViewActivity to its layout and launch intent through AndroidAnnotations. onCreate
 * reads the mWebTitle and mLoadUrl extras before the base onCreate, then sets the layout. Its
 * change notification runs onViewChanged, which finds the views, including the title TextView and
 * the WebView, hooks up the back and close buttons, and calls init(). Results for request code
 * 4814 go to handleSplashState, and interaction ads are put off 1200 ms on the UI thread. The
 * nested builder writes the same two extras into an Intent and starts the activity from a
 * fragment, an activity or another context.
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
import android.webkit.WebView;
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
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JieMuWebViewActivity_ extends JieMuWebViewActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Calls onViewChanged on the listeners registered while it is current, which here is only this
     * activity.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one bean per class for putBean and getBean; storing a class again overwrites it.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one is swapped in
        // first and the old one put back once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Reading the extras before super.onCreate means the title and URL are in place before any
        // base-class setup runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after creation, so the view lookups and init() follow the base
        // onCreate.
        setContentView(R.layout.activity_jiemu_web);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the content is set lets onViewChanged bind the new views; any later
        // setContentView call binds and runs init() again.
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
        // These base-class fields are filled before super.onCreate can use them.
        inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
        readIntentExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras present in the new intent overwrite the fields; absent keys leave the old values.
        readIntentExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 4814 goes on, and only the result code is passed; the returned Intent is not
        // used here.
        if ((requestCode == 4814)) {
            handleSplashState(resultCode);
        }
    }

    // Runs the ad request on the UI thread after a delay
    @Override
    public void showInteractionAd(final AdManager.AdCallback callback) {
        // The base method runs from a UI-thread task queued under an id with a 1200 ms delay,
        // keeping the caller's callback.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
            @Override
            public void run() {
                JieMuWebViewActivity_.super.showInteractionAd(callback);
            }
        }, 1200L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups yield null for ids the layout lacks, so the listeners below are attached only to
        // views that were found.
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
        // initData and the WebChromeClient both write to mTitle, so it must be bound here before
        // init() runs.
        mTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_activity_title));
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.wb_main_content));
        if (notifyTitleView != null) {
            notifyTitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    JieMuWebViewActivity_.this.onPagerTitleClick();
                }
            });
        }
        if (backView != null) {
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    JieMuWebViewActivity_.this.handleBack();
                }
            });
        }
        // Close finishes the activity straight away, while back goes through handleBack and its
        // history check.
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    JieMuWebViewActivity_.this.closeActivity();
                }
            });
        }
        // Runs after every view field is assigned, so code it reaches can rely on mTitle and
        // mWebView.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, and a mismatched view throws
        // ClassCastException at the assignment.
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
        // When the intent has no extras, mLoadUrl keeps "" and mWebTitle stays null.
        Bundle extras_ = getIntent().getExtras();
        if ((extras_!= null)) {
            if (extras_.containsKey("mWebTitle")) {
                mWebTitle = extras_.getString("mWebTitle");
            }
            if (extras_.containsKey("mLoadUrl")) {
                mLoadUrl = extras_.getString("mLoadUrl");
            }
        }
    }

    public static JieMuWebViewActivity_.JieMuWebViewActivityBuilder intentBuilder(Context context) {
        return new JieMuWebViewActivity_.JieMuWebViewActivityBuilder(context);
    }

    public static class JieMuWebViewActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<JieMuWebViewActivity_.JieMuWebViewActivityBuilder>
    {

        /**
         * A set fragment makes the launch go through it, so the result is delivered to that
         * fragment.
         */
        public Fragment fragment_;

        public JieMuWebViewActivityBuilder(Context context) {
            super(context, JieMuWebViewActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is fragment, then Activity context with the builder's options, then a
            // plain startActivity for other contexts, where the request code is lost.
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

        public JieMuWebViewActivity_.JieMuWebViewActivityBuilder setUrl(String url) {
            // The keys match readIntentExtras, e.g. setWebTitle("Show") puts "Show" in mWebTitle
            // of the started activity.
            return ((JieMuWebViewActivity_.JieMuWebViewActivityBuilder) super.extra("mLoadUrl", url));
        }

        public JieMuWebViewActivity_.JieMuWebViewActivityBuilder setWebTitle(String webTitle) {
            return ((JieMuWebViewActivity_.JieMuWebViewActivityBuilder) super.extra("mWebTitle", webTitle));
        }

    }

}
