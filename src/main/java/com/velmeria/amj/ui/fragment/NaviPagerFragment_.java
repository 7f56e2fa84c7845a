/*
 * Prepares NaviPagerFragment's arguments, dependencies and views around the fragment lifecycle.
 * builder() gathers arguments under fixed keys, and build() places them on an instance of this
 * subclass. onCreate installs this fragment's notifier, registers the fragment and copies the
 * arguments into fields through readArguments, all before super.onCreate. onCreateView keeps or
 * inflates the navigation layout. onViewCreated fires the notifier, so onViewChanged binds the
 * header, notify bar, banner, refresh layout and list and then calls initPage. onDestroyView
 * clears the content view and each field bound there.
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
 * Binds views and reads the builder's arguments for NaviPagerFragment. Create it through builder()
 * so this binding runs.
 */
public final class NaviPagerFragment_ extends NaviPagerFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Receives this fragment's registration during onCreate and is fired once per created view in
     * onViewCreated.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * A later putBean for the same class overwrites the earlier bean.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public View contentView_;

    public static NaviPagerFragment_.Builder builder() {
        return new NaviPagerFragment_.Builder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in initInjections goes to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so isEmptyMode, sortOrder, regionFilter, typeFilter and app
        // already hold their values when the superclass's onCreate runs.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so later registrations elsewhere do not
        // reach this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public final void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        app = BaseLocationApplication_.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching, because the fragment manager adds the returned view to
            // the container.
            contentView_ = inflater.inflate(R.layout.fragment_pager_navi, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super, once contentView_ is set, so the lookups in onViewChanged find the
        // new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references stops a fragment kept without its view from holding the old
        // hierarchy.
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
        // Before onCreateView or after onDestroyView, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null. On the casting lines, a view of another type throws
        // ClassCastException.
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
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_navi_list));
        // Called last, so it sees every field above already assigned, or null where an id was
        // missing.
        initPage();
    }

    public final void readArguments() {
        // Null when the fragment was created without builder() or setArguments. In that case every
        // field keeps its default.
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A key that was not given keeps the field's default.
            if (args_.containsKey("sIsShowFinish")) {
                // Keys are the names of the fields the values were once meant for, not the
                // builder's method names. Example: builder().showTopBar(true).build() stores true
                // under sIsShowFinish, which lands here in isEmptyMode.
                isEmptyMode = args_.getBoolean("sIsShowFinish");
            }
            if (args_.containsKey("mCurrentSort")) {
                // A key stored with a null string still passes containsKey, so the field becomes
                // null instead of keeping its default.
                sortOrder = args_.getString("mCurrentSort");
            }
            if (args_.containsKey("mScreeningCountry")) {
                regionFilter = args_.getString("mScreeningCountry");
            }
            if (args_.containsKey("mCurrentType")) {
                typeFilter = args_.getString("mCurrentType");
            }
        }
    }

    /**
     * Each setter writes one key into the inherited args bundle and returns the builder for
     * chaining. A repeated call for the same key overwrites the earlier value, so the last call
     * wins.
     */
    public static class Builder extends FragmentBuilder<NaviPagerFragment_.Builder, NaviPagerFragment> {

        public NaviPagerFragment_.Builder showTopBar(boolean sIsShowFinish) {
            args.putBoolean("sIsShowFinish", sIsShowFinish);
            return this;
        }

        // NaviPagerFragment has no field for it (its filter flag is private), so it is not read.
        public NaviPagerFragment_.Builder isFullList(boolean sSingleTypeShow) {
            args.putBoolean("sSingleTypeShow", sSingleTypeShow);
            return this;
        }

        /**
         * Feeds sortOrder through the mCurrentSort key. region and genre likewise feed
         * regionFilter and typeFilter.
         */
        public NaviPagerFragment_.Builder categoryId(String mCurrentSort) {
            args.putString("mCurrentSort", mCurrentSort);
            return this;
        }

        public NaviPagerFragment_.Builder region(String mScreeningCountry) {
            args.putString("mScreeningCountry", mScreeningCountry);
            return this;
        }

        public NaviPagerFragment_.Builder genre(String mCurrentType) {
            args.putString("mCurrentType", mCurrentType);
            return this;
        }

        @Override
        public NaviPagerFragment build() {
            // Builds the subclass so injection and view binding happen.
            NaviPagerFragment_ fragment_ = new NaviPagerFragment_();
            // The arguments are attached before the fragment is used, so getArguments in
            // readArguments sees them during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
