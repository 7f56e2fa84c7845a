/*
 * Adds AndroidAnnotations wiring to ComicNaviPagerFragment. During onCreate, this fragment's own
 * notifier is current, so the listener registered in init lands on it. The navigation layout is
 * inflated when the superclass returns no view. onViewCreated triggers onViewChanged, which binds
 * every view field, attaches the search click, and finally calls initPage. onDestroyView drops the
 * root view and every bound field so a recreated view gets rebound from scratch.
 */
package com.velmeria.amj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.velmeria.amj.ui.view.magicindicator.MagicIndicator;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of ComicNaviPagerFragment (header, tab strip, pager) and routes the search icon
 * to onSearchClick.
 */
public final class ComicNaviPagerFragment_ extends ComicNaviPagerFragment implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Holds the listeners registered during onCreate and calls their onViewChanged once the view has
   * been created.
   */
  public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  /**
   * Bean storage keyed by class, one bean per key; a second putBean for the same class overwrites
   * the first.
   */
  public final Map<java.lang.Class<?>, Object> beanMap = new HashMap<>();
  public View rootView;

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null while no view exists (before onCreateView or after onDestroyView) instead of
    // throwing.
    View view = rootView;
    if (view == null) return null;
    return view.findViewById(id);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Unchecked cast of the stored bean; a class that was never put yields null.
    return (T) beanMap.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beanMap.put(beanClass, bean);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this notifier first means the registration inside init is tied to this fragment.
    // The swap returns the previous notifier so it can be put back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    // app is assigned before super.onCreate, so the superclass can use it during its own onCreate.
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restoring the earlier notifier keeps registrations made after this fragment's creation away
    // from it.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public final void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = BaseLocationApplication_.getInstance();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass may supply its own view; the navigation layout is the fallback when it
    // returns null.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_pager_comic_navi, container, false);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires only after super.onViewCreated and after rootView was set in onCreateView, so the
    // lookups in onViewChanged can succeed.
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulling the root and every bound view releases the old view tree while the fragment instance
    // itself lives on.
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
    headerLayout = null;
    searchIcon = null;
    magicIndicator = null;
    viewPager = null;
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
    // Each cast relies on the layout's view type at that id. A missing id leaves the field null,
    // while a different type throws ClassCastException.
    headerLayout = (LinearLayout) finder.internalFindViewById(R.id.ll_navi_view);
    searchIcon = (ImageView) finder.internalFindViewById(R.id.iv_search_media);
    magicIndicator = (MagicIndicator) finder.internalFindViewById(R.id.magic_indicator_comic);
    viewPager = (ViewPager) finder.internalFindViewById(R.id.vp_comic_pager);
    {
      // The same id is looked up again for the click listener. If the layout lacks it, no listener
      // is set and onSearchClick is never reached from here.
      View view = finder.internalFindViewById(R.id.iv_search_media);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Routes the tap to the fragment's own onSearchClick instead of any handler inside the
            // listener.
            ComicNaviPagerFragment_.this.onSearchClick();
          }
        });
      }
    }
    // Runs after every field above is bound and every click is routed.
    initPage();
  }
}
