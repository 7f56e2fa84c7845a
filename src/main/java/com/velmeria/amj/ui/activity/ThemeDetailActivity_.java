/*
 * Extends ThemeDetailActivity with the AndroidAnnotations wiring that binds its views, reads the
 * theme from the intent and offers a typed intent builder. onCreate registers this activity on its
 * own notifier and reads the themeParam extra before the base onCreate, then sets the theme-detail
 * layout. Setting the layout fires onViewChanged, which finds the shared screen views plus the
 * refresh layout and the list, then calls init. ThemeDetailIntentBuilder writes the same
 * themeParam key that readThemeParam reads, so callers start this screen through newIntentBuilder
 * and setThemeParam.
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
import com.velmeria.ad.AdManager.AdCallback;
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

public final class ThemeDetailActivity_ extends ThemeDetailActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes the listener registration in initBeforeCreate target
        // viewNotifier. The prior notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the base onCreate is what triggers onViewChanged and thus init,
        // so theme is already read when the views are set up.
        setContentView(R.layout.activity_theme_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces theme only when it carries the themeParam key; otherwise the
        // earlier theme stays.
        readThemeParam();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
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
        // ThemeDetailActivity uses these two fields in initViews and setListeners without null
        // checks.
        refreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.rl_refresh_root);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_theme_detail);
        if (notifyTitleView != null) {
            notifyTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThemeDetailActivity_.this.finishActivity();
                }
            });
        }
        // init runs only after both list views are assigned. It runs again each time a
        // setContentView overload fires the notifier.
        init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class was stored.
        return (T) beans.get(beanClass);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass, bean);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 4814 are forwarded
        if (requestCode == 4814) {
            handleSplashState(resultCode);
        }
    }

    public final void initBeforeCreate( Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        locationApp = BaseLocationApplication_.getInstance();
        readThemeParam();
    }

    public final void readThemeParam() {
        // With no extras or no themeParam key, theme keeps its value, which is null for a fresh
        // instance.
        Bundle extras_ = super.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("themeParam")) {
                super.theme = extras_.getString("themeParam");
            }
        }
    }

    public static ThemeDetailActivity_.ThemeDetailIntentBuilder newIntentBuilder(Context context) {
        // Entry point for callers: chain setThemeParam on the returned builder, then call a start
        // method.
        return new ThemeDetailActivity_.ThemeDetailIntentBuilder(context);
    }

    @Override
    public void showInteractionAd(final AdCallback callback) {
        // Runs the base request on the UI thread after a short delay
        UiThreadExecutor.runTask(("requestInteractionAD1500"), new Runnable() {
            @Override
            public void run() {
                // The base ad request starts 1200 ms after this call, on the UI thread.
                ThemeDetailActivity_.super.showInteractionAd(callback);
            }
        }, 1200);
    }

    public static class ThemeDetailIntentBuilder extends
            ActivityIntentBuilder<ThemeDetailActivity_.ThemeDetailIntentBuilder> {

        /**
         * When set, startForResult launches from this fragment instead of from the context.
         */
        public Fragment fragment;

        public ThemeDetailIntentBuilder(Context context) {
            super(context, ThemeDetailActivity_.class);
        }

        public ThemeDetailActivity_.ThemeDetailIntentBuilder setThemeParam(String themeParam) {
            // Stores the value under the themeParam key, the same key readThemeParam reads on the
            // receiving side.
            return super.extra("themeParam", themeParam);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment takes precedence over the context, so the result comes back to the
            // fragment's onActivityResult.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // An Activity context launches with the request code and with any options held
                    // in lastOptions.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Any other context, such as the application, starts the activity without a
                    // request code, so no result arrives for requestCode.
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the same context for calls made after the launch.
            return new PostActivityStarter(context);
        }
    }
}
