/*
 * Concrete subclass of ComicHomePagerFragment3 that supplies its layout, view lookup and bean
 * storage. onCreate registers this fragment with its own OnViewChangedNotifier, and onCreateView
 * inflates fragment_pager_home_comic3 unless the parent already returned a view. onViewCreated
 * then fires onViewChanged, which binds every view field and calls initPage. onDestroyView drops
 * those references again, and builder() creates instances with arguments.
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

public final class ComicHomePagerFragment3_ extends ComicHomePagerFragment3 implements BeanHolder, HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans_ = new HashMap<>();
    public View rootView_;

    /**
     * Entry point for creating this fragment; the builder's build returns this subclass.
     */
    public static ComicHomePagerFragment3_.FragmentBuilder_ builder() {
        return new ComicHomePagerFragment3_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before a view exists or after onDestroyView, so the result depends on the
        // lifecycle stage.
        return rootView_ == null ? null : rootView_.findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast from the map; a class that was never stored returns null.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in injectFields_ land on this fragment's viewNotifier,
        // and restoring afterwards leaves the previously active notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        injectFields_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view takes precedence; the layout is inflated only when the parent returns
        // null.
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_pager_home_comic3, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the bound views after the view is destroyed stops the fragment from holding the
        // old hierarchy; they are bound again on the next onViewChanged.
        rootView_ = null;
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
        bannerImage = null;
        refreshLayout = null;
        homeList = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only once the view exists, so every lookup finds its view.
        viewNotifier.notifyViewChanged(this);
    }

    public final void injectFields_(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // app is assigned during onCreate, before any view is built; initViews and
        // initBannerAdapter both read it.
        app = BaseLocationApplication_.getInstance();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ComicHomePagerFragment3_.FragmentBuilder_, ComicHomePagerFragment3> {

        @Override
        public ComicHomePagerFragment3 build() {
            // Builds this subclass rather than the base class, so the view binding above applies,
            // and attaches the builder's args.
            ComicHomePagerFragment3_ fragment_ = new ComicHomePagerFragment3_();
            fragment_.setArguments(args);
            return fragment_;
        }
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
        bannerImage = (ImageView) finder.internalFindViewById(R.id.iv_banner_bg);
        refreshLayout = (SmartRefreshLayout) finder.internalFindViewById(R.id.rl_refresh_root);
        homeList = (RecyclerView) finder.internalFindViewById(R.id.rv_home_list);
        // initPage runs only after every view field above has been bound.
        this.initPage();
    }
}
