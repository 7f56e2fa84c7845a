/*
 * Prepares NovelHomePagerFragment around the fragment lifecycle. onCreate installs and registers
 * this fragment's notifier and sets app before super.onCreate, then restores the earlier notifier.
 * onCreateView keeps or inflates the novel home layout. onViewCreated fires the notifier, so
 * onViewChanged binds the search bar, mine menu icon, title, notify bar, download progress and
 * banner, then calls initPage. Unlike the mine page, no back button is bound here. onDestroyView
 * clears the content view and each of those fields.
 */
package com.velmeria.amj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
 * Binds the page header of NovelHomePagerFragment (search bar, mine menu, title, notify bar, banner)
 * and sets app. Create instances through builder() so this binding runs.
 */
public final class NovelHomePagerFragment_ extends NovelHomePagerFragment implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Current only during onCreate, and fired once per created view in onViewCreated.
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * A later putBean for the same class replaces the earlier bean. getBean returns null for a class
   * never put.
   */
  public final Map<Class<?>, Object> beans_ = new HashMap<>();
  public View contentView_;

  public static NovelHomePagerFragment_.Builder builder() {
    return new NovelHomePagerFragment_.Builder();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Made current so the registration in the next line goes to this fragment's notifier and not
    // to one installed by another component.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = BaseLocationApplication_.getInstance();
    // app is already set when the superclass's onCreate runs.
    super.onCreate(savedInstanceState);
    // Restores the earlier notifier, so registrations made later elsewhere do not reach this
    // fragment.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflated only when the superclass supplies no view. It is not attached, because the
      // fragment manager adds it.
      contentView_ = inflater.inflate(R.layout.fragment_novel_home, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fired after super, once contentView_ is set, so onViewChanged finds the new views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the old hierarchy, which a fragment kept without its view would otherwise still
    // hold.
    contentView_ = null;
    searchButton = null;
    hotSearchLayout = null;
    placeholderView = null;
    mineMenuIcon = null;
    headerText = null;
    searchInput = null;
    notifyLayout = null;
    notifyText = null;
    notifyActionText = null;
    progressBar = null;
    adContainer = null;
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
    // An id missing from the layout leaves its field null. On the casting lines, a view of another
    // type throws ClassCastException.
    searchButton = hasViews.internalFindViewById(R.id.ll_search_root);
    hotSearchLayout = hasViews.internalFindViewById(R.id.view_search_media);
    placeholderView = hasViews.internalFindViewById(R.id.fl_pager_title);
    mineMenuIcon = ((ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu));
    headerText = ((TextView) hasViews.internalFindViewById(R.id.tv_pager_title));
    searchInput = ((TextView) hasViews.internalFindViewById(R.id.tv_search_media));
    notifyLayout = hasViews.internalFindViewById(R.id.ll_app_notify);
    notifyText = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_content));
    notifyActionText = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm));
    progressBar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress));
    adContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container));
    // Runs only after the view fields above are assigned.
    initPage();
  }

  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, NovelHomePagerFragment> {

    @Override
    public NovelHomePagerFragment build() {
      // No setters exist, so the arguments are whatever FragmentBuilder started with.
      NovelHomePagerFragment_ fragment_ = new NovelHomePagerFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
