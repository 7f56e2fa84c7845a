/*
 * Extends MediaSearchPagerFragment2 to set its application reference, copy the isMainPage argument
 * into titleVisible, inflate fragment_search_media2 and bind the page's views. onCreate registers
 * the fragment with its own viewNotifier and reads the arguments before the parent's onCreate
 * runs. onViewCreated fires that notifier, and onViewChanged then binds each field, routes clicks
 * through the static onClick helper, forwards editor actions and text edits, and calls initPage.
 * The Builder is the way to pass isMainPage, and it builds this subclass so that the binding takes
 * place.
 */
package com.velmeria.amj.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.velmeria.amj.ui.view.dragflowlayout.DragFlowLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of MediaSearchPagerFragment2 (the search page in audit mode) that reads the isMainPage
 * argument, inflates the page, binds its views and routes its clicks, text changes and editor
 * actions.
 */
public final class MediaSearchPagerFragment2_
  extends MediaSearchPagerFragment2
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds this fragment as its listener once onCreate registers it, and calls onViewChanged when
   * onViewCreated fires it.
   */
  public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  /**
   * Set in onCreateView and cleared in onDestroyView; internalFindViewById searches only this
   * view.
   */
  public View rootView;

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installing viewNotifier first makes the registration on the next line go to this fragment's
    // notifier; the previous one is put back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = BaseLocationApplication_.getInstance();
    // Runs before super.onCreate, so the parent's onCreate already sees titleVisible as set by the
    // caller.
    readArguments();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public final void readArguments() {
    Bundle args_ = getArguments();
    // Without the key the page stays a home tab: no title bar, banner shown.
    if (args_ != null && args_.containsKey("isMainPage")) {
      // For example, builder().isMainPage(true) makes titleVisible true, and isMainPage(false)
      // makes it false.
      titleVisible = args_.getBoolean("isMainPage");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the parent takes precedence; otherwise the layout is inflated without
    // attaching, since the fragment manager attaches it.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_search_media2, container, false);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // super runs first; the notifier then calls onViewChanged with this fragment as the view
    // finder.
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Only the root is cleared here; the bound fields keep their old views until onViewChanged
    // assigns them again for the next view.
    rootView = null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    if (rootView == null) {
      return null;
    }
    // Unchecked cast: a view of another type fails only where the caller assigns the result.
    return (T) rootView.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id missing from the layout leaves its field null; each cast throws only when the id
    // belongs to a view of another type.
    placeholderView = hasViews.internalFindViewById(R.id.fl_pager_title);
    backButton = hasViews.internalFindViewById(R.id.iv_activity_back);
    mineMenuIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu);
    headerText = (TextView) hasViews.internalFindViewById(R.id.tv_pager_title);
    // The search box is bound as a TextView, and the same id is looked up again below to attach
    // the editor and text listeners.
    searchInput = (TextView) hasViews.internalFindViewById(R.id.et_search_input);
    notifyLayout = hasViews.internalFindViewById(R.id.ll_app_notify);
    notifyText = (TextView) hasViews.internalFindViewById(R.id.tv_notify_content);
    notifyActionText = (TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm);
    progressBar = (NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress);
    adContainer = (ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container);
    hintContainer = hasViews.internalFindViewById(R.id.search_hint_iv);
    clearButton = hasViews.internalFindViewById(R.id.btn_search_clear);
    refreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout);
    // clear_tv is bound to historyContainer and is also the view whose click calls clearDragItems.
    historyContainer = hasViews.internalFindViewById(R.id.clear_tv);
    historyEmptyView = (TextView) hasViews.internalFindViewById(R.id.tv_note);
    historyDragLayout = (DragFlowLayout) hasViews.internalFindViewById(R.id.dragflowlayout);
    movieRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.movieRecyclerView);
    recommendRecycler = (RecyclerView) hasViews.internalFindViewById(R.id.recommendRecycler);
    resultContainer = hasViews.internalFindViewById(R.id.search_result_ly);
    vipHintView = (TextView) hasViews.internalFindViewById(R.id.vip_hint_tv);
    searchResultRecycler = (RecyclerView) hasViews.internalFindViewById(R.id.searchResultRecycler);
    // Each handler is attached only if its id exists in fragment_search_media2; a missing id gets
    // no listener and raises no error.
    onClick(hasViews, R.id.btn_search_clear, new Runnable() {
      @Override
      public void run() {
        clearSearchText();
      }
    });
    onClick(hasViews, R.id.clear_tv, new Runnable() {
      @Override
      public void run() {
        clearDragItems();
      }
    });
    onClick(hasViews, R.id.iv_history_edit, new Runnable() {
      @Override
      public void run() {
        resetDragLayout();
      }
    });
    onClick(hasViews, R.id.img_action_search, new Runnable() {
      @Override
      public void run() {
        performSearch();
      }
    });
    onClick(hasViews, R.id.iv_vip_recharge, new Runnable() {
      @Override
      public void run() {
        openVipRecharge();
      }
    });
    onClick(hasViews, R.id.tv_movie_list, new Runnable() {
      @Override
      public void run() {
        openNaviMovieList();
      }
    });
    onClick(hasViews, R.id.tv_adventure_media, new Runnable() {
      @Override
      public void run() {
        openAdventureMedia();
      }
    });
    onClick(hasViews, R.id.tv_short_video, new Runnable() {
      @Override
      public void run() {
        openShortVideos();
      }
    });
    onClick(hasViews, R.id.tv_hot_star, new Runnable() {
      @Override
      public void run() {
        openHotStars();
      }
    });
    onClick(hasViews, R.id.tv_chinese_movie, new Runnable() {
      @Override
      public void run() {
        openChineseMovies();
      }
    });
    onClick(hasViews, R.id.tv_american_movie, new Runnable() {
      @Override
      public void run() {
        openUsMovies();
      }
    });
    onClick(hasViews, R.id.tv_collect_media, new Runnable() {
      @Override
      public void run() {
        openHistory();
      }
    });
    onClick(hasViews, R.id.tv_recommend_more, new Runnable() {
      @Override
      public void run() {
        openNaviMovieDefault();
      }
    });
    TextView input = hasViews.internalFindViewById(R.id.et_search_input);
    if (input != null) {
      input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
          // The parent's result goes back to the framework: true consumes the editor action, such
          // as the keyboard's search key, and false lets default handling run.
          return MediaSearchPagerFragment2_.this.onEditorAction(actionId);
        }
      });
      // Only afterTextChanged forwards, passing the finished Editable after each change, including
      // text set or cleared from code.
      input.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          onSearchTextChanged(s);
        }
      });
    }
    // Every field above is bound before the page sets itself up.
    initPage();
  }

  /**
   * Looks up id through the given finder and, when the view exists, replaces any click listener it
   * already has with one that runs action; a missing view is skipped silently.
   */
  public static void onClick(HasViews hasViews, int id, final Runnable action) {
    View view = hasViews.internalFindViewById(id);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          action.run();
        }
      });
    }
  }

  public static class Builder extends FragmentBuilder<Builder, MediaSearchPagerFragment2> {

    public Builder isMainPage(boolean isMainPage) {
      // Stored under the same key readArguments checks, and it reaches the fragment through
      // setArguments in build.
      args.putBoolean("isMainPage", isMainPage);
      return this;
    }

    @Override
    public MediaSearchPagerFragment2 build() {
      // Creates the subclass, so the argument reading and view binding above run for the returned
      // fragment.
      MediaSearchPagerFragment2_ fragment_ = new MediaSearchPagerFragment2_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
