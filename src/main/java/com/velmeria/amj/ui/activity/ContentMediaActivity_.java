/*
 * Extends ContentMediaActivity with wiring done through the AndroidAnnotations runtime. During
 * onCreate it registers itself as a view-change listener, fetches the input method service and the
 * application instance, and copies the "pagerTitle" and "tabTypeParam" intent extras into label
 * and categoryId. Setting any content view fires viewNotifier_, whose callback onViewChanged looks
 * up each bound view by id, hooks the title click and then calls the no-argument init().
 * Interaction ads are deferred onto the UI thread, and ContentMediaActivityBuilder puts the two
 * extras into an intent that starts this class.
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
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContentMediaActivity_ extends ContentMediaActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered while it is the current notifier (see onCreate) and tells
     * it whenever a content view is set.
     */
    public final OnViewChangedNotifier viewNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored per class through putBean; each key holds one value, so a later put replaces
     * the earlier one.
     */
    public final Map<Class<?>, Object> beanHolder_ = new HashMap<>();

    /**
     * Callers chain setPagerTitle and setTabTypeParam on the returned builder before starting the
     * activity.
     */
    public static ContentMediaActivityBuilder createBuilder(Context context)
    {
        return new ContentMediaActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    public final void init(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate runs, so both fields are already filled when the superclass's
        // onCreate executes.
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
        locationApp = BaseLocationApplication_.getInstance();
        // Extras are read this early so label and categoryId hold their intent values before
        // super.onCreate and before any view is bound.
        readIntentExtras();
    }

    @Override
    public <T> T getBean(Class<T> key)
    {
        // The cast is unchecked, and the result is null when nothing was stored for key.
        return (T) beanHolder_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value)
    {
        beanHolder_.put(key, value);
    }

    @Override
    public void showInteractionAd(final com.velmeria.ad.AdManager.AdCallback adCallback)
    {
        // Defers the superclass call by 1200 ms on the UI thread; the id string groups the task so
        // UiThreadExecutor can cancel pending tasks with that id.
        org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {

            @Override
            public void run()
            {
                ContentMediaActivity_.super.showInteractionAd(adCallback);
            }
        }, 1200L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4814 is forwarded, passing just the result code to handleSplashState;
        // other codes get only the superclass handling.
        if (requestCode == 4814)
            handleSplashState(resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes viewNotifier_ current so the registration inside init lands on it, then puts the
        // previous notifier back so later registrations made elsewhere are not attached to this
        // activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier_);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override below fires viewNotifier_, which
        // runs onViewChanged to bind the views.
        setContentView(R.layout.activity_tab_content);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each overload notifies only after the views exist, so onViewChanged can find them;
        // setting content again rebinds every field.
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Keeps label and categoryId in step with the replacement intent; a key absent from the
        // new extras leaves the old value in place.
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Any lookup yields null when its id is absent from the current layout; only
        // notifyTitleView is null-checked before use here.
        searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
        searchView = hasViews.internalFindViewById(R.id.view_search_media);
        hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backView = hasViews.internalFindViewById(R.id.iv_activity_back);
        closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
        mineMenuImage = (ImageView)hasViews.internalFindViewById(R.id.iv_mine_menu);
        notifyTitleView = (TextView)hasViews.internalFindViewById(R.id.tv_pager_title);
        searchHintView = (TextView)hasViews.internalFindViewById(R.id.tv_search_media);
        notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = (TextView)hasViews.internalFindViewById(R.id.tv_notify_content);
        notifyActionView = (TextView)hasViews.internalFindViewById(R.id.tv_notify_confirm);
        downloadProgressBar = (NumberProgressBar)hasViews.internalFindViewById(R.id.pb_download_progress);
        bannerContainer = (ViewGroup)hasViews.internalFindViewById(R.id.rl_banner_container);
        refreshLayout = (SmartRefreshLayout)hasViews.internalFindViewById(R.id.rl_refresh_root);
        recyclerView = (RecyclerView)hasViews.internalFindViewById(R.id.rv_content_list);
        if (notifyTitleView != null)
            notifyTitleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    ContentMediaActivity_.this.onPagerTitleClick();
                }
            });
        // Runs the superclass's no-argument init() after all fields are bound.
        init();
    }

    public final void readIntentExtras()
    {
        // With no extras nothing changes; each field is overwritten only when its key is present,
        // even if the stored value is null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            if (extras_.containsKey("pagerTitle"))
                label = extras_.getString("pagerTitle");
            if (extras_.containsKey("tabTypeParam"))
                categoryId = extras_.getString("tabTypeParam");
        }
    }

    /**
     * Intent builder whose extras use the same keys that readIntentExtras reads back.
     */
    public static class ContentMediaActivityBuilder extends ActivityIntentBuilder<ContentMediaActivityBuilder>
    {

        /**
         * When set, startForResult launches from this fragment, so the result is delivered to the
         * fragment instead of the activity.
         */
        public Fragment fragment;

        public ContentMediaActivityBuilder(Context context)
        {
            super(context, ContentMediaActivity_.class);
        }

        public ContentMediaActivityBuilder setTabTypeParam(String tabTypeParam)
        {
            return super.extra("tabTypeParam", tabTypeParam);
        }

        public ContentMediaActivityBuilder setPagerTitle(String pagerTitle)
        {
            return super.extra("pagerTitle", pagerTitle);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Without a fragment or an Activity context, the plain startActivity fallback drops
            // requestCode and no result comes back; lastOptions are passed only on the Activity
            // path.
            if (fragment != null)
                fragment.startActivityForResult(intent, requestCode);
            else
            if (context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
                context.startActivity(intent);
            return new PostActivityStarter(context);
        }
    }

}
