/*
 * Shows one filtered, sorted list of detail items that pages in from the server into a
 * pull-to-refresh grid. initViews turns on refresh and load-more and builds a RecyclerView whose
 * DelegateAdapter wraps one DetailAdapter over the shared detailBeans list, and initListeners
 * needs that adapter to exist already. Each refresh or load-more calls loadData, which maps
 * mCurrentType to a type id and sends it with the sort and region. Its callback replaces or
 * extends detailBeans and stores the next page in pageNum.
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
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SingleNaviMediaActivity extends BaseRestActivity {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Sub-adapters handed to the DelegateAdapter; initAdapter appends to it, so each extra call
     * would add another DetailAdapter.
     */
    public final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Rows shown by the grid; a first-page response clears it and later pages append to it.
     */
    public final List<AmjDetailBean> detailBeans = new ArrayList<>();
    public DetailAdapter adapter;

    /**
     * Filter state: loadData reads type, sort and country, and initViews reads the title; intent
     * extras can override each default before these are used.
     */
    public String mCurrentTitle = "列表";
    public String mCurrentSort = "play_times";
    public String mCurrentType = "";
    public String mCurrentCountry = "";

    @Override
    public void setListeners() {
    }

    public final void setupRefreshLayout() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void initData() {
        loadData();
    }

    /**
     * Must run before setAdapters in initRecyclerView, or the DelegateAdapter would receive an
     * empty list and show nothing.
     */
    public final void initAdapter() {
        adapter = new DetailAdapter(currentActivity, detailBeans, 3);
        adapters.add(adapter);
    }

    public final void initRecyclerView() {
        // Built with the application context held in locationApp rather than the activity.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(locationApp);
        recyclerView.setLayoutManager(layoutManager);
        final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 30 recycled views of view type 0, so scrolling the grid reuses rows instead
        // of inflating new ones.
        recycledViewPool.setMaxRecycledViews(0, 30);
        recyclerView.setRecycledViewPool(recycledViewPool);
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        initAdapter();
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    public final void loadData() {
        // The dialog stays up until finishRefresh, which only the error and completion callbacks
        // call.
        showWaitingDialog("正在加载");
        // Category name to server type id; an unknown category sends no type
        int type = 5;
        // 短视频 keeps the starting value 5 and 电视剧 gives 2; an empty mCurrentType falls to the
        // default 0 and is left out by the check below.
        switch (mCurrentType) {
            case "短视频":
                break;
            case "电影":
                type = 1;
                break;
            case "电视剧":
                type = 2;
                break;
            case "综艺":
                type = 3;
                break;
            case "解说":
                type = 8;
                break;
            case "少儿":
                type = 11;
                break;
            case "动漫":
                type = 100;
                break;
            default:
                type = 0;
                break;
        }
        HashMap<String, Object> paramMap = buildParamMap();
        paramMap.put("withDesc", false);
        paramMap.put("withEpisodes", false);
        paramMap.put("region", mCurrentCountry);
        paramMap.put("sortField", mCurrentSort);
        // 0 marks "no type", so the key is omitted rather than sent as 0.
        if (type != 0) {
            paramMap.put("type", type);
        }
        ApiServiceHolder.request(paramMap, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> result) {
                // The response can arrive after the screen is gone; these checks return before
                // touching views or the list.
                if (isDestroyed() || refreshLayout == null || result == null) {
                    return;
                }
                final AmjDetailListBean innerResult = result.getData();
                if (result.getData() == null) {
                    return;
                }
                List<AmjDetailBean> resultList = innerResult.getList();
                if (resultList == null) return;
                // Stores the server's next page; onRefresh resets it to 1.
                pageNum = innerResult.getNextPage();
                // A first-page response replaces the list, so a refresh doesn't append copies
                // after the old rows.
                if (innerResult.isFirstPage()) {
                    detailBeans.clear();
                }
                if (!resultList.isEmpty()) {
                    detailBeans.addAll(resultList);
                }
                if (innerResult.isLastPage()) {
                    // The last page sets to false the same switch that setupRefreshLayout set to
                    // true; pull-to-refresh sets it back.
                    refreshLayout.setEnableLoadMore(false);
                }
                // detailBeans is the list DetailAdapter was built with, so one full notify redraws
                // both replaced and appended rows.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // onSuccess doesn't call finishRefresh, so the dialog and the animations end only
                // through this callback or onComplete.
                finishRefresh();
            }

            @Override
            public void onComplete() {
                finishRefresh();
            }
        });
    }

    @Override
    public void initViews() {
        hintClickView.setVisibility(View.VISIBLE);
        // Wraps the title in quotes, so the default 列表 shows as "列表".
        notifyTitleView.setText("\"" + mCurrentTitle + "\"");
        setupRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void initListeners() {
        // Dereferences adapter from initRecyclerView, so initViews must have run first or this
        // throws.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, DetailAdapter.GridViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean itemData, DetailAdapter.GridViewHolder clickView, int position, int viewType) {
                UserModel.getInstance().startAmjDetailActivity(currentActivity, itemData);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets paging and reopens the load-more that a last page closed, then reloads
                // from the start.
                pageNum = 1;
                refreshLayout.setEnableLoadMore(true);
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Runs the same loadData as refresh but leaves pageNum at the value the last
                // success stored.
                initData();
            }
        });
    }

    /**
     * Stops both the refresh and the load-more animation, since one call serves either gesture;
     * the null check covers a layout that was never bound.
     */
    public final void finishRefresh() {
        dismissLoadingDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

}
