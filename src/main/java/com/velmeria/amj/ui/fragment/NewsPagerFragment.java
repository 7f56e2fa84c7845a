/*
 * Shows a news page built from a single RecyclerView that stacks three sections through a vlayout
 * DelegateAdapter: one channel detail block, one video detail block, then a list of articles.
 * Articles are held in artNewsList, which the article adapter is built on; pull-to-refresh clears
 * that list before loading, load-more appends to it, and every load asks the API for 12 items from
 * a random page. When a request finishes, fails or returns nothing usable, the refresh and
 * load-more indicators are stopped. initListeners reads artNewsAdapter, so it relies on initViews
 * having already run. Tapping an article opens it in a web view activity.
 */
package com.velmeria.amj.ui.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velmeria.amj.adapter.ArtNewsAdapter;
import com.velmeria.amj.adapter.ChannelDetailAdapter;
import com.velmeria.amj.adapter.VideoDetailAdapter;
import com.velmeria.amj.bean.AmjArtNewsBean;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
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

public class NewsPagerFragment extends BaseRestFragment {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public DelegateAdapter delegateAdapter;
    /**
     * Staging list that the add and init methods fill, in the order they run, before it goes to
     * setAdapters; initRecyclerView clears it before filling and right after handing it over, so
     * it only holds adapters while that method runs.
     */
    public final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    public ArtNewsAdapter artNewsAdapter;

    /**
     * Handed to ArtNewsAdapter when it is built; refresh empties it and each successful response
     * appends to it before notifyDataSetChanged, so it must stay the same list object for the
     * adapter to see changes.
     */
    public final List<AmjArtNewsBean> artNewsList = new ArrayList<>();

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared and the view notified before the request starts, so
                // refreshed results replace the old rows instead of being appended below them.
                artNewsList.clear();
                if (artNewsAdapter != null) {
                    artNewsAdapter.notifyDataSetChanged();
                }
                loadNews();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more fetches another random page and appends it to whatever is already
                // shown.
                loadNews();
            }
        });

        artNewsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjArtNewsBean, ArtNewsAdapter.ArtNewsHolder>() {
            @Override
            public void onItemClick(AmjArtNewsBean artNewsBean, ArtNewsAdapter.ArtNewsHolder viewHolder, int layoutPosition, int viewType) {
                // Opens the tapped article, passing its name as the page title and its id to the
                // web view activity.
                NewsWebViewActivity_.builder(activity)
                        .webTitle(artNewsBean.getArtName())
                        .articleId(artNewsBean.getArtId())
                        .start();
            }
        });
    }

    @Override
    public boolean shouldReload() {
        return false;
    }

    @Override
    public void initViews() {
        initRecyclerView();
    }

    /**
     * Backs the section with a one-element list holding an empty AmjDetailBean, so the adapter has
     * one item and the section appears once.
     */
    public final void addChannelDetailAdapter() {
        List<AmjDetailBean> data = new ArrayList<>();
        data.add(new AmjDetailBean());
        ChannelDetailAdapter channelDetailAdapter = new ChannelDetailAdapter(activity, data);
        adapters.add(channelDetailAdapter);
        channelDetailAdapter.notifyDataSetChanged();
    }

    /**
     * The order of the three add and init calls decides the order of the sections from top to
     * bottom: channel detail, video detail, then the article list.
     */
    public final void initRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(app);
        delegateAdapter = new DelegateAdapter(layoutManager, false);

        adapters.clear();
        addChannelDetailAdapter();
        addVideoDetailAdapter();
        initArtNewsAdapter();

        // Must come after all three adapters have been added to the staging list, because it is
        // cleared again on the next line.
        delegateAdapter.setAdapters(adapters);
        adapters.clear();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Same pattern as the channel section: one empty AmjDetailBean gives a single-item video
     * section.
     */
    public final void addVideoDetailAdapter() {
        List<AmjDetailBean> data = new ArrayList<>();
        data.add(new AmjDetailBean());
        VideoDetailAdapter videoDetailAdapter = new VideoDetailAdapter(activity, data);
        adapters.add(videoDetailAdapter);
        videoDetailAdapter.notifyDataSetChanged();
    }

    public final void initArtNewsAdapter() {
        // Keeps the adapter in a field, because refresh, load-more and the click listener all
        // reach it later.
        artNewsAdapter = new ArtNewsAdapter(activity, artNewsList);
        adapters.add(artNewsAdapter);
        artNewsAdapter.notifyDataSetChanged();
    }


    @Override
    public void loadData() {
        loadNews();
    }

    public final void loadNews() {
        // Starts from the shared parameters built by buildParams, then adds the paging values.
        HashMap<String, Object> params = buildParams();
        // pageNum is RandomUtil.nextInt(4444) plus one and does not depend on the previous request.
        params.put("pageNum", RandomUtil.nextInt(4444) + 1);
        params.put("pageSize", 12);
        ApiServiceHolder.getApiService().getNewsList(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AmjNewsListBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<AmjNewsListBean> baseResponse) {
                        // A null response adds nothing; the indicators are still stopped when
                        // onComplete or onError runs.
                        if (baseResponse == null) {
                            //防止 baseResponse = null
                            return;
                        }
                        // If the data or its list is null, addAll throws before changing
                        // artNewsList; the error is reported and the rows already shown stay.
                        try {
                            AmjNewsListBean newsListBean = baseResponse.getData();
                            artNewsList.addAll(newsListBean.getList());
                            if (artNewsAdapter != null) {
                                artNewsAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }

                    // Both indicators are finished because the observer cannot tell whether a
                    // refresh or a load-more started this request.
                    @Override
                    public void onError(Throwable e) {
                        try {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                        } catch (Exception exception) {
                            ErrorReporter.report(exception);
                        }
                    }

                    // Same clean-up as onError, so the spinners stop whichever way the stream
                    // ends.
                    @Override
                    public void onComplete() {
                        try {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                        } catch (Exception exception) {
                            ErrorReporter.report(exception);
                        }
                    }
                });
    }
}
