/*
 * Fits the white comic mine page into the view-injection lifecycle of its superclass. onCreate
 * installs this fragment's own OnViewChangedNotifier, registers the fragment with it and sets app,
 * then restores the notifier it replaced. onCreateView keeps or inflates the root view.
 * onViewCreated fires the notifier, which calls back onViewChanged with this fragment as the
 * finder. onViewChanged looks up the header, notify bar, banner, user card and refresh layout by
 * id, attaches click listeners that forward to the superclass menu handlers, and ends with
 * initPage. onDestroyView drops the root view and each field bound there, after which every lookup
 * returns null.
 */
package com.velmeria.amj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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
 * Binds the views of the white comic mine page and routes each menu entry to its handler.
 */
public final class MinePagerFragmentWhite4Comic_ extends MinePagerFragmentWhite4Comic implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Holds the listeners registered while onCreate has it installed as the current notifier.
   * onViewCreated fires it once for each view the fragment creates.
   */
  public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  /**
   * Keyed by class, so a second putBean for the same class replaces the first bean.
   */
  public final Map<java.lang.Class<?>, Object> beanMap = new HashMap<>();
  /**
   * Set in onCreateView and cleared in onDestroyView. internalFindViewById searches only under
   * this view.
   */
  public View rootView;

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = rootView;
    // Before onCreateView or after onDestroyView there is no root, so a lookup returns null
    // instead of throwing.
    if (view == null) return null;
    return view.findViewById(id);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Returns null for a class that was never put.
    return (T) beanMap.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beanMap.put(beanClass, bean);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static current notifier must be this fragment's before init runs.
    // registerOnViewChangedListener inside init then adds this fragment to viewNotifier and not to
    // a notifier another component had installed.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Putting back the previous notifier after super.onCreate keeps later registrations elsewhere
    // out of this fragment's notifier.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public final void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Assigned before super.onCreate, so app is already set when the superclass's onCreate runs.
    app = BaseLocationApplication_.getInstance();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the superclass is kept. The fixed layout is inflated only when the
    // superclass returns null.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      rootView = inflater.inflate(R.layout.fragment_pager_mine_comic_white, container, false);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fired after super so rootView, set in onCreateView, is in place when onViewChanged searches
    // it.
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the root and the bound fields stops the fragment, which can outlive its view, from
    // holding the old hierarchy. The next onCreateView and onViewCreated bind fresh views.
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
    nicknameText = null;
    subtitleText = null;
    avatarView = null;
    refreshLayout = null;
    vipEntryView = null;
    vipRechargeView = null;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // An id missing from the layout leaves its field null. On the casting lines, a view of another
    // class under that id throws ClassCastException.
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
    nicknameText = (TextView) finder.internalFindViewById(R.id.tv_user_id);
    subtitleText = (TextView) finder.internalFindViewById(R.id.tv_user_desc);
    avatarView = (ImageView) finder.internalFindViewById(R.id.iv_user_header);
    refreshLayout = (SmartRefreshLayout) finder.internalFindViewById(R.id.rl_refresh_root);
    vipEntryView = finder.internalFindViewById(R.id.tv_user_vip);
    vipRechargeView = finder.internalFindViewById(R.id.tv_user_vip2);
    {
      // Each click block looks its view up again and skips the listener when the id is absent, so
      // a layout without that entry just has no handler.
      View view = finder.internalFindViewById(R.id.iv_user_header);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Qualified with the outer class, since inside the anonymous listener plain this is
            // the listener.
            MinePagerFragmentWhite4Comic_.this.accountMenuView();
          }
        });
      }
    }
    {
      // The nickname view is bound to nicknameText and is also clickable. It goes to
      // menuClickAvatarText, not to the avatar's accountMenuView.
      View view = finder.internalFindViewById(R.id.tv_user_id);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MinePagerFragmentWhite4Comic_.this.menuClickAvatarText();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.tv_media_history);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MinePagerFragmentWhite4Comic_.this.historyMenuView();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.tv_media_collect);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MinePagerFragmentWhite4Comic_.this.favoritesMenuView();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.tv_app_setting);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MinePagerFragmentWhite4Comic_.this.settingsMenuView();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.tv_refresh_account);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MinePagerFragmentWhite4Comic_.this.refreshAccountView();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.tv_user_feedback);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MinePagerFragmentWhite4Comic_.this.feedBackMenuView();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.tv_customer_service);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MinePagerFragmentWhite4Comic_.this.customerMenuView();
          }
        });
      }
    }
    {
      // This id and tv_user_vip2 both route to vipRechargeMenuView, so either VIP label runs the
      // same handler.
      View view = finder.internalFindViewById(R.id.tv_user_vip);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MinePagerFragmentWhite4Comic_.this.vipRechargeMenuView();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.tv_user_vip2);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MinePagerFragmentWhite4Comic_.this.vipRechargeMenuView();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.ic_app_privacy);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MinePagerFragmentWhite4Comic_.this.priviewMenuView();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.ic_app_user);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MinePagerFragmentWhite4Comic_.this.agreetMenuView();
          }
        });
      }
    }
    // Runs after every field above is bound and every click is routed.
    initPage();
  }
}
