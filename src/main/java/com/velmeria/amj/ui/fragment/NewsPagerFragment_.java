/*
 * Prepares NewsPagerFragment around the fragment lifecycle. onCreate installs and registers this
 * fragment's notifier and sets app before super.onCreate. onCreateView keeps or inflates the news
 * home layout. onViewCreated fires the notifier, so onViewChanged binds only the refresh layout
 * and list before initPage. onDestroyView clears both fields and the content view.
 */
package com.velmeria.amj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.comic.cartoon36.R;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the refresh layout and list of NewsPagerFragment and sets app. Create instances through
 * builder() so this binding runs.
 */
public final class NewsPagerFragment_ extends NewsPagerFragment implements BeanHolder, HasViews, OnViewChangedListener {

  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  public final Map<Class<?>, Object> beans_ = new HashMap<>();
  public View contentView_;

  public static NewsPagerFragment_.Builder builder() {
    return new NewsPagerFragment_.Builder();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier current, so the registration in the next line adds the
    // fragment to it. The notifier it replaces is put back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Set before super.onCreate, so app is available while the superclass's onCreate runs.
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
      contentView_ = inflater.inflate(R.layout.fragment_news_home, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fired after contentView_ exists, so the two lookups in onViewChanged can find their views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the old hierarchy while the fragment itself may stay alive.
    contentView_ = null;
    refreshLayout = null;
    recyclerView = null;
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
    // Either field stays null when its id is missing. A view of another type throws
    // ClassCastException.
    refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.rl_refresh_root));
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_news_list));
    // Runs only after the view fields above are assigned.
    initPage();
  }

  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, NewsPagerFragment> {

    @Override
    public NewsPagerFragment build() {
      NewsPagerFragment_ fragment_ = new NewsPagerFragment_();
      // There are no setters, so args stays as FragmentBuilder created it, and onCreate reads
      // nothing from it.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
