/*
 * Subclass of MediaHomePagerFragment that wires up its views and beans through the
 * AndroidAnnotations runtime. onCreate makes viewNotifier the current notifier while initBeans
 * registers this fragment and sets app, then restores the previous one. onViewCreated fires the
 * notifier, and the callback onViewChanged looks up each view by id before calling initPage.
 * onDestroyView drops every view reference, and Builder creates instances with their arguments
 * attached.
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

public final class MediaHomePagerFragment_
    extends MediaHomePagerFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Keyed by class, so putBean for a class already present replaces the earlier bean.
     */
    public final Map<Class<?>, Object> beanMap = new HashMap<Class<?>, Object> ();
    public View rootView;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, which is before onCreateView or after onDestroyView;
        // the unchecked cast means a wrong type fails only at the caller.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beanMap.get(beanClass));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap initBeans so that registerOnViewChangedListener registers with this
        // fragment's viewNotifier, and restoring afterwards gives the outer notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the base class supplies no view; attachToRoot is
        // false because the fragment's view is attached by the fragment manager.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pager_home_media, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References are cleared after super.onDestroyView, so the base teardown still sees the
        // views.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and initPage run only after the base class has finished its own onViewCreated.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews sourceView) {
        this.searchButton = sourceView.internalFindViewById(R.id.ll_search_root);
        this.hotSearchLayout = sourceView.internalFindViewById(R.id.view_search_media);
        this.placeholderView = sourceView.internalFindViewById(R.id.fl_pager_title);
        this.backButton = sourceView.internalFindViewById(R.id.iv_activity_back);
        this.mineMenuIcon = ((ImageView) sourceView.internalFindViewById(R.id.iv_mine_menu));
        this.headerText = ((TextView) sourceView.internalFindViewById(R.id.tv_pager_title));
        this.searchInput = ((TextView) sourceView.internalFindViewById(R.id.tv_search_media));
        this.notifyLayout = sourceView.internalFindViewById(R.id.ll_app_notify);
        this.notifyText = ((TextView) sourceView.internalFindViewById(R.id.tv_notify_content));
        this.notifyActionText = ((TextView) sourceView.internalFindViewById(R.id.tv_notify_confirm));
        this.progressBar = ((NumberProgressBar) sourceView.internalFindViewById(R.id.pb_download_progress));
        this.adContainer = ((ViewGroup) sourceView.internalFindViewById(R.id.rl_banner_container));
        this.refreshLayout = ((SmartRefreshLayout) sourceView.internalFindViewById(R.id.rl_refresh_root));
        this.recyclerView = ((RecyclerView) sourceView.internalFindViewById(R.id.rv_home_list));
        // initPage runs only after every view field has been assigned.
        initPage();
    }

    public final void initBeans(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = BaseLocationApplication_.getInstance();
    }

    public static class Builder
        extends FragmentBuilder<Builder, MediaHomePagerFragment>
    {


        @Override
        public MediaHomePagerFragment build() {
            // build returns this subclass, not the base class, so the bean and view wiring above
            // takes place, and args holds whatever was set on the builder.
            MediaHomePagerFragment_ fragment_ = new MediaHomePagerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
