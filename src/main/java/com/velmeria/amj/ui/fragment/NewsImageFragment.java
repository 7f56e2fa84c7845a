/*
 * Shows a pull-to-refresh list of news articles fetched from the news-list API, and opens an
 * article's web page when its row is tapped. initViews builds one NewsImageAdapter over the shared
 * articles list and installs it through a vlayout DelegateAdapter. loadData, pull-down and pull-up
 * all go through requestPage, whose response is appended to that same list before the adapter is
 * notified. When the request ends, finishRefresh stops both refresh indicators. Pull-down first
 * empties the list, so a refresh replaces the content while a load-more adds to it.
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
import com.velmeria.amj.adapter.NewsImageAdapter;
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
public class NewsImageFragment extends BaseRestFragment {
    /**
     * When true, initViews sets menuButton to GONE; otherwise it is made VISIBLE.
     */
    public boolean hideMenuButton;
    public SmartRefreshLayout refreshLayout;
    public View menuButton;
    public RecyclerView recyclerView;

    public DelegateAdapter delegateAdapter;
    /**
     * Only stages the adapter handed to DelegateAdapter.setAdapters; setupRecyclerView empties it
     * both before and after that call.
     */
    public final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Single backing list shared with the adapter: requestPage appends to it and pull-down clears
     * it, so the adapter is notified after every change.
     */
    public final List<AmjArtNewsBean> articles = new ArrayList<>();
    public NewsImageAdapter adapter;

    @Override
    public boolean shouldReload() {
        return false;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        // Both gestures share requestPage; they differ only in whether the current articles are
        // dropped first.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied and the adapter told at once, so the screen matches the
                // empty list until the new page arrives.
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
        // Needs adapter to exist already, built by setupRecyclerView; if initListeners ran first
        // this call would throw NullPointerException.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjArtNewsBean, NewsImageAdapter.NewsImageViewHolder>() {
            @Override
            public void onItemClick(AmjArtNewsBean data, NewsImageAdapter.NewsImageViewHolder holder, int position, int type) {
                // Opens the article page with the tapped item's name as its title and its id as
                // the article id.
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
        // addAdapter creates the single NewsImageAdapter and puts it in adapters, so the
        // DelegateAdapter gets exactly that one sub-adapter.
        addAdapter();
        delegateAdapter.setAdapters(adapters);
        adapters.clear();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public void initViews() {
        // menuButton and recyclerView must already be set when this runs, or a
        // NullPointerException follows.
        menuButton.setVisibility(hideMenuButton ? View.GONE : View.VISIBLE);
        setupRecyclerView();
    }

    @Override
    public void loadData() {
        requestPage();
    }

    public final void addAdapter() {
        adapter = new NewsImageAdapter(activity, articles);
        adapters.add(adapter);
        adapter.notifyDataSetChanged();
    }

    public final void requestPage() {
        // One loading dialog is opened per request; finishRefresh, which calls resetActivityState,
        // runs when the request ends.
        createLoadingDialog("加载中..");
        final HashMap<String, Object> params = buildParams();
        // 随机页码
        int index = RandomUtil.nextInt(4444);
        // pageNum is index plus one, so an index of 0 sends page 1; every request asks for 12
        // items on top of the params from buildParams.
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
                        // A null response adds nothing; under the RxJava contract onComplete or
                        // onError still follows and runs finishRefresh.
                        if (newsList == null) {
                            return;
                        }
                        // Any exception here, such as a null data or list from getData, is
                        // reported instead of escaping the callback.
                        try {
                            final AmjNewsListBean data = newsList.getData();
                            // Appends rather than replaces: a load-more keeps earlier articles,
                            // and a refresh relies on onRefresh having cleared the list.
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
                            // Both terminal callbacks end the same way, so the indicators and
                            // activity state are reset whether the request failed or succeeded.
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
        // Guarded because the request can end at any later time; both finish calls are made since
        // this method cannot tell which gesture started the request.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
