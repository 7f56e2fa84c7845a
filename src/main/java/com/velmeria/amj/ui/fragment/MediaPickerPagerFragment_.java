/*
 * Extends MediaPickerPagerFragment to set its application reference and its view fields, and sends
 * clicks on the four filter labels and the movie navigation entry to the parent's handlers. During
 * onCreate the fragment registers itself with its own OnViewChangedNotifier. onCreateView keeps
 * the root view in contentView_, and onViewCreated fires the notifier so onViewChanged can look up
 * each view in that root, attach the listeners and finally call initPage. onDestroyView drops the
 * root and every bound field, and beans_ holds the objects stored through the BeanHolder calls.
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
 * Binds views and routes the filter clicks for MediaPickerPagerFragment. Create it through builder()
 * so this binding runs.
 */
public final class MediaPickerPagerFragment_ extends MediaPickerPagerFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while onCreate has it installed as the current notifier;
     * in the code shown that is only this fragment itself.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class, so putting a second bean of the same class replaces the first one, and
     * getBean returns null for a class that was never put.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Root of the view hierarchy from onCreateView until onDestroyView; it is null outside that
     * span, which makes internalFindViewById return null.
     */
    public View contentView_;

    public static MediaPickerPagerFragment_.Builder builder() {
        return new MediaPickerPagerFragment_.Builder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in initInjections goes to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so app is already set when the parent's onCreate uses it.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whatever notifier was current before, so listeners registered later elsewhere
        // do not land in this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public final void initInjections(Bundle savedInstanceState) {
        // Registers with the notifier that is current at the time of the call, which onCreate has
        // just set to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = BaseLocationApplication_.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; only when it returns null is
        // fragment_pager_media_picker inflated, with attachToRoot false because the fragment
        // manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pager_media_picker, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super.onViewCreated, so the parent's own step runs first, and
        // contentView_ is already set when onViewChanged searches it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound field lets the old hierarchy be released while the
        // fragment object lives on; the next onCreateView and onViewChanged pair binds them again.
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
        typeTextView = null;
        regionTextView = null;
        tagTextView = null;
        sortTextView = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked, so a wrong target type only fails with ClassCastException where
        // the caller assigns the result.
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
        // An id that the layout lacks leaves its field null instead of failing; a cast only throws
        // when a view of another type carries the id.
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
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_picker_list));
        typeTextView = ((TextView) hasViews.internalFindViewById(R.id.tv_picker_type));
        regionTextView = ((TextView) hasViews.internalFindViewById(R.id.tv_picker_region));
        tagTextView = ((TextView) hasViews.internalFindViewById(R.id.tv_picker_tag));
        sortTextView = ((TextView) hasViews.internalFindViewById(R.id.tv_picker_sort));
        {
            // The filter label is looked up a second time to attach its listener; the null check
            // skips any id the layout lacks, so no click is routed for it.
            View view = hasViews.internalFindViewById(R.id.tv_picker_type);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MediaPickerPagerFragment_.this.showTypePicker();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_picker_region);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MediaPickerPagerFragment_.this.showRegionPicker();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_picker_tag);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MediaPickerPagerFragment_.this.showTagPicker();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_picker_sort);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MediaPickerPagerFragment_.this.showSortPicker();
                    }
                });
            }
        }
        {
            // tv_navi_movie has no field of its own and is looked up only to route its click.
            View view = hasViews.internalFindViewById(R.id.tv_navi_movie);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MediaPickerPagerFragment_.this.openNaviMovie();
                    }
                });
            }
        }
        // Called last, so the parent's setup sees every field bound and every listener attached;
        // it runs again for each new view created after onDestroyView.
        initPage();
    }

    /**
     * Collects arguments in the Bundle inherited from FragmentBuilder and turns them into a
     * configured fragment.
     */
    public static class Builder extends FragmentBuilder<MediaPickerPagerFragment_.Builder, MediaPickerPagerFragment> {

        @Override
        public MediaPickerPagerFragment build() {
            // Builds the subclass so injection and view binding happen.
            MediaPickerPagerFragment_ fragment_ = new MediaPickerPagerFragment_();
            // Attaches the builder's Bundle before the fragment is added, so getArguments returns
            // it during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
