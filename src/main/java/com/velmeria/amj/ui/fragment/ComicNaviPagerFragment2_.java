/*
 * Binds ComicNaviPagerFragment2 to its layout and wires its view fields and click handlers.
 * onCreate briefly installs this fragment's own OnViewChangedNotifier, so that initInjection
 * registers the fragment with it and sets app. onCreateView inflates fragment_pager_comic_navi2
 * unless the parent already returned a view. onViewCreated then fires the notifier, which calls
 * onViewChanged to look up every view by id, attach the search click handlers and call initPage.
 * onDestroyView clears the root and every bound field, so lookups return null until the next view
 * is created.
 */
package com.velmeria.amj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velmeria.amj.global.BaseLocationApplication_;
import com.velmeria.amj.ui.view.magicindicator.MagicIndicator;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComicNaviPagerFragment2_
        extends ComicNaviPagerFragment2
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root of the current view. It is null before onCreateView and after onDestroyView, which is
     * when internalFindViewById returns null.
     */
    private View rootView_;

    private final OnViewChangedNotifier viewHolder_ = new OnViewChangedNotifier();
    /**
     * Store for getBean and putBean, kept per fragment and keyed by class; a second put for the
     * same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView_ == null) {
            return null;
        }
        // Unchecked cast, so asking for the wrong view type fails with a ClassCastException where
        // the result is used, not here.
        return ((T) rootView_.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout come back null; the click setup below checks each view for
        // null before attaching a listener.
        this.searchButton = hasViews.internalFindViewById(R.id.ll_search_root);
        this.hotSearchLayout = hasViews.internalFindViewById(R.id.view_search_media);
        this.placeholderView = hasViews.internalFindViewById(R.id.fl_pager_title);
        this.backButton = hasViews.internalFindViewById(R.id.iv_activity_back);
        this.mineMenuIcon = ((ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu));
        this.headerText = ((TextView) hasViews.internalFindViewById(R.id.tv_pager_title));
        this.searchInput = ((TextView) hasViews.internalFindViewById(R.id.tv_search_media));
        this.notifyLayout = hasViews.internalFindViewById(R.id.ll_app_notify);
        this.notifyText = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_content));
        this.notifyActionText = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm));
        this.progressBar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress));
        this.adContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container));
        this.naviContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_navi_view));
        this.searchWhiteText = ((TextView) hasViews.internalFindViewById(R.id.tv_search_media_white));
        this.searchBlackText = ((TextView) hasViews.internalFindViewById(R.id.tv_search_media_black));
        this.magicIndicator = ((MagicIndicator) hasViews.internalFindViewById(R.id.magic_indicator_comic));
        this.viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.vp_comic_pager));
        {
            View view = this.searchWhiteText;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ComicNaviPagerFragment2_.this.openSearchFromWhite();
                    }

                }
                );
            }
        }
        {
            View view = this.searchBlackText;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ComicNaviPagerFragment2_.this.openSearchFromBlack();
                    }

                }
                );
            }
        }
        {
            // A tap anywhere on the navigation container also opens search, unless a child with
            // its own click listener, such as a search label, takes the tap first.
            View view = this.naviContainer;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ComicNaviPagerFragment2_.this.openSearchFromNavi();
                    }

                }
                );
            }
        }

        // Runs last, after every field and listener is set, so it can use any bound view.
        initPage();
    }

    private void initInjection(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // viewHolder_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = BaseLocationApplication_.getInstance();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the length of injection and then restores the
        // previous one, so the registration lands here and not on an enclosing notifier.
        OnViewChangedNotifier previousViewHolder = OnViewChangedNotifier.replaceNotifier(viewHolder_);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHolder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container,  savedInstanceState);
        if (rootView_ == null) {
            // Inflates with attachToRoot false, leaving it to the container to add the view.
            rootView_ = inflater.inflate(R.layout.fragment_pager_comic_navi2, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view tree be collected while the fragment
        // instance itself lives on.
        rootView_ = null;
        this.searchButton = null;
        this.hotSearchLayout = null;
        this.placeholderView = null;
        this.backButton = null;
        this.mineMenuIcon = null;
        this.headerText = null;
        this.searchInput = null;
        this.notifyLayout = null;
        this.notifyText = null;
        this.notifyActionText = null;
        this.progressBar = null;
        this.adContainer = null;
        this.naviContainer = null;
        this.searchWhiteText = null;
        this.searchBlackText = null;
        this.magicIndicator = null;
        this.viewPager = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the view exists, so the lookups in it can find their
        // targets.
        viewHolder_.notifyViewChanged(this);
    }

}
