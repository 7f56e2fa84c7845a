/*
 * Subclass of NewsListFragment that supplies its arguments, layout and views. onCreate reads the
 * hideMenuButton argument and registers this fragment for view-change notices; onCreateView
 * inflates fragment_pager_news when the parent returns no view. onViewCreated then triggers
 * onViewChanged, which finds every view field by id and calls initPage. onDestroyView drops those
 * references again, and Builder creates the fragment with its argument already set.
 */
package com.velmeria.amj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsListFragment_ extends NewsListFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-fragment notifier that onCreate installs during injection, so this fragment's listener
     * registers here and not on another notifier.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public View contentView_;

    public static NewsListFragment_.Builder builder() {
        return new NewsListFragment_.Builder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this fragment's notifier swapped in, the registration in initInjections lands on
        // onViewChangedNotifier_; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so hideMenuButton and app are already set when the parent's
        // onCreate code runs.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Store behind getBean and putBean, keyed by class; a class with no entry yields null.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<>();

    public final void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        app = BaseLocationApplication_.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes priority; the fallback inflates without attaching, because
        // the fragment manager adds the returned view to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pager_news, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every view reference so none outlive their view; internalFindViewById then
        // returns null until a new view is created.
        contentView_ = null;
        searchButton = null;
        hotSearchLayout = null;
        placeholderView = null;
        backButton = null;
        menuButton = null;
        headerText = null;
        searchInput = null;
        notifyLayout = null;
        notifyText = null;
        notifyActionText = null;
        progressBar = null;
        adContainer = null;
        refreshLayout = null;
        menuButton = null;
        recyclerView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, which initInjections registered, so view fields
        // are bound only once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView or after onDestroyView, when contentView_ is null.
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
        // Each lookup searches contentView_; an id absent from the layout leaves its field null.
        searchButton = hasViews.internalFindViewById(R.id.ll_search_root);
        hotSearchLayout = hasViews.internalFindViewById(R.id.view_search_media);
        placeholderView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backButton = hasViews.internalFindViewById(R.id.iv_activity_back);
        menuButton = hasViews.internalFindViewById(R.id.iv_mine_menu);
        headerText = ((TextView) hasViews.internalFindViewById(R.id.tv_pager_title));
        searchInput = ((TextView) hasViews.internalFindViewById(R.id.tv_search_media));
        notifyLayout = hasViews.internalFindViewById(R.id.ll_app_notify);
        notifyText = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_content));
        notifyActionText = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm));
        progressBar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress));
        adContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container));
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.rl_refresh_root));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_news_list));
        // initPage runs last, after every field, including refreshLayout, menuButton and
        // recyclerView, has been assigned.
        initPage();
    }

    public final void readArguments() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, hideMenuButton keeps its current value, false for a new instance,
            // so the menu button is shown.
            if (args_.containsKey("hideMenuButton")) {
                hideMenuButton = args_.getBoolean("hideMenuButton");
            }
        }
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, NewsListFragment> {

        /**
         * Kept in the arguments bundle so readArguments restores it in onCreate, including when
         * the fragment is recreated.
         */
        public Builder hideMenuButton(boolean hideMenuButton) {
            args.putBoolean("hideMenuButton", hideMenuButton);
            return this;
        }

        @Override
        public NewsListFragment build() {
            // Builds this subclass rather than NewsListFragment, so the view binding and argument
            // reading above take effect.
            NewsListFragment_ fragment_ = new NewsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
