/*
 * Lists news articles from the news-list API in a pull-to-refresh RecyclerView and opens the web
 * page of a tapped article. setupRecyclerView wraps a single NewsListAdapter, backed by the
 * articles list, in a vlayout DelegateAdapter. Initial load, pull-down and pull-up each call
 * requestPage, and its response is added to articles before the adapter is notified. Pull-down
 * empties articles beforehand, while pull-up keeps them, and finishRefresh ends both indicators
 * once the request stops.
 */
package com.velmeria.amj.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velmeria.amj.adapter.NewsListAdapter;
import com.velmeria.amj.bean.AmjArtNewsBean;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjNewsListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.NewsWebViewActivity_;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 新闻列表
 */
public class NewsListFragment extends BaseRestFragment {
    /**
     * Read by initViews: true hides menuButton with GONE, false shows it.
     */
    public boolean hideMenuButton;
    public SmartRefreshLayout refreshLayout;
    public View menuButton;
    public RecyclerView recyclerView;

    public DelegateAdapter delegateAdapter;
    /**
     * Temporary holder for the list passed to setAdapters; it is cleared around that call and
     * stays empty otherwise.
     */
    public final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * The adapter shows this exact list, so every add or clear here is followed by
     * notifyDataSetChanged.
     */
    public final List<AmjArtNewsBean> articles = new ArrayList<>();
    public NewsListAdapter adapter;

    @Override
    public boolean shouldReload() {
        return false;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        // Refresh and load-more both end in requestPage; only refresh discards what is already
        // shown.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Emptying first means the fetched page becomes the whole content instead of being
                // added after the old rows.
                articles.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                requestPage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestPage();
            }
        });
        // adapter must have been created by setupRecyclerView before this line; a null adapter
        // here throws NullPointerException.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjArtNewsBean, NewsListAdapter.NewsListViewHolder>() {
            @Override
            public void onItemClick(AmjArtNewsBean data, NewsListAdapter.NewsListViewHolder holder, int position, int type) {
                // The tapped item's name becomes the page title and its id selects the article to
                // open.
                NewsWebViewActivity_.builder(activity)
                        .webTitle(data.getArtName())
                        .articleId(data.getArtId())
                        .start();
            }
        });
    }

    public final void setupRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(app);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        adapters.clear();
        // Adds exactly one NewsListAdapter to adapters, so the DelegateAdapter holds that single
        // sub-adapter.
        addAdapter();
        delegateAdapter.setAdapters(adapters);
        adapters.clear();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public void initViews() {
        // Depends on menuButton and recyclerView being assigned before initViews is called.
        menuButton.setVisibility(hideMenuButton ? View.GONE : View.VISIBLE);
        setupRecyclerView();
    }

    @Override
    public void loadData() {
        requestPage();
    }

    public final void addAdapter() {
        adapter = new NewsListAdapter(activity, articles);
        adapters.add(adapter);
        adapter.notifyDataSetChanged();
    }

    public final void requestPage() {
        // Each call opens a loading dialog; resetActivityState in finishRefresh runs once the
        // request terminates.
        createLoadingDialog("加载中..");
        final HashMap<String, Object> params = buildParams();
        // 随机页码
        int index = RandomUtil.nextInt(4444);
        // The page sent is index plus one, e.g. index 0 gives page 1, with a fixed page size of 12
        // added to buildParams' map.
        params.put("pageNum", (index + 1));
        params.put("pageSize", 12);
        ApiServiceHolder.getApiService().getNewsList(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AmjNewsListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<AmjNewsListBean> newsList) {
                        // Null responses are skipped; onComplete or onError still arrives
                        // afterwards by the RxJava contract and calls finishRefresh.
                        if (newsList == null) {
                            return;
                        }
                        // Exceptions from reading the response, for instance a null data or list,
                        // go to ErrorReporter and stop here.
                        try {
                            final AmjNewsListBean data = newsList.getData();
                            // New articles always go after existing ones, which is what makes
                            // load-more extend the list.
                            articles.addAll(data.getList());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // Reached on failure as well as success, so the loading state and
                            // indicators are cleared either way.
                            finishRefresh();
                        } catch (Exception ex) {
                            ErrorReporter.report(ex);
                        }
                    }

                    @Override
                    public void onComplete() {
                        try {
                            finishRefresh();
                        } catch (Exception ex) {
                            ErrorReporter.report(ex);
                        }
                    }
                });
    }

    public final void finishRefresh() {
        resetActivityState();
        // refreshLayout is checked since the response can arrive after the field was cleared; both
        // finishes are called because either gesture may be pending.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
