/*
 * Binds the novel home screen onto HomeNovelActivity. onCreate registers this activity with its
 * own OnViewChangedNotifier, then sets the novel layout. That fires onViewChanged, which fills the
 * view fields, wires the pager title click and calls init. Only the interaction ad request is
 * deferred, and only request code 4814 gets extra result handling. IntentBuilder launches from a
 * fragment, an activity or another Context.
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
import com.velmeria.ad.AdManager.AdCallback;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;

public final class HomeNovelActivity_ extends HomeNovelActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  /**
   * Beans stored by class for BeanHolder; getBean returns null for any class never put.
   */
  public final Map<Class<?>, Object> beans = new HashMap<>();

  public static HomeNovelActivity_.IntentBuilder intent(Context context) {
    return new HomeNovelActivity_.IntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * Only notifyTitleView gets a listener here. Every other field is assigned without a check, so
   * it stays null when the novel layout lacks that id.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    this.searchLayout=hasViews.internalFindViewById(R.id.ll_search_root);
    this.searchView=hasViews.internalFindViewById(R.id.view_search_media);
    this.hintClickView=hasViews.internalFindViewById(R.id.fl_pager_title);
    this.backView=hasViews.internalFindViewById(R.id.iv_activity_back);
    this.closeView=hasViews.internalFindViewById(R.id.iv_activity_close);
    this.mineMenuImage=(ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu);
    this.notifyTitleView=(TextView) hasViews.internalFindViewById(R.id.tv_pager_title);
    this.searchHintView=(TextView) hasViews.internalFindViewById(R.id.tv_search_media);
    this.notifyBar=hasViews.internalFindViewById(R.id.ll_app_notify);
    this.notifyContentView=(TextView) hasViews.internalFindViewById(R.id.tv_notify_content);
    this.notifyActionView=(TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm);
    this.downloadProgressBar=(NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress);
    this.bannerContainer=(ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container);
    if (notifyTitleView != null) {
      notifyTitleView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onPagerTitleClick();
        }
      });
    }
    // init follows the bindings so it sees them already set.
    this.init();
  }

  @Override
  public <T> T getBean(Class<T> clazz) {
    return (T) beans.get(clazz);
  }

  @Override
  public void showInteractionAd(final AdCallback adCallback) {
    // Posts the parent's ad request to the main thread after 1200 ms, passing the callback through
    // unchanged.
    org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
      @Override
      public void run() {
        HomeNovelActivity_.super.showInteractionAd(adCallback);
      }
    }, 1200);
  }

  /**
   * After the parent's handling, only request code 4814 reaches handleSplashState; other codes and
   * the intent data are left to the parent.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 4814:
      handleSplashState(resultCode);
      break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Route view change notifications to this activity while it is being created.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    // Must run before the earlier notifier is restored so this activity registers on its own
    // notifier.
    initCommon(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers onViewChanged, so bindings and init happen after the parent's onCreate has
    // returned.
    setContentView(R.layout.activity_novel_home);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans.put(clazz, bean);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.viewNotifier.notifyViewChanged(this);
  }

  /**
   * Sets inputMethodManager and locationApp before super.onCreate runs.
   */
  public final void initCommon(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    locationApp = BaseLocationApplication_.getInstance();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.viewNotifier.notifyViewChanged(this);
  }

  public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<HomeNovelActivity_.IntentBuilder> {

    public Fragment fragment;

    public IntentBuilder(Context context) {
      super(context, HomeNovelActivity_.class);
    }

    /**
     * A set fragment launches it and receives the result. Otherwise an Activity context starts it
     * for result with lastOptions, and any other Context starts it without a result, ignoring
     * requestCode.
     */
    @Override
    public PostActivityStarter startForResult(final int requestCode) {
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
