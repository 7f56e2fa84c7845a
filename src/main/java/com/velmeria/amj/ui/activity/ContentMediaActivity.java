/*
 * Shows a paged list of detail items for one category, titled with the quoted label and rendered
 * by a vlayout DelegateAdapter holding one DetailAdapter over the details list. Paging uses an
 * offset: pull-to-refresh resets it to 0 and sets refreshing, load-more advances it by pageSize,
 * and requestData sends both to getHomepageCategory along with the base parameters. A response
 * replaces the list when offset is 0 and appends to it otherwise. Tapping an item opens the detail
 * screen or a web page, depending on the item's original value.
 */
package com.velmeria.amj.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.adapter.DetailAdapter;
import com.velmeria.amj.bean.CommentPageDetailBean;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ContentMediaActivity extends BaseRestActivity {

    public DelegateAdapter delegateAdapter;
    public DetailAdapter adapter;
    /**
     * Passed to delegateAdapter.setAdapters. It holds only the DetailAdapter created in
     * createAdapter.
     */
    public final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * The same list instance is handed to DetailAdapter, so changes made in onNext appear after
     * notifyDataSetChanged.
     */
    public final List<AmjDetailBean> details = new ArrayList<>();

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public String label = "";
    public String categoryId = "";
    /**
     * Index of the first item to request. With pageSize 12 it goes 0, 12, 24 as more pages load.
     */
    public int offset = 0;
    public boolean refreshing = false;

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void setListeners() {
    }

    public final void setupAdapter() {
        createAdapter();
    }

    public final void createAdapter() {
        // The adapter exists only after initViews has run, and initListeners dereferences it, so
        // initViews must come first.
        adapter = new DetailAdapter(currentActivity, details, 3);
        adapters.add(adapter);
    }


    @Override
    public void initViews() {
        // 标题栏：影评分类的名称（带返回）
        hintClickView.setVisibility(View.VISIBLE);
        // A label of Drama is shown with literal quotes around it, as "Drama".
        notifyTitleView.setText("\"" + label + "\"");
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(locationApp);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        setupAdapter();

        delegateAdapter.setAdapters(adapters);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public void initListeners() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting offset to 0 makes onNext clear the old items before adding the fresh
                // page.
                offset = 0;
                refreshing = true;
                initData();
            }
        });


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances by one page, for example from 12 to 24. onError steps it back if that
                // page fails to load.
                offset += pageSize;
                refreshing = false;
                requestData();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, DetailAdapter.GridViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean item, DetailAdapter.GridViewHolder holder, int position, int viewType) {
                // Only the values 2 and 4 lead anywhere; any other value ignores the tap.
                int original = item.getOriginal();
                switch (original) {
                    case 2:
                        UserModel.getInstance().startAmjDetailActivity(currentActivity, item);
                        break;
                    case 4:
                        NormalWebViewActivity_.intent(currentActivity).withLoadUrl(item.getH5Url()).start();
                        break;
                }
            }
        });

    }

    public final void requestData() {
        HashMap<String, Object> paramsMap = buildParamMap();
        // Paging here goes by limits and offset. This class never changes pageNum, so the base map
        // always sends page 1 as well.
        paramsMap.put("category_id", categoryId);
        paramsMap.put("limits", pageSize);
        paramsMap.put("offset", offset);
        paramsMap.put("refresh", refreshing ? 1 : 0);
        ApiServiceHolder.getApiService().getHomepageCategory(paramsMap).compose(SchedulerUtils.schedulerTransformer()).compose(SchedulerUtils.responseTransformer())
                .subscribe(new Observer<CommentPageDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommentPageDetailBean bean) {
                        // An offset of 0 means a first load or a refresh, so the response replaces
                        // the list rather than adding to it.
                        if (offset == 0) {
                            details.clear();
                        }
                        details.addAll(bean.data);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page load leaves the offset on the last page that did load.
                        if (!refreshing && offset >= pageSize) {
                            offset -= pageSize;
                        }
                        refreshing = false;
                        if (refreshLayout != null) {
                            // Both finish calls are made because either a refresh or a load-more
                            // may be the one in progress; false marks it as failed.
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Clears the flag, so the next request counts as a load-more unless
                        // another refresh sets it again.
                        refreshing = false;
                        if(refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

}
