/*
 * Shows a paged list of detail entries under a single placeholder header, loading pages through an
 * RxJava stream from getApiService. initViews configures the refresh layout and builds a vlayout
 * DelegateAdapter whose sub-adapters are the PlaceholderAdapter followed by the DetailAdapter,
 * both kept in adapters. loadList fetches the page held in pageNum, merges it into beans, which
 * the DetailAdapter displays, and sets the load-more switch; pull-to-refresh resets pageNum to 1
 * first. Item clicks open a web page, a search by star name or a detail screen, and each click is
 * recorded against the ad container. Loading also starts on resume and through loadData whenever
 * beans is empty.
 */
package com.velmeria.amj.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.ad.AdClickRecorder;
import com.velmeria.amj.adapter.DetailAdapter;
import com.velmeria.amj.adapter.PlaceholderAdapter;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.NaviMovieActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.androidannotations.api.UiThreadExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MediaAdventurePagerFragment extends BaseRestFragment {

    /**
     * The order of this list is the display order: the header first, then the list, as added by
     * initAdapters.
     */
    public final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    public final List<AmjDetailBean> beans = new ArrayList<>();
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public DetailAdapter adapter;
    public PlaceholderAdapter headerAdapter;
    /**
     * By default initViews hides the placeholder view; set this to false before initViews to show
     * it.
     */
    public boolean hideHeader = true;


    public final void initRecyclerView() {
        VirtualLayoutManager manager = new VirtualLayoutManager(app);
        recyclerView.setLayoutManager(manager);
        // A dedicated pool that keeps up to 30 recycled views of view type 0, so scrolling a long
        // list can reuse views instead of inflating new ones.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 30);
        recyclerView.setRecycledViewPool(viewPool);
        // Kept only as a local; the fragment reaches its sub-adapters through adapter and
        // headerAdapter instead.
        DelegateAdapter delegateAdapter = new DelegateAdapter(manager, true);
        initAdapters();
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);

    }

    @Override
    public void initListeners() {
        //点击监听
        adapter.setOnItemClickListener(new BaseRecyclerAdapter
                .OnItemClickListener<AmjDetailBean, DetailAdapter.GridViewHolder>() {
            @Override
            public void onItemClick
                    (AmjDetailBean bean, DetailAdapter.GridViewHolder holder,
                     int position, int viewType) {
                // The order of checks matters: an entry that passes isSixRoomRes opens the web
                // page even if it would also pass isActorStar.
                if (bean.isSixRoomRes()) {
                    NormalWebViewActivity_.intent(activity)
                            .withLoadUrl(bean.getPlayUrl())
                            .withWebTitle(bean.getTitle())
                            .withSecondlyTitle(bean.getAlias())
                            .start();
                } else if (bean.isActorStar()) {
                    // Star entries open a search for the star's name instead of a detail screen.
                    String starName = bean.getStarName();
                    UserModel.getInstance().startSearchResultActivity(app, starName);
                } else {
                    UserModel.getInstance().startAmjDetailActivity(activity, bean);
                }
                // Recorded after every branch, so each item click is counted once, whichever
                // screen opens.
                trackBannerClick();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the response a first page, which clears beans and
                // recomputes the header placeholder; the banner ad is requested again at the same
                // time.
                pageNum = 1;
                loadList();
                showBannerAd();
            }
        });

        refreshLayout
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        // Uses the pageNum that the previous response advanced, so there is no
                        // reset here.
                        loadList();
                    }
                });
    }

    public final void initHeaderAdapter() {
        List<Object> headerItems = new ArrayList<>();
        // A single dummy item gives the header adapter one row.
        headerItems.add(new Object());
        headerAdapter = new PlaceholderAdapter(activity, headerItems);
        adapters.add(headerAdapter);
    }

    @Override
    public void initViews() {
        if (placeholderView != null) {
            // headerText is only touched when placeholderView exists, so a layout without the
            // placeholder skips both updates.
            headerText.setText("" + '"' + "高分热榜" + '"');
            placeholderView.setVisibility(hideHeader ? View.GONE : View.VISIBLE);
        }
        initRefreshLayout();
        initRecyclerView();
    }

    /**
     * Fetches page pageNum of size pageSize without descriptions or episodes and merges it into
     * beans; the indicators and activity state are reset in onError or onComplete through
     * finishRefresh.
     */
    public final void loadList() {
        HashMap<String, Object> params = buildParams();
        params.put("withDesc", false);
        params.put("withEpisodes", false);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        // The loading dialog appears only when the page is resumed, so loads started in the
        // background show no dialog.
        if (isResumed()) {
            createLoadingDialog("正在加载");
        }
        getApiService().getDetailList
                (params)
                .compose(SchedulerUtils.<
                        BaseResponse<AmjDetailListBean>>applySchedulers())
                .compose(SchedulerUtils.<
                        BaseResponse<AmjDetailListBean>>errorResumeTransformer())
                .
                        subscribe(new Observer<BaseResponse<AmjDetailListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<AmjDetailListBean> response) {
                        try {
                            if (isDestroyed()) {
                                return;
                            }
                            // Stops once refreshLayout is unset, because the load-more switching
                            // below relies on it.
                            if (refreshLayout == null) {
                                return;
                            }
                            if (response == null) {
                                return;
                            }
                            AmjDetailListBean listData = response.getData();
                            if (response.getData() == null) {
                                return;
                            }
                            List<AmjDetailBean> newKnockBeanList = listData.getList();
                            if (newKnockBeanList == null) {
                                return;
                            }
                            // On a first page the header shows its placeholder exactly when the
                            // page is empty, and load-more is switched off for an empty result.
                            if (listData.isFirstPage()) {
                                beans.clear();
                                if (headerAdapter != null) {
                                    boolean showPlaceHolder = newKnockBeanList.isEmpty();
                                    headerAdapter.setShowPlaceholder(showPlaceHolder);
                                    refreshLayout.setEnableLoadMore(!showPlaceHolder);
                                }
                            }
                            // This branch runs after the first-page branch and sets load-more
                            // again, so its result wins: an empty first page that is not the last
                            // page still ends with load-more on.
                            if (listData.isLastPage()) {
                                SmartRefreshLayout refreshLayout = MediaAdventurePagerFragment.this.refreshLayout;
                                if (refreshLayout != null) {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                SmartRefreshLayout refreshLayout = MediaAdventurePagerFragment.this.refreshLayout;
                                if (refreshLayout != null) {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                // pageNum advances only while more pages exist; for example, if
                                // the server reports 3 as the next page after page 2, the next
                                // load-more asks for page 3, and on the last page pageNum stays
                                // where it is.
                                pageNum = listData.getNextPage();
                            }
                            if (!newKnockBeanList.isEmpty()) {
                                beans.addAll(newKnockBeanList);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // An exception while merging is reported instead of crashing the
                            // subscriber, and beans keeps whatever was added before it.
                            ErrorReporter.report(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // Failure still ends the spinners and resets the activity state,
                            // because in RxJava onError replaces onComplete and the two are never
                            // both called.
                            finishRefresh();
                        } catch (Exception e1) {
                            ErrorReporter.report(e1);
                        }
                    }

                    @Override
                    public void onComplete() {
                        try {
                            finishRefresh();
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }
                });
    }

    public final void finishRefresh() {
        // Called from both terminal callbacks of loadList, and resets the activity state before
        // closing the indicators.
        resetActivityState();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public final void trackBannerClick() {
        // Stores the click against the ad container under a fixed key.
        AdClickRecorder.record(adContainer, "hooliganism_banner_click_date13_tzy");
    }

    @Override
    public void loadData() {
        // Loads only when nothing is shown yet, so coming back to this page keeps the pages
        // already loaded.
        loadIfEmpty();
    }

    public void openNaviMovie() {
        NaviMovieActivity_.intentBuilder(activity).start();
    }

    public void loadIfEmpty() {
        if (beans.isEmpty()) {
            loadList();
        }
    }

    public final void initAdapter() {
        adapter = new DetailAdapter(activity, beans,3);
        adapters.add(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending UI-thread tasks registered under this id so that none of them run after
        // destruction.
        UiThreadExecutor.cancelAll("recommend-delayLoadData4NetWork");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.setLightStatusBar(activity);
        // Clears the same pending tasks on resume, then reloads only if the list is still empty.
        UiThreadExecutor.cancelAll("recommend-delayLoadData4NetWork");
        if (beans.isEmpty()) {
            loadList();
        }
    }

    public final void initAdapters() {
        // If building the header fails, initAdapter is skipped as well and adapter stays null;
        // loadList checks for that before notifying.
        try {
            initHeaderAdapter();
            initAdapter();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void initRefreshLayout() {
        // Enables pull-to-refresh and load-more, with load-more firing automatically near the end
        // of the list; loadList later turns load-more off on the last page.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public int getAdRequestCode() {
        return 10012;
    }

    @Override
    public void initData() {}

    @Override
    public boolean shouldReload() {
        return false;
    }

    @Override
    public boolean needLoadData() {
        return true;
    }
}
