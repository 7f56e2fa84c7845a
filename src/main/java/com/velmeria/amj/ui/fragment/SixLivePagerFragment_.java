/*
 * Prepares SixLivePagerFragment around the fragment lifecycle and changes the timing of its
 * interstitial. onCreate installs and registers this fragment's notifier and sets app before
 * super.onCreate. onCreateView keeps or inflates the live layout. onViewCreated fires the
 * notifier, so onViewChanged binds the status bar placeholder and web view, wires the live button
 * to openSixWebView and calls initPage. showInteractionAd is overridden so that the parent's
 * version runs only after a fixed delay on the main thread.
 */
package com.velmeria.amj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.comic.cartoon36.R;
import com.velmeria.amj.global.BaseLocationApplication_;
import com.velmeria.amj.ui.view.webview.X5WebView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the live web view of SixLivePagerFragment with the live button, sets app, and runs the
 * repeating interstitial three minutes apart (onPause cancels it). Create instances through
 * builder() so this binding runs.
 */
public final class SixLivePagerFragment_ extends SixLivePagerFragment implements BeanHolder, HasViews, OnViewChangedListener {

  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  public final Map<Class<?>, Object> beans_ = new HashMap<>();
  public View contentView_;

  public static SixLivePagerFragment_.Builder builder() {
    return new SixLivePagerFragment_.Builder();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Made current so that the registration in the next line reaches this fragment's notifier. The
    // notifier it replaces is put back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = BaseLocationApplication_.getInstance();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflated only when the superclass returns no view. It is not attached, because the
      // fragment manager adds it.
      contentView_ = inflater.inflate(R.layout.fragment_six_live, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fired once contentView_ is set, so the lookups in onViewChanged find the web view and live
    // button.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears both bound fields so a fragment kept without its view does not hold the old
    // hierarchy.
    contentView_ = null;
    placeholderView4 = null;
    webView = null;
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Null before onCreateView and after onDestroyView.
    return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A missing id leaves the field null. A wb_main_content view that is not an X5WebView throws
    // ClassCastException.
    placeholderView4 = hasViews.internalFindViewById(R.id.view_status_bar);
    webView = ((X5WebView) hasViews.internalFindViewById(R.id.wb_main_content));
    // Kept only in a local, because the button is needed just to attach its click listener.
    View liveView = hasViews.internalFindViewById(R.id.iv_home_live);
    if (liveView != null) {
      liveView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          openSixWebView();
        }
      });
    }
    // Runs only after the view fields above are assigned.
    initPage();
  }

  /**
   * Every call, including the first, returns at once and runs the parent's method only after
   * 180000 ms (180 s, three minutes). The id lets UiThreadExecutor cancel the pending task by
   * name.
   */
  @Override
  public void showInteractionAd() {
    // Queued three minutes later under "delayShowInteractionAd"; the base method queues the next one.
    UiThreadExecutor.runTask("delayShowInteractionAd", new Runnable() {
      @Override
      public void run() {
        // Calls the parent implementation directly. Calling showInteractionAd() here would
        // re-enter this override and only queue another three-minute wait.
        SixLivePagerFragment_.super.showInteractionAd();
      }
    }, 180000L);
  }

  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, SixLivePagerFragment> {

    @Override
    public SixLivePagerFragment build() {
      SixLivePagerFragment_ fragment_ = new SixLivePagerFragment_();
      // Builds this subclass, so the notifier setup and the delayed interstitial take effect.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
