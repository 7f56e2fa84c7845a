/*
 * Extends the list screen with view binding, intent-extra loading, a launch builder and result
 * routing. onCreate puts its own notifier in place while initActivity registers this activity and
 * reads the extras, restores the previous notifier after super.onCreate, then sets the layout.
 * Each setContentView overload fires onViewChanged, which looks up every view field, attaches the
 * title click and calls init. IntentBuilder packs title, type and sort into the extras that
 * loadIntentExtras copies into the filter fields, and setIntent repeats that copy.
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

public final class SingleNaviMediaActivity_
        extends SingleNaviMediaActivity
        implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Holds this activity's view-change listener; setContentView notifies it so views are bound
     * each time the layout changes.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class, one value per class; a later put replaces the earlier one.
     */
    public final Map<Class<?>, Object> beans = new HashMap<>();

    @Override
    public <T>
    T getBean(Class<T> name) {
        // Unchecked cast: returns null for a class never put, and a value of another type fails
        // only at the caller's assignment.
        return (T) beans.get(name);
    }

    @Override
    public <T>
    void putBean(Class<T> name, T object) {
        beans.put(name, object);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration inside initActivity lands on it;
        // the old one is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Runs before super.onCreate, so the filter fields already hold the extras when the base
        // class starts.
        initActivity(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; the override below still notifies viewNotifier,
        // which triggers onViewChanged and view binding.
        setContentView(R.layout.activity_single_navi_media);
    }

    public final void initActivity(Bundle setArgs) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        locationApp = BaseLocationApplication_.getInstance();
        loadIntentExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4814 gets extra handling, passing just the result code to
        // handleSplashState; other codes reach only the base class.
        switch (requestCode) {
            case 4814:
                handleSplashState(
                        resultCode);
                break;
        }
    }

    /**
     * Every overload notifies, so any layout swap rebinds all the view fields.
     */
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes the filter fields from its extras; fields whose keys are absent
        // keep their current values.
        loadIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout bind as null. Only notifyTitleView is null-checked before use
        // here.
        searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
        searchView = hasViews.internalFindViewById(R.id.view_search_media);
        hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backView = hasViews.internalFindViewById(R.id.iv_activity_back);
        closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
        mineMenuImage = (ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu);
        notifyTitleView = (TextView) hasViews.internalFindViewById(R.id.tv_pager_title);
        searchHintView = (TextView) hasViews.internalFindViewById(R.id.tv_search_media);
        notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = (TextView) hasViews.internalFindViewById(R.id.tv_notify_content);
        notifyActionView = (TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm);
        downloadProgressBar = (NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress);
        bannerContainer = (ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container);
        // Bound last among the fields; setupRefreshLayout, initRecyclerView and finishRefresh use
        // these, so they work only after this binding.
        refreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.rl_refresh_root);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_theme_detail);
        {
            if (notifyTitleView != null) {
                notifyTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the title closes the screen through finishActivity.
                        SingleNaviMediaActivity_.this.finishActivity();
                    }
                });
            }
        }
        // Runs after every field above is assigned, so whatever it starts sees the bound views.
        init();
    }

    /**
     * Copies only keys that are present, so a missing key keeps the default; without
     * "mCurrentSort" the sort stays "play_times".
     */
    public final void loadIntentExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("mCurrentTitle")) {
                mCurrentTitle = extras.getString("mCurrentTitle");
            }
            if (extras.containsKey("mCurrentSort")) {
                mCurrentSort = extras.getString("mCurrentSort");
            }
            if (extras.containsKey("mCurrentType")) {
                mCurrentType = extras.getString("mCurrentType");
            }
            if (extras.containsKey("mCurrentCountry")) {
                mCurrentCountry = extras.getString("mCurrentCountry");
            }
        }
    }

    /**
     * Entry point for starting this screen: chain title, type and sort, then call a start method.
     */
    public static SingleNaviMediaActivity_.IntentBuilder intentBuilder(Context context) {
        return new SingleNaviMediaActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends View>
    T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong class throws ClassCastException at the caller's
        // assignment, and an id missing from the layout gives null.
        return (T) findViewById(id);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback selfCallback) {
        // Runs the base implementation on the UI thread after 1200 ms, under a task id that
        // UiThreadExecutor.cancelAll can use to drop it while it is still pending.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
            @Override
            public void run() {
                SingleNaviMediaActivity_.super.showInteractionAd(selfCallback);
            }
        }, 1200);
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<SingleNaviMediaActivity_.IntentBuilder> {
        /**
         * When set, the started activity's result goes to this fragment instead of to the context.
         */
        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, SingleNaviMediaActivity_.class);
        }

        /**
         * Each setter writes the extra key that loadIntentExtras reads back, so type("电影") ends
         * with loadData sending type 1.
         */
        public SingleNaviMediaActivity_.IntentBuilder title(String title) {
            return super.extra("mCurrentTitle", title);
        }

        public SingleNaviMediaActivity_.IntentBuilder type(String type) {
            return super.extra("mCurrentType", type);
        }

        public SingleNaviMediaActivity_.IntentBuilder sort(String sort) {
            return super.extra("mCurrentSort", sort);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result itself, and an Activity context starts for a result with
            // lastOptions; any other context can't receive a result, so it starts plainly and the
            // request code is dropped.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
