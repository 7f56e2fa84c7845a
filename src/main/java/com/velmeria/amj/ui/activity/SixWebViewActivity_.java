/*
 * Binds SixWebViewActivity to its layout and intent extras, and defers some of its calls onto the
 * UI thread executor. onCreate makes its own notifier current, then runs init_, which registers
 * this activity as the view listener, looks up services and reads the extras. It then calls
 * super.onCreate, restores the previous notifier and sets the layout. Every setContentView
 * overload fires the notifier, so onViewChanged binds the fields, attaches the click handlers and
 * calls init(). IntentBuilder writes the extras under the same keys that readIntentExtras reads.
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
import com.velmeria.amj.ui.view.webview.X5WebView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SixWebViewActivity_
        extends SixWebViewActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Its listener is this activity, and every setContentView overload calls it once the new
     * content is in place.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * A plain map keyed by class. putBean replaces any earlier bean of the same type, and getBean
     * returns null for a type that was never stored.
     */
    public final Map<Class<?>, Object> beanMap = new HashMap<Class<?>, Object>();

    @Override
    public <T> void putBean(Class<T> type, T bean) {
        beanMap.put(type, bean);
    }

    public static SixWebViewActivity_.IntentBuilder builder(Context context) {
        return new SixWebViewActivity_.IntentBuilder(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> type) {
        return (T) beanMap.get(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers the listener on whichever notifier is current, so this one is swapped in
        // first and the old one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns. The view fields are therefore
        // filled, and init() called, from this point on.
        setContentView(R.layout.activity_six_web);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public final void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        locationApp = BaseLocationApplication_.getInstance();
        readIntentExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's declared type decides the result, and a mismatch throws
        // ClassCastException at the caller's assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup gives null for an id that is not in the layout. Only the views that get
        // click listeners below are null-checked.
        this.searchLayout = finder.internalFindViewById(R.id.ll_search_root);
        this.searchView = finder.internalFindViewById(R.id.view_search_media);
        this.hintClickView = finder.internalFindViewById(R.id.fl_pager_title);
        this.backView = finder.internalFindViewById(R.id.iv_activity_back);
        this.closeView = finder.internalFindViewById(R.id.iv_activity_close);
        this.mineMenuImage = (ImageView) finder.internalFindViewById(R.id.iv_mine_menu);
        this.notifyTitleView = (TextView) finder.internalFindViewById(R.id.tv_pager_title);
        this.searchHintView = (TextView) finder.internalFindViewById(R.id.tv_search_media);
        this.notifyBar = finder.internalFindViewById(R.id.ll_app_notify);
        this.notifyContentView = (TextView) finder.internalFindViewById(R.id.tv_notify_content);
        this.notifyActionView = (TextView) finder.internalFindViewById(R.id.tv_notify_confirm);
        this.downloadProgressBar = (NumberProgressBar) finder.internalFindViewById(R.id.pb_download_progress);
        this.bannerContainer = (ViewGroup) finder.internalFindViewById(R.id.rl_banner_container);
        this.activityBar = finder.internalFindViewById(R.id.fl_activity_bar);
        this.titleView = (TextView) finder.internalFindViewById(R.id.tv_activity_title);
        this.webView = (X5WebView) finder.internalFindViewById(R.id.wb_main_content);
        // This view is not kept in a field; it is used only to attach the click that calls
        // openSearchPage.
        View viewByIdCache_ = finder.internalFindViewById(R.id.iv_home_live);
        if (notifyTitleView != null) {
            notifyTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SixWebViewActivity_.this.onPagerTitleClick();
                }
            });
        }
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SixWebViewActivity_.this.goBackOrFinish();
                }
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SixWebViewActivity_.this.closeActivity();
                }
            });
        }
        if (viewByIdCache_ != null) {
            viewByIdCache_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SixWebViewActivity_.this.openSearchPage();
                }
            });
        }
        // init() is called last so that it can rely on every field bound above.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4814 has its result code passed to handleSplashState; other results go
        // to super alone.
        if (requestCode == 4814) {
            handleSplashState(resultCode);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The extras are re-read from the new intent, and a key missing from it leaves the
        // previous value in place.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public final void readIntentExtras() {
        // With no extras, the fields keep their "" defaults. A key that is present but holds null
        // sets its field to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mWebTitle")) {
                webTitle = extras_.getString("mWebTitle");
            }
            if (extras_.containsKey("mSecondlyTitle")) {
                secondlyTitle = extras_.getString("mSecondlyTitle");
            }
            if (extras_.containsKey("mLoadUrl")) {
                loadUrl = extras_.getString("mLoadUrl");
            }
        }
    }

    @Override
    public void scheduleInteractionAd() {
        // 180000 ms is three minutes. The super body shows an ad and then calls this override
        // again, so ads repeat every three minutes until onDestroy cancels this tag.
        UiThreadExecutor.runTask("delayShowInteractionAd", new Runnable() {
            @Override
            public void run() {
                SixWebViewActivity_.super.scheduleInteractionAd();
            }
        }, 180000L);
    }

    @Override
    public void showShortToast(final String text) {
        // The toast goes through the UI thread executor with no delay and an empty tag, so callers
        // on any thread can show it, and it can never be cancelled by tag.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SixWebViewActivity_.super.showShortToast(text);
            }
        }, 0L);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback callback) {
        // The base ad request is delayed by 1200 ms under its own tag.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
            @Override
            public void run() {
                SixWebViewActivity_.super.showInteractionAd(callback);
            }
        }, 1200L);
    }

    /**
     * Sets only mWebTitle and mLoadUrl. mSecondlyTitle is never put in the intent here, so
     * secondlyTitle stays "" for screens opened through this builder.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<SixWebViewActivity_.IntentBuilder> {

        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, SixWebViewActivity_.class);
        }

        public SixWebViewActivity_.IntentBuilder setWebTitle(String webTitle) {
            return super.extra("mWebTitle", webTitle);
        }

        public SixWebViewActivity_.IntentBuilder setLoadUrl(String loadUrl) {
            return super.extra("mLoadUrl", loadUrl);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment, when set, receives the result. Otherwise an Activity context starts the
            // screen for a result with lastOptions, and any other context starts it plainly,
            // dropping requestCode.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
