/*
 * Shows a paged grid of VIP drama details with pull-to-refresh and load-more. initViews sets up
 * the refresh layout and a VirtualLayoutManager recycler whose DelegateAdapter wraps a single
 * DetailAdapter over detailList. initListeners then wires item clicks and both refresh gestures to
 * initData, which calls loadData. loadData requests page pageNum, and its observer replaces or
 * extends detailList, advances pageNum and stops the indicators. initListeners dereferences
 * adapter, so initViews must run before it.
 */
package com.velmeria.amj.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.adapter.DetailAdapter;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * vip大会员
 */
public class VipMediaActivity extends BaseRestActivity {
    /**
     * Theme read from the launching intent; when non-empty it replaces the fixed title on every
     * load.
     */
    String themeParam;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    DetailAdapter adapter;
    /**
     * Sections handed to the DelegateAdapter; only the DetailAdapter is added, so there is one
     * section.
     */
    private final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * onNext clears or appends to this same list in place and then notifies the adapter, rather
     * than handing over a new list.
     */
    private final List<AmjDetailBean> detailList = new ArrayList<>();

    /**
     * Load-more fires automatically at the list end; onNext later switches load-more off on the
     * last page.
     */
    private void configureRefresh() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initData() {
        loadData();
    }

    private void initAdapter() {
        adapter = new DetailAdapter(currentActivity, detailList, 3);
        // initListeners calls adapter.setOnItemClickListener, so it fails with a null adapter if
        // this has not run first.
        adapters.add(adapter);
    }

    private void initRecyclerView() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(locationApp);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // View type 0 keeps up to 10 * 3 = 30 spare holders, so scrolling a long grid reuses views
        // instead of inflating new ones.
        recycledViewPool.setMaxRecycledViews(0, 10 * 3);
        recyclerView.setRecycledViewPool(recycledViewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        // Fills adapters before the list is passed to setAdapters below.
        initAdapter();
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void loadData() {
        // The title is reapplied on every load, including refresh and load-more.
        showThemeTitle(themeParam);
        HashMap<String, Object> hashMap = buildParamMap();
        hashMap.put("withDesc", false);
        hashMap.put("withEpisodes", false);
        // Fixed page size of 9; pageNum is the next page from the last response, or 1 after a
        // pull-to-refresh.
        hashMap.put("pageSize", 9);
        hashMap.put("pageNum", pageNum);
        getApiService().fetchDetailList(hashMap)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AmjDetailListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<AmjDetailListBean> data) {
                        // A response can arrive after the screen is gone or before views are
                        // bound; each guard drops it silently and the indicators are stopped by
                        // onComplete or onError instead.
                        if (isDestroyed()) {
                            return;
                        }
                        if (refreshLayout == null) {
                            return;
                        }
                        if (data == null) {
                            return;
                        }
                        AmjDetailListBean amjDetailListBean = data.getData();
                        if (data.getData() == null) {
                            return;
                        }
                        List<AmjDetailBean> detailBeanList = amjDetailListBean.getList();
                        if (detailBeanList == null) {
                            return;
                        }
                        // pageNum advances to the server-supplied next page, so a response with
                        // nextPage 3 makes the following load-more ask for page 3.
                        pageNum = amjDetailListBean.getNextPage();
                        if (amjDetailListBean.isFirstPage()) {
                            // A response flagged as the first page replaces the list instead of
                            // extending it, so a refresh drops stale rows.
                            detailList.clear();
                        }
                        // Load-more stays enabled until the last page, and a later first page
                        // enables it again.
                        refreshLayout.setEnableLoadMore(!amjDetailListBean.isLastPage());
                        detailList.addAll(detailBeanList);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If an error reaches here, only the dialog and indicators are stopped;
                        // the list and pageNum are left as they were.
                        finishRefreshing();
                    }

                    @Override
                    public void onComplete() {
                        finishRefreshing();
                    }
                });
    }

    @Override
    public void initViews() {
        // hintClickView is bound to the pager-title frame; making it visible shows the fixed title
        // until loadData swaps in a theme.
        hintClickView.setVisibility(View.VISIBLE);
        notifyTitleView.setText("VIP大会员剧");
        configureRefresh();
        initRecyclerView();
    }

    @Override
    public void initListeners() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, DetailAdapter.GridViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean bean, DetailAdapter.GridViewHolder holder, int position, int type) {
                UserModel.getInstance().startAmjDetailActivity(currentActivity, bean);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Requests page 1; onNext clears the list only when the response is flagged as the
                // first page.
                pageNum = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more reuses the pageNum stored by the last onNext, so pages follow the
                // server's nextPage.
                initData();
            }
        });
    }

    /**
     * The theme the screen was opened with becomes its title; without one the title stays.
     */
    public void showThemeTitle(String theme) {
        if (!isEmptyText(theme) && notifyTitleView != null) {
            notifyTitleView.setText(theme);
        }
    }

    private void finishRefreshing() {
        dismissLoadingDialog();
        // Both refresh and load-more are finished because either gesture can have started this
        // load; the local copy only serves the null check.
        SmartRefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
        }
    }
}
