/*
 * Shows a refreshable, paged list of detail items for one theme string. initViews puts the quoted
 * theme in the title bar, enables refresh and load-more, and builds a vlayout RecyclerView around
 * a single DetailAdapter that shares the details list. setListeners then opens an item's detail
 * screen on click and routes pull-to-refresh and load-more into initData. Each load posts the
 * theme through ApiServiceHolder, and the success handler replaces or extends details and updates
 * pageNum and the load-more flag. initViews must run before setListeners, because adapter is
 * created inside initViews.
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

public class ThemeDetailActivity extends BaseRestActivity {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * Sent as the "theme" request parameter and shown in the title. ThemeDetailActivity_ fills it
     * from the themeParam extra.
     */
    public String theme;

    public final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Backing list owned by this activity and read by the adapter. It is cleared only when a
     * response reports its first page.
     */
    public final List<AmjDetailBean> details = new ArrayList<>();
    public DetailAdapter adapter;

    public final void setRefreshFlags() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void initData() {
        // Also serves as the refresh and load-more handler set in setListeners.
        loadThemeDetails();
    }

    public final void setupAdapter() {
        // The adapter shares the details list; the response handler changes that list and then
        // notifies the adapter. The field stays null until setupRecyclerView runs, and setListeners
        // dereferences it.
        adapter = new DetailAdapter(currentActivity, details, 3);
        adapters.add(adapter);
    }

    public final void setupRecyclerView() {
        // Built with the application object held in locationApp rather than with the activity.
        VirtualLayoutManager manager = new VirtualLayoutManager(locationApp);
        recyclerView.setLayoutManager(manager);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Keeps up to 30 recycled views of view type 0, in a pool used only by this list.
        pool.setMaxRecycledViews(0, 30);
        recyclerView.setRecycledViewPool(pool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(manager, (true));
        setupAdapter();
        // setupAdapter has just appended the detail adapter, so adapters holds it when the list is
        // handed to the DelegateAdapter. Each further setupRecyclerView call appends one more
        // adapter.
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    public final void loadThemeDetails() {
        logEvent(theme);
        HashMap<String, Object> params = buildParamMap();
        params.put("theme", theme);
        // Request parameters start from buildParamMap, then add the theme and withDesc set to
        // false.
        params.put("withDesc", false);

        ApiServiceHolder.request(params, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> response) {
                // Each guard returns without touching the list. The refresh and load-more
                // indicators are stopped only by onError and onComplete below.
                if (isDestroyedOrFinishing()) {
                    return;
                }
                if (refreshLayout == null) {
                    return;
                }
                if (response == null) {
                    return;
                }
                AmjDetailListBean tmpRoot = response.getData();
                if (response.getData() == null) {
                    return;
                }
                List<AmjDetailBean> results = tmpRoot.getList();
                if (results == null) {
                    return;
                }
                // pageNum takes the next page reported by the response, so the following load-more
                // continues from there.
                pageNum = tmpRoot.getNextPage();
                // Example: a first page of 20 items clears details and leaves 20. A later page of
                // 20 appends to give 40. A first page with an empty list leaves details empty.
                if (tmpRoot.isFirstPage()) {
                    details.clear();
                }
                if (!results.isEmpty()) {
                    details.addAll(results);
                }
                if (tmpRoot.isLastPage()) {
                    // The last page sets back to false the same flag that setRefreshFlags set to
                    // true.
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
                if (adapter != null) {
                    // The adapter holds the same list object, so a full notify is enough to show
                    // the new rows.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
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
        hintClickView.setVisibility(View.VISIBLE);
        // String concatenation wraps the theme in double quotes; a null theme shows as "null"
        // inside the quotes.
        notifyTitleView.setText("\"" + theme + "\"");
        setRefreshFlags();
        setupRecyclerView();
    }

    @Override
    public void setListeners() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, DetailAdapter.GridViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean detailBean, DetailAdapter.GridViewHolder holder, int position, int viewType) {
                UserModel.getInstance().startAmjDetailActivity(currentActivity, detailBean);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1. Load-more below keeps the pageNum stored
                // by the last response.
                pageNum = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    /**
     * Called from both the error and the completion path. The null check covers a callback
     * arriving when refreshLayout was never bound.
     */
    public final void finishRefreshing() {
        dismissLoadingDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    // Intentionally does nothing on this screen
    @Override
    public void initListeners() {}
}
