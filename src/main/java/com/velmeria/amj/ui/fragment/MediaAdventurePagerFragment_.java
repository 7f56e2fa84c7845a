/*
 * Adds lifecycle wiring to MediaAdventurePagerFragment. In onCreate, with this fragment's notifier
 * made current, initInjections registers the listener, copies isMainPage into hideHeader and sets
 * app, all before the parent's onCreate. onViewCreated fires the notifier, and onViewChanged then
 * binds the search, header, notice, progress, banner, refresh and list views, attaches the navi
 * movie click and calls initPage. onDestroyView clears the bound fields, and beans are kept in a
 * map keyed by class.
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
 * Binds views and reads the builder's arguments for MediaAdventurePagerFragment. Create it
 * through builder() so this binding runs.
 */
public final class MediaAdventurePagerFragment_ extends MediaAdventurePagerFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-fragment notifier; only the listener registered during onCreate is attached to it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Current view root, set in onCreateView and cleared in onDestroyView; all lookups depend on
     * it.
     */
    public View contentView_;

    public static MediaAdventurePagerFragment_.Builder builder() {
        return new MediaAdventurePagerFragment_.Builder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in initInjections goes to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the displaced notifier keeps this fragment's notifier from collecting
        // listeners registered after onCreate.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public final void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied before super.onCreate runs, so the parent's onCreate already sees
        // hideHeader set.
        readArguments();
        app = BaseLocationApplication_.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The adventure media layout is inflated only if the parent returned no view.
            contentView_ = inflater.inflate(R.layout.fragment_pager_adventure_media, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, so contentView_ is set and onViewChanged can find its
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing contentView_ makes any later lookup return null; the lines below drop every
        // other reference into the old view tree.
        contentView_ = null;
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
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast to the view type the caller expects; a mismatch fails at the caller's
        // assignment.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Null when no bean of that class has been put; a second putBean for the same class
        // replaces the first.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchButton = hasViews.internalFindViewById(R.id.ll_search_root);
        hotSearchLayout = hasViews.internalFindViewById(R.id.view_search_media);
        placeholderView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backButton = hasViews.internalFindViewById(R.id.iv_activity_back);
        mineMenuIcon = ((ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu));
        headerText = ((TextView) hasViews.internalFindViewById(R.id.tv_pager_title));
        searchInput = ((TextView) hasViews.internalFindViewById(R.id.tv_search_media));
        notifyLayout = hasViews.internalFindViewById(R.id.ll_app_notify);
        notifyText = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_content));
        notifyActionText = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm));
        progressBar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress));
        adContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container));
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.rl_refresh_root));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_adventure_list));
        // The navi movie entry is optional; when the layout has no such view, no click handler is
        // attached.
        View naviMovieView = hasViews.internalFindViewById(R.id.tv_navi_movie);
        if (naviMovieView != null) {
            naviMovieView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaAdventurePagerFragment_.this.openNaviMovie();
                }
            });
        }
        // initPage runs only after every field above and the click handler are in place.
        initPage();
    }

    public final void readArguments() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Not given, the header stays hidden, as on the home tab.
            if (args_.containsKey("isMainPage")) {
                hideHeader = args_.getBoolean("isMainPage");
            }
        }
    }

    public static class Builder extends FragmentBuilder<MediaAdventurePagerFragment_.Builder, MediaAdventurePagerFragment> {

        public MediaAdventurePagerFragment_.Builder isMainPage(boolean isMainPage) {
            // Stored under the key readArguments checks; without this call the key is absent and
            // hideHeader is left unchanged.
            args.putBoolean("isMainPage", isMainPage);
            return this;
        }

        @Override
        public MediaAdventurePagerFragment build() {
            // Builds the subclass so injection and view binding happen.
            MediaAdventurePagerFragment_ fragment_ = new MediaAdventurePagerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
