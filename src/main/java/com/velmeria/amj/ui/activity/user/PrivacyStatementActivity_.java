/*
 * Extends PrivacyStatementActivity to supply its services, bind its views and click handlers, and
 * move several of its UI calls onto the main thread after fixed delays. During onCreate this
 * activity's own notifier is made current while initServices registers the activity as a view
 * listener, and then the previous notifier is restored. Setting the layout afterwards fires
 * notifyViewChanged, which reaches onViewChanged; that method looks up each view field, attaches
 * click listeners and calls init last. IntentBuilder starts this activity, asking for a result
 * when a fragment or activity is available.
 */
package com.velmeria.amj.ui.activity.user;

import android.app.Activity;
import android.app.Dialog;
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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivacyStatementActivity_ extends PrivacyStatementActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must surround initServices so that registerOnViewChangedListener attaches this
    // activity to viewNotifier rather than to whichever notifier was current, and restoring it
    // afterwards leaves other objects unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    initServices(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Even after the notifier is restored, this goes through the override below, which fires
    // viewNotifier and so binds views and runs init.
    setContentView(R.layout.activity_privacy_statement);
  }

  /**
   * Runs before super.onCreate, so the input method manager and application instance are already
   * set when the parent's onCreate executes.
   */
  public final void initServices(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    locationApp = BaseLocationApplication_.getInstance();
  }

  /**
   * Holds one bean per class: putBean with the same class replaces the earlier entry, and getBean
   * returns null for a class never stored.
   */
  public final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans.put(beanClass, bean);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getBean(Class<T> beanClass) {
    // The cast holds for entries stored through putBean, since their type matches the class key.
    return (T) beans.get(beanClass);
  }

  @Override
  public void showShortToast(final String message) {
    // Posted to the main thread with no delay and an empty task id.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PrivacyStatementActivity_.super.showShortToast(message);
      }
    }, 0L);
  }

  @Override
  public void dismissDialogAndFinish(final Dialog dialog) {
    // The parent's dismiss-and-finish runs on the main thread 1000 ms after this call, not
    // immediately.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PrivacyStatementActivity_.super.dismissDialogAndFinish(dialog);
      }
    }, 1000L);
  }

  @Override
  public void finishActivity() {
    // The "forceFinish" id groups this task so it can be cancelled by that id before the 1500 ms
    // delay ends.
    org.androidannotations.api.UiThreadExecutor.runTask("forceFinish", new Runnable() {
      @Override
      public void run() {
        PrivacyStatementActivity_.super.finishActivity();
      }
    }, 1500);
  }

  @Override
  public void showInteractionAd(final AdManager.AdCallback callback) {
    // The parent shows the ad on the main thread 1200 ms after this call, and the callback is
    // handed through unchanged.
    org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
      @Override
      public void run() {
        PrivacyStatementActivity_.super.showInteractionAd(callback);
      }
    }, 1200);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 4814 reaches handleSplashState; other results stop after the parent's
    // handling.
    if (requestCode == 4814) {
      handleSplashState(resultCode);
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each content change re-runs onViewChanged, so views are rebound and init runs again every
    // time a layout is set.
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewNotifier.notifyViewChanged(this);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int resId) {
    return (T) findViewById(resId);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the layout lacks the id, and the null checks below then skip
    // attaching a listener.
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
    appIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_ic_launcher);
    welcomeText = (TextView) hasViews.internalFindViewById(R.id.tv_app_name);
    contentText = (TextView) hasViews.internalFindViewById(R.id.tv_amj_statement);
    // Both the disagree and agree views call onAgreeClick, and the clicked view passed in is what
    // distinguishes them.
    View view_tv_dis_agree = hasViews.internalFindViewById(R.id.tv_dis_agree);
    View view_tv_confirm_agree = hasViews.internalFindViewById(R.id.tv_confirm_agree);
    if (notifyTitleView != null) {
      notifyTitleView.setOnClickListener((new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PrivacyStatementActivity_.this.onPagerTitleClick();
        }
      }));
    }
    if (view_tv_dis_agree != null) {
      view_tv_dis_agree.setOnClickListener((new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PrivacyStatementActivity_.this.onAgreeClick(view);
        }
      }));
    }
    if (view_tv_confirm_agree != null) {
      view_tv_confirm_agree.setOnClickListener((new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PrivacyStatementActivity_.this.onAgreeClick(view);
        }
      }));
    }
    // Called last so that every field above is already bound when init runs.
    init();
  }

  public static PrivacyStatementActivity_.IntentBuilder intentBuilder(Context context) {
    return new PrivacyStatementActivity_.IntentBuilder(context);
  }

  public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<PrivacyStatementActivity_.IntentBuilder> {

    public Fragment fragment;

    public IntentBuilder(Context context) {
      super(context, PrivacyStatementActivity_.class);
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      // A fragment takes priority; a context that is not an Activity cannot receive results, so it
      // falls back to plain startActivity and the request code is dropped.
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }

  }

}
