/*
 * Binds DisplayWifiActivity to its layout through the AndroidAnnotations runtime. onCreate
 * installs its own OnViewChangedNotifier while the base onCreate runs, restores the previous one,
 * then sets the layout. Each setContentView override fires that notifier, which calls
 * onViewChanged to look up the base views, attach click handlers and call init. The toast and
 * interaction-ad methods are moved onto the UI thread, the ad one after a delay, and a static
 * intent builder starts this screen.
 */
package com.velmeria.amj.ui.activity.tool;

import android.app.Activity;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velmeria.ad.AdManager;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DisplayWifiActivity_ extends DisplayWifiActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Holds the listeners registered in initBeforeCreate and fires them whenever a content view is
     * set.
     */
    public final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    /**
     * Backs the BeanHolder methods with one bean per Class key; a later put for the same class
     * replaces the earlier bean.
     */
    public final Map<Class<?>, Object> beanMap = new HashMap<>();

    public final void initBeforeCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, which onCreate has just swapped to
        // viewHelper, so this must run between the two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These base fields are filled before super.onCreate so base code running during creation
        // can use them.
        this.inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        this.locationApp = BaseLocationApplication_.getInstance();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current layout.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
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
        View displayWifiClick0 = finder.internalFindViewById(R.id.fl_activity_close);
        View displayWifiClick1 = finder.internalFindViewById(R.id.tv_display_wifi);
        // The pager title text view doubles as the click target for onPagerTitleClick.
        TextView viewMediaClick = this.notifyTitleView;
        if (viewMediaClick != null) {
            viewMediaClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DisplayWifiActivity_.this.onPagerTitleClick();
                }
            });
        }
        // fl_activity_close finishes the screen, and tv_display_wifi below starts claimTicket.
        if (displayWifiClick0 != null) {
            displayWifiClick0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DisplayWifiActivity_.this.closeActivity();
                }
            });
        }
        if (displayWifiClick1 != null) {
            displayWifiClick1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DisplayWifiActivity_.this.claimTicket();
                }
            });
        }
        // Runs after all views are assigned and listeners attached, so whatever it calls sees the
        // bound fields.
        init();
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        this.beanMap.put(clazz, bean);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // An unchecked cast of the stored object; a class never put returns null.
        return (T) this.beanMap.get(clazz);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4814 is forwarded to handleSplashState with its result code; other
        // results go only to super.
        if (requestCode == 4814) {
            handleSplashState(resultCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current so it can be restored once the
        // base onCreate has run.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        initBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // Called after the restore, but this class's setContentView fires viewHelper directly, so
        // onViewChanged still runs.
        setContentView(R.layout.activity_display_wifi);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after every setContentView variant means any layout change binds the views again
        // and calls init again.
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public void showShortToast(String msg) {
        // Hands the toast to UiThreadExecutor with no delay so it runs on the main thread even
        // when called from ad callbacks; the super call reaches BaseActivity's version instead of
        // looping back here.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DisplayWifiActivity_.super.showShortToast(msg);
            }
        }, 0);
    }

    @Override
    public void showLongToast(String msg) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DisplayWifiActivity_.super.showLongToast(msg);
            }
        }, 0);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback adCallback) {
        // The base interaction ad is shown on the main thread 1200 ms after the call, under this
        // task id.
        org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
            @Override
            public void run() {
                DisplayWifiActivity_.super.showInteractionAd(adCallback);
            }
        }, 1200);
    }

    /**
     * Entry point for opening the screen: DisplayWifiActivity_.intent(context) returns a builder
     * whose start methods launch it.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Builds the intent that starts this screen, with its extras under the keys loadExtras reads.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // Targets this subclass rather than DisplayWifiActivity, so the view binding above
            // takes place.
            super(context, DisplayWifiActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A result can come back only when the context is an Activity; otherwise a plain start
            // is made and requestCode and lastOptions are dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            // Wraps the context for follow-up calls after the launch.
            return new PostActivityStarter(context);
        }
    }
}
