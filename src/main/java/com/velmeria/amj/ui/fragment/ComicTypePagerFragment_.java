/*
 * Extends ComicTypePagerFragment with the wiring it needs around its lifecycle. onCreate swaps in
 * this fragment's notifier and runs init, which copies typeName into sortField, registers the
 * listener and sets app; only then does the parent's onCreate run. After onViewCreated fires the
 * notifier, onViewChanged looks up every view field and calls initPage, and onDestroyView clears
 * those fields again. Beans are kept in a map keyed by class, and builder() returns a builder
 * whose typeName value travels in the fragment arguments.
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

/**
 * Adds view lookup, bean storage and the typeName argument to ComicTypePagerFragment; typeName is
 * the sort field of its list.
 */
public final class ComicTypePagerFragment_ extends ComicTypePagerFragment implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Bundle key shared by the builder's typeName setter and injectFragmentArguments; both must use
   * the same string.
   */
  public static final String TYPE_NAME_ARG = "typeName";
  public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  /**
   * Holds at most one bean per class; putBean with a class already present replaces the old bean.
   */
  public final Map<java.lang.Class<?>, Object> beanMap = new HashMap<>();
  public View rootView;

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = rootView;
    if (view == null) return null;
    // Returns null before onCreateView, after onDestroyView, or when the id is absent from the
    // layout.
    return view.findViewById(id);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Unchecked cast; a class that was never stored gives null.
    return (T) beanMap.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beanMap.put(beanClass, bean);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    // init runs after the notifier swap, so its listener registration targets viewNotifier. It
    // also runs before super.onCreate, so sortField is set when the parent starts.
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restores whichever notifier was current before, so later registrations elsewhere are not
    // attached here.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public final void init(Bundle savedInstanceState) {
    injectFragmentArguments();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = BaseLocationApplication_.getInstance();
  }

  /**
   * Without the argument sortField keeps its default.
   */
  public final void injectFragmentArguments() {
    Bundle args = getArguments();
    if (args != null && args.containsKey(TYPE_NAME_ARG)) {
      sortField = args.getString(TYPE_NAME_ARG);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // The comic type pager layout is inflated only if the parent did not supply a view.
      rootView = inflater.inflate(R.layout.fragment_pager_comic_type, container, false);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires the listener registered in init, which calls onViewChanged with this fragment as the
    // view source.
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Every field bound in onViewChanged is cleared, so none still points into the destroyed view;
    // a fresh view rebinds them all.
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
    posterView = null;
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
    // Here searchInput is bound to the search media text view, not to an edit field.
    searchInput = (TextView) finder.internalFindViewById(R.id.tv_search_media);
    notifyLayout = finder.internalFindViewById(R.id.ll_app_notify);
    notifyText = (TextView) finder.internalFindViewById(R.id.tv_notify_content);
    notifyActionText = (TextView) finder.internalFindViewById(R.id.tv_notify_confirm);
    progressBar = (NumberProgressBar) finder.internalFindViewById(R.id.pb_download_progress);
    adContainer = (ViewGroup) finder.internalFindViewById(R.id.rl_banner_container);
    posterView = (ImageView) finder.internalFindViewById(R.id.iv_banner_bg);
    refreshLayout = (SmartRefreshLayout) finder.internalFindViewById(R.id.rl_refresh_root);
    recyclerView = (RecyclerView) finder.internalFindViewById(R.id.rv_home_list);
    // initPage runs last, after all the fields above are assigned; any of them is null if its id
    // is missing from the layout.
    initPage();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ComicTypePagerFragment> {

    @Override
    public ComicTypePagerFragment build() {
      // Creates the subclass so that argument injection and view binding take place.
      ComicTypePagerFragment_ fragment_ = new ComicTypePagerFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ typeName(String typeName) {
      args.putString(TYPE_NAME_ARG, typeName);
      return this;
    }
  }
}
