/*
 * Subclass of NormalWebViewActivity that supplies the wiring its parent relies on. Its static
 * intent builder writes the URL, titles and header map as extras. On creation the activity reads
 * those extras back into the parent's fields, fetches the input-method service and the application
 * instance, then inflates its layout. Inflation fires the view-changed notifier, which binds every
 * view field, attaches click handlers and finally calls init(), so the parent's init() runs only
 * after views and extras are in place. Toast and interstitial-ad calls are reposted to the main
 * thread.
 */
package com.velmeria.amj.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NormalWebViewActivity_ extends NormalWebViewActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; onCreate installs it as the current one so the registration
     * in initInjected lands here, and each setContentView fires it to run onViewChanged.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Backing store for BeanHolder: one bean per class key, and a later putBean for the same class
     * replaces the earlier bean.
     */
    public final Map<Class<?>, Object> beanMap = new HashMap<>();

    /**
     * Returns null when no bean was stored for the class; the cast is unchecked, so a bean stored
     * under a mismatched key fails only where the caller uses it.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beanMap.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    /**
     * Builds the Intent that opens this activity; each with method stores one extra under the key
     * that readIntentExtras looks for.
     */
    public static class NormalWebViewActivityBuilder extends ActivityIntentBuilder<NormalWebViewActivityBuilder> {

        public Fragment fragment_;

        public NormalWebViewActivityBuilder(Context context) {
            super(context, NormalWebViewActivity_.class);
        }

        /**
         * Keeps the fragment so startForResult can deliver the result to it rather than to its
         * host activity; fragment.getActivity() serves as the context for the Intent.
         */
        public NormalWebViewActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), NormalWebViewActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Chooses how to launch: through the fragment when built from one, through ActivityCompat
         * with any stored options when the context is an Activity, and otherwise a plain
         * startActivity, in which case no result comes back for requestCode.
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

        public NormalWebViewActivityBuilder withLoadUrl(String str) {
            return super.extra("mLoadUrl", str);
        }

        public NormalWebViewActivityBuilder withSecondlyTitle(String str) {
            return super.extra("mSecondlyTitle", str);
        }

        /**
         * The map goes in as a Serializable extra and is read back with getSerializable as a
         * HashMap of strings.
         */
        public NormalWebViewActivityBuilder withHeaderWebMap(HashMap<String,String> str) {
            return super.extra("headerWebMap", str);
        }

        public NormalWebViewActivityBuilder withWebTitle(String str) {
            return super.extra("mWebTitle", str);
        }

    }

    public static NormalWebViewActivityBuilder intent(Fragment fragment) {
        return new NormalWebViewActivityBuilder(fragment);
    }

    public static NormalWebViewActivityBuilder intent(Context context) {
        return new NormalWebViewActivityBuilder(context);
    }

    /**
     * Order matters here: the own notifier is installed before initInjected registers this
     * listener, extras are read before the parent's onCreate runs, the previous notifier is
     * restored afterwards, and only then does setContentView trigger onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjected(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_normal_web);
    }

    /**
     * Fills the parent's injected fields: the input-method service, the application singleton and
     * the intent extras.
     */
    public final void initInjected(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        locationApp = BaseLocationApplication_.getInstance();
        readIntentExtras();
    }

    /**
     * Each field is assigned only when its key is present, so a missing extra leaves the earlier
     * or default value, and a null extras bundle changes nothing. The "sSixVideo" boolean maps
     * onto hasLoaded.
     */
    public final void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mWebTitle")) {
                title = ((String) extras_.getString("mWebTitle"));
            }
            if (extras_.containsKey("mLoadUrl")) {
                url = ((String) extras_.getString("mLoadUrl"));
            }
            if (extras_.containsKey("mSecondlyTitle")) {
                secondTitle = ((String) extras_.getString("mSecondlyTitle"));
            }
            if (extras_.containsKey("sSixVideo")) {
                hasLoaded = ((boolean) extras_.getBoolean("sSixVideo"));
            }
            if (extras_.containsKey("headerWebMap")) {
                headers = ((HashMap<String, String>) extras_.getSerializable("headerWebMap"));
            }
        }
    }

    /**
     * Each setContentView overload notifies listeners after the parent inflates, so onViewChanged
     * can find views in the new hierarchy.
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
     * Re-reads extras so a replacement intent updates title, url and the other fields; keys absent
     * from the new intent keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Request code 4814 is routed to handleSplashState with the result code; every code is first
     * passed to the parent.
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
     * Binds each view field by id. Ids missing from the current layout give null, which is why
     * each listener below is attached only to a non-null view.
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
        activityBar = hasViews.internalFindViewById(R.id.fl_activity_bar);
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_activity_title));
        webView = ((WebView) hasViews.internalFindViewById(R.id.wb_main_content));
        {
            // Tapping the pager title and tapping the back icon both call goBackOrFinish.
            TextView view = this.notifyTitleView;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NormalWebViewActivity_.this.goBackOrFinish();
                    }

                }
                );
            }
        }
        {
            View view = this.backView;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NormalWebViewActivity_.this.goBackOrFinish();
                    }

                }
                );
            }
        }
        {
            // The close icon calls closeActivity instead of stepping back.
            View view = this.closeView;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NormalWebViewActivity_.this.closeActivity();
                    }

                }
                );
            }
        }
        {
            // Long-pressing the activity bar calls copyUrl; returning true marks the long press as
            // handled.
            View view = this.activityBar;
            if (view!= null) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        NormalWebViewActivity_.this.copyUrl();
                        return true;
                    }

                }
                );
            }
        }
        // init() runs last, after all fields and listeners are set, so it can use any of the
        // views.
        init();
    }

    /**
     * Posts the parent's toast to the main thread with no delay, so callers on any thread can use
     * it.
     */
    @Override
    public void showShortToast(String pkg) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                NormalWebViewActivity_.super.showShortToast(pkg);
            }

        };
        UiThreadExecutor.runTask("", wrapper, 0L);
    }

    /**
     * Lets the notifier look views up on this activity.
     */
    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    /**
     * Delays the parent's interstitial display by 1200 ms and runs it on the main thread; the task
     * is tagged with the given id.
     */
    @Override
    public void showInteractionAd(final AdManager.AdCallback interaction) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                NormalWebViewActivity_.super.showInteractionAd(interaction);
            }

        }
        ;
        UiThreadExecutor.runTask("requestInteractionAD1500", wrapper, 1200L);
    }

}
