/*
 * Extends NewsWebViewActivity and fills its fields from system services, the application
 * singleton, intent extras and the activity_news_web layout, then hands control to the base
 * class's init(). onCreate makes viewNotifier the current static notifier so that init_ registers
 * this activity with it, and runs init_ before super.onCreate. It puts the previous notifier back
 * and only then sets the layout. Every setContentView overload fires viewNotifier, which calls
 * onViewChanged to look up views, attach click handlers and call init(). IntentBuilder_ writes the
 * same extra keys ("artId", "mWebTitle") that readIntentExtras reads.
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

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsWebViewActivity_
    extends NewsWebViewActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This activity is registered here as the listener in init_. Each setContentView overload
     * fires it, so onViewChanged re-binds the view fields.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class. Putting a second bean under the same class
     * replaces the first.
     */
    public final Map<Class<?>, Object> beanMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While viewNotifier is the current notifier, registerOnViewChangedListener in init_
        // attaches to it. The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so view fields are still null
        // during the base onCreate. The call then goes through the override below and binds them.
        setContentView(R.layout.activity_news_web);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This runs onViewChanged, which binds the views and calls init(). Calling any overload
        // again rebinds the fields and runs init() again.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so articleId and title follow the new intent. A key absent from the
        // new intent leaves the field's earlier value in place.
        readIntentExtras();
    }

    public final void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These are assigned before super.onCreate, so base-class code that runs in onCreate
        // already sees them.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
        readIntentExtras();
    }

    public final void readIntentExtras() {
        // getExtras() is null when the intent carries no extras, and then nothing is read. Each
        // field is overwritten only if its key is present.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("artId")) {
                articleId = extras_.getInt("artId");
            }
            if (extras_.containsKey("mWebTitle")) {
                title = extras_.getString("mWebTitle");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4814 is acted on, and only its resultCode reaches handleSplashState.
        // The data intent is ignored.
        switch (requestCode) {
            case  4814:
                handleSplashState(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static NewsWebViewActivity_.IntentBuilder_ builder(Context context) {
        return new NewsWebViewActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id, which is why each click listener
        // below is attached only to a non-null view.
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
        rootView = hasViews.internalFindViewById(R.id.fl_activity_bar);
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_activity_title));
        webView = ((X5WebView) hasViews.internalFindViewById(R.id.wb_main_content));
        View view;
        // This view is not stored in a field. It only receives the click handler that calls
        // openSixWebView.
        view = hasViews.internalFindViewById(R.id.iv_home_live);
        if (notifyTitleView!= null) {
            notifyTitleView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewsWebViewActivity_.this.onPagerTitleClick();
                }

            }
            );
        }
        if (backView!= null) {
            backView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewsWebViewActivity_.this.goBackOrFinish();
                }

            }
            );
        }
        if (closeView!= null) {
            closeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewsWebViewActivity_.this.closeActivity();
                }

            }
            );
        }
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewsWebViewActivity_.this.openSixWebView();
                }

            }
            );
        }
        // init() runs last, after every field is bound and every listener is attached.
        init();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for the class. The cast relies on putBean pairing
        // each class with an instance of that class.
        return ((T) beanMap.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback adCallback) {
        // Posts the base showInteractionAd to the UI thread with a 1200 ms delay. The string is
        // the id under which runTask schedules the task.
        org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {


            @Override
            public void run() {
                NewsWebViewActivity_.super.showInteractionAd(adCallback);
            }

        }
        , 1200L);
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<NewsWebViewActivity_.IntentBuilder_>
    {

        /**
         * When set, startForResult launches through this fragment, so the result goes to the
         * fragment rather than the activity.
         */
        public Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, NewsWebViewActivity_.class);
        }

        public NewsWebViewActivity_.IntentBuilder_ webTitle(String webTitle) {
            return super.extra("mWebTitle", webTitle);
        }

        public NewsWebViewActivity_.IntentBuilder_ articleId(int articleId) {
            return super.extra("artId", articleId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is the fragment first, then an Activity context, which also passes
            // lastOptions. Any other context uses a plain startActivity with no request code, so
            // no result comes back.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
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
