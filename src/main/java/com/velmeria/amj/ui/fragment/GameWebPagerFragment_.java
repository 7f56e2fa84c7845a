/*
 * Wires GameWebPagerFragment into its lifecycle. onCreate registers this fragment with its own
 * notifier, copies fromGameHost into hideContent and sets app, all before the parent's onCreate
 * runs. onViewCreated fires the notifier, which binds the status bar view and the X5WebView and
 * then calls initPage; onDestroyView clears these references.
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

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the web view of GameWebPagerFragment, reads fromGameHost (the game host hides the status bar
 * placeholder) and sets app. Create instances through builder() so this binding runs.
 */
public final class GameWebPagerFragment_ extends GameWebPagerFragment implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Notifier scoped to this fragment; it is the current notifier only during onCreate.
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  public final Map<Class<?>, Object> beans_ = new HashMap<>();
  public View contentView_;

  public static GameWebPagerFragment_.Builder builder() {
    return new GameWebPagerFragment_.Builder();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // With no arguments or no fromGameHost key, hideContent keeps the value the parent class gave
    // it.
    Bundle args_ = getArguments();
    if (args_ != null && args_.containsKey("fromGameHost")) {
      hideContent = args_.getBoolean("fromGameHost");
    }
    app = BaseLocationApplication_.getInstance();
    super.onCreate(savedInstanceState);
    // The notifier swapped out at the start is restored, so it stays in effect for other
    // components.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // fragment_game_web is used only when the parent returned no view.
      contentView_ = inflater.inflate(R.layout.fragment_game_web, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    placeholderView2 = null;
    // The web view reference is dropped along with the view, so code that runs after onDestroyView
    // finds webView null.
    webView = null;
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast; returns null when no view exists or the id is absent.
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
    placeholderView2 = hasViews.internalFindViewById(R.id.view_status_bar);
    webView = ((X5WebView) hasViews.internalFindViewById(R.id.wb_main_content));
    // Runs only after the view fields above are assigned.
    initPage();
  }

  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, GameWebPagerFragment> {

    /**
     * Stores the flag under the key onCreate reads; without this call the key is left out
     * entirely.
     */
    public Builder fromGameHost(boolean fromGameHost) {
      args.putBoolean("fromGameHost", fromGameHost);
      return this;
    }

    @Override
    public GameWebPagerFragment build() {
      GameWebPagerFragment_ fragment_ = new GameWebPagerFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
