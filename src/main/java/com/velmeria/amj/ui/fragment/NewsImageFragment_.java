/*
 * Prepares NewsImageFragment around the fragment lifecycle. onCreate installs this fragment's
 * notifier, registers the fragment, copies the optional hideMenuButton argument and sets app, all
 * before super.onCreate, then restores the previous notifier. onCreateView keeps or inflates the
 * news layout. onViewCreated fires the notifier, so onViewChanged binds the back and menu buttons,
 * title, banner, refresh layout and news list, then calls initPage. onDestroyView clears those
 * fields and the content view.
 */
package com.velmeria.amj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * Binds the news page views of NewsImageFragment (the same layout as NewsListFragment), reads
 * hideMenuButton and sets app. Create instances through builder() so this binding runs.
 */
public final class NewsImageFragment_ extends NewsImageFragment implements BeanHolder, HasViews, OnViewChangedListener {

  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  public final Map<Class<?>, Object> beans_ = new HashMap<>();
  public View contentView_;

  public static NewsImageFragment_.Builder builder() {
    return new NewsImageFragment_.Builder();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in the next line only reaches this fragment's notifier because it is made
    // current first.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    Bundle args_ = getArguments();
    // Both checks keep the field's default when there are no arguments or no such key. Without
    // them, getBoolean would return false for a missing key.
    if (args_ != null && args_.containsKey("hideMenuButton")) {
      hideMenuButton = args_.getBoolean("hideMenuButton");
    }
    app = BaseLocationApplication_.getInstance();
    // Runs after the argument and app are set, so the superclass's onCreate sees both.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Used only when the superclass returns no view. It is not attached, because the fragment
      // manager adds it.
      contentView_ = inflater.inflate(R.layout.fragment_pager_news, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fired after super, when contentView_ is already set, so the lookups in onViewChanged
    // succeed.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these fields stops a fragment that outlives its view from holding the old
    // hierarchy.
    contentView_ = null;
    backButton = null;
    menuButton = null;
    headerText = null;
    adContainer = null;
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
    backButton = hasViews.internalFindViewById(R.id.iv_activity_back);
    menuButton = hasViews.internalFindViewById(R.id.iv_mine_menu);
    headerText = ((TextView) hasViews.internalFindViewById(R.id.tv_pager_title));
    adContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container));
    refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.rl_refresh_root));
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_news_list));
    // Runs only after the view fields above are assigned.
    initPage();
  }

  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, NewsImageFragment> {

    /**
     * Stored under the key that onCreate reads. builder().hideMenuButton(true).build() makes the
     * field true before super.onCreate runs.
     */
    public Builder hideMenuButton(boolean hideMenuButton) {
      args.putBoolean("hideMenuButton", hideMenuButton);
      return this;
    }

    @Override
    public NewsImageFragment build() {
      NewsImageFragment_ fragment_ = new NewsImageFragment_();
      // Arguments set here are what getArguments returns in onCreate.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
