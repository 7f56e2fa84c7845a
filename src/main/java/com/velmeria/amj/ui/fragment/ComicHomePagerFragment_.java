/*
 * Extends ComicHomePagerFragment with view binding and a per-class bean store built on the
 * AndroidAnnotations runtime classes. In onCreate this fragment's own notifier is swapped in while
 * init registers the fragment as a listener and sets app, and then the previous notifier is put
 * back. onCreateView keeps or inflates the root view, and onViewCreated fires the notifier, which
 * calls onViewChanged to look each view up by id and then run initPage. onDestroyView drops every
 * view reference, and builder() creates instances that carry the builder's arguments.
 */
package com.velmeria.amj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComicHomePagerFragment_ extends ComicHomePagerFragment implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Holds the listeners registered during init and fires them from onViewCreated, once for each
   * view created.
   */
  public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  /**
   * Maps each class to one bean, so a second putBean for the same class replaces the first.
   */
  public final Map<java.lang.Class<?>, Object> beanMap = new HashMap<>();
  public View rootView;

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lookups return null before onCreateView has run and after onDestroyView, because both paths
    // leave rootView unset.
    View view = rootView;
    if (view == null) return null;
    return view.findViewById(id);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    // The cast is unchecked, and a class with no stored bean gives null.
    return (T) beanMap.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beanMap.put(beanClass, bean);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Listeners registered during init go to this fragment's notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    // init must run while viewNotifier is installed, so that its registerOnViewChangedListener
    // call lands on this fragment's notifier. Restoring the previous notifier afterwards keeps
    // later registrations from reaching this fragment.
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public final void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = BaseLocationApplication_.getInstance();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // The layout is inflated only when the superclass returned no view. attachToRoot is false
    // because the fragment manager attaches the returned view itself.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_pager_home_comic, container, false);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these fields stops the fragment from holding a destroyed view hierarchy while the
    // instance itself stays alive.
    rootView = null;
    searchButton = null;
    hotSearchLayout = null;
    placeholderView = null;
    backButton = null;
    mineMenuIcon = null;
    headerText = null;
    searchInput = null;
    notifyLayout = null;
    notifyText = null;
    notifyActionText = null;
    progressBar = null;
    adContainer = null;
    refreshLayout = null;
    recyclerView = null;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    searchButton = finder.internalFindViewById(R.id.ll_search_root);
    hotSearchLayout = finder.internalFindViewById(R.id.view_search_media);
    placeholderView = finder.internalFindViewById(R.id.fl_pager_title);
    backButton = finder.internalFindViewById(R.id.iv_activity_back);
    mineMenuIcon = (ImageView) finder.internalFindViewById(R.id.iv_mine_menu);
    headerText = (TextView) finder.internalFindViewById(R.id.tv_pager_title);
    searchInput = (TextView) finder.internalFindViewById(R.id.tv_search_media);
    notifyLayout = finder.internalFindViewById(R.id.ll_app_notify);
    notifyText = (TextView) finder.internalFindViewById(R.id.tv_notify_content);
    notifyActionText = (TextView) finder.internalFindViewById(R.id.tv_notify_confirm);
    progressBar = (NumberProgressBar) finder.internalFindViewById(R.id.pb_download_progress);
    adContainer = (ViewGroup) finder.internalFindViewById(R.id.rl_banner_container);
    refreshLayout = (SmartRefreshLayout) finder.internalFindViewById(R.id.rl_refresh_root);
    recyclerView = (RecyclerView) finder.internalFindViewById(R.id.rv_home_list);
    // initPage runs only after every view field above is assigned.
    initPage();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ComicHomePagerFragment> {

    @Override
    public ComicHomePagerFragment build() {
      ComicHomePagerFragment_ fragment_ = new ComicHomePagerFragment_();
      // Passes on the arguments collected by the builder.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
