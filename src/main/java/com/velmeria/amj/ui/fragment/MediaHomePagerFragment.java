/*
 * Builds a vertically stacked home feed from vlayout sub-adapters under one DelegateAdapter, with
 * pull-to-refresh and load-more driven by a SmartRefreshLayout. initViews installs four fixed
 * sections: a top list, a one-item carousel, a title row and a recommend grid. loadData then
 * starts three independent requests: one refills topList, one refills gridLists, and one appends
 * title, detail and more sections for each theme on the current pageNum. The top and grid
 * responses refill lists their adapters were built with and then notify those adapters, while
 * theme pages create new adapters and append them. Load-more advances pageNum and appends more
 * themes; refresh releases ad adapters, rebuilds the fixed sections and reloads from page 1.
 */
package com.velmeria.amj.ui.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.comic.cartoon36.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.adapter.RecommendAdapter;
import com.velmeria.amj.adapter.DetailAdapter;
import com.velmeria.amj.adapter.TopAdapter;
import com.velmeria.amj.adapter.TitleAdapter2;
import com.velmeria.amj.adapter.MoreAdapter;
import com.velmeria.amj.adapter.ReleasableAdapter;
import com.velmeria.amj.adapter.CarouselAdapter;
import com.velmeria.amj.bean.VlayoutTitleBean;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.AdventureMediaActivity_;
import com.velmeria.amj.ui.activity.ThemeDetailActivity_;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MediaHomePagerFragment extends BaseRestFragment {

    /**
     * Neither view is assigned in this class; both must be non-null before initViews and
     * initListeners run, while finishRefreshing tolerates a null refreshLayout.
     */
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    // 列表数据
    public final List<AmjDetailBean> topList = new ArrayList<>();
    /**
     * Like topList, this instance is handed to each new adapter and is only mutated, never
     * reassigned; after each successful grid load it holds exactly one inner list with the newest
     * page.
     */
    public final List<List<AmjDetailBean>> gridLists = new ArrayList<>();
    // Vlayout适配器
    public DelegateAdapter delegateAdapter;
    /**
     * Scratch list for the fixed sections: setupAdapters fills it, delegateAdapter.setAdapters
     * receives it, and then it is emptied. Theme and ad sections bypass it and go straight to
     * delegateAdapter.addAdapter.
     */
    public final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Ad adapters created by addRecommendAdapter since the last releaseAdapters call, kept so they
     * can be released on refresh and on destroy.
     */
    public final List<ReleasableAdapter> releasableAdapters = new ArrayList<>();

    // 适配器引用
    public TopAdapter topAdapter;
    /**
     * Replaced by a new instance each time setupAdapters runs; loadGridData notifies whichever
     * instance is current.
     */
    public RecommendAdapter gridAdapter;

    @Override
    public int getAdRequestCode() {
        return 10012;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Three themes per theme-page request; this must be set before loadData so loadThemePage
        // sends it as pageSize.
        pageSize = 3;
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(app);
        // With vlayout's hasConsistItemType set to false, each sub-adapter's view types are kept
        // apart from the others'.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        setupAdapters();
        // Sections must already be in adapters when setAdapters runs; the list is emptied only
        // afterwards, so it starts empty again on the refresh path.
        delegateAdapter.setAdapters(adapters);
        adapters.clear();
        // The RecyclerView must use the same VirtualLayoutManager the DelegateAdapter was built
        // with.
        recyclerView.setLayoutManager(virtualLayoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * The order of the add calls is the on-screen order: top list, carousel, fixed title row,
     * recommend grid; theme sections loaded later are appended below them.
     */
    public final void setupAdapters() {

        // Cleared first so a rebuild never appends a second copy of the fixed sections after
        // leftover entries.
        adapters.clear();

        // 添加顶部列表适配器
        addTopAdapter();

        // 添加轮播图适配器
        addHeaderAdapter();



        // 添加标题适配器
        addTitleAdapter();

        // 添加网格适配器
        addGridAdapter();

    }

    public final void addTopAdapter() {
        // 创建 TopAdapter 并设置数据
        topAdapter = new TopAdapter(app, topList);
        // topList is passed in here and later refilled in place by loadTopAmjList, which then
        // notifies this adapter.
        adapters.add(topAdapter);
    }
    public final void addHeaderAdapter() {
        // 添加轮播图
        List<AmjDetailBean> bannerList = new ArrayList<>();
        bannerList.add(new AmjDetailBean()); // 添加空对象
        
        CarouselAdapter headerAdapter = new CarouselAdapter(this.activity, bannerList);
        adapters.add(headerAdapter);

        // Carousel clicks go to onAdapterEvent, the same hook used by theme titles and theme
        // items.
        headerAdapter.setCarouselClickListener(new CarouselAdapter.CarouselClickListener() {
            @Override
            public void onCarouselClick() {
                onAdapterEvent();
            }
        });
    }

    public final void addTitleAdapter() {
        List<VlayoutTitleBean> titleBeans1 = new ArrayList<>();
        VlayoutTitleBean vlayoutTitleBean = new VlayoutTitleBean();
        vlayoutTitleBean.setTitleName("优质高能");
        vlayoutTitleBean.setTextColor(getColor2(R.color.rgb_app_color_start));
        vlayoutTitleBean.setTitleIcon(R.mipmap.ic_actor_star);
        vlayoutTitleBean.setFunIcon(R.mipmap.ic_arrow_right);
        // The fixed title row opens AdventureMediaActivity_ through its intent builder; unlike the
        // theme titles, it does not call onAdapterEvent.
        vlayoutTitleBean.setOnTiTleClickListener(new VlayoutTitleBean.OnTiTleClickListener() {
            @Override
            public void onTitleClick(VlayoutTitleBean bean) {
               AdventureMediaActivity_.createIntentBuilder(activity).start();
            }
        });
        titleBeans1.add(vlayoutTitleBean);
        TitleAdapter2 titleAdapter = new TitleAdapter2(this.activity, titleBeans1);
        adapters.add(titleAdapter);
    }

    public final void addGridAdapter() {
        // 创建 GridAdapter 并设置数据
        gridAdapter = new RecommendAdapter(activity, gridLists);
        // The field is updated so that later grid responses notify this instance rather than one
        // from before a refresh.
        adapters.add(gridAdapter);
    }

    @Override
    public boolean shouldReload() {
        return false;
    }

    /**
     * The three requests are independent and may finish in any order; each stops the spinners on
     * its own completion.
     */
    @Override
    public void loadData() {

        // 加载顶部列表数据
        loadTopAmjList();

        // 加载网格数据
        loadGridData();

        // 加载主题数据
        loadThemePage();
    }

    public final void loadThemePage() {

        // Paging comes from the inherited pageSize (3 after initViews) and pageNum (1 after
        // refresh, incremented by load-more).
        HashMap<String, Object> params = buildParams();
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        getApiService().getThemePageList(params).compose(SchedulerUtils.applySchedulers()).compose(SchedulerUtils.errorResumeTransformer()).subscribe(new Observer<BaseResponse<List<AmjDetailListBean>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseResponse<List<AmjDetailListBean>> listBaseResponse) {

                // A response that arrives after the fragment is destroyed adds no sections.
                if (isDestroyed()) return;
                if (listBaseResponse == null) return;

                List<AmjDetailListBean> amjDetailListBeans = listBaseResponse.getData();
                if (amjDetailListBeans == null) return;

                // Load-more stays on only while a page returns at least one theme; for example, if
                // pageNum 4 returns an empty list, load-more is switched off until a later
                // non-empty page turns it back on.
                refreshLayout.setEnableLoadMore(!amjDetailListBeans.isEmpty());

                // Each theme appends three sections in order (title, its item grid, more/change
                // row) after everything already in delegateAdapter, so load-more pages stack below
                // earlier ones.
                for (int index = 0; index < amjDetailListBeans.size(); index++) {
                    AmjDetailListBean datum = amjDetailListBeans.get(index);
                    //标题栏
                    List<VlayoutTitleBean> titleBeans = new ArrayList<>();
                    VlayoutTitleBean vlayoutTitleBean = new VlayoutTitleBean();
                    vlayoutTitleBean.setTextSize(18);
                    vlayoutTitleBean.setTitleName(datum.getTheme());

                    // The style depends on position within this page, not overall: with pageSize
                    // 3, the first three themes of every page get the three highlighted styles,
                    // and only a page with more entries reaches the default.
                    switch (index) {
                        case 0:
                            vlayoutTitleBean.setTitleIcon(R.mipmap.ic_hot_recommend2);
                            vlayoutTitleBean.setTextColor(getColor2(R.color.rgb_app_color_end));
                            break;
                        case 1:
                        vlayoutTitleBean.setTitleIcon(R.mipmap.ic_hot_recommend3);
                        vlayoutTitleBean.setTextColor(getColor2(R.color.rgb_250_184_116));
                        break;
                        case 2:
                            vlayoutTitleBean.setTitleIcon(R.mipmap.ic_hot_recommend4);
                            vlayoutTitleBean.setTextColor(getColor2(R.color.rgb_238_122_152));
                            break;
                        default:
                            vlayoutTitleBean.setTitleIcon(R.mipmap.ic_hot_recommend);
                            vlayoutTitleBean.setTextColor(getColor2(R.color.rgb_20_20_21));
                            break;
                    }
                    vlayoutTitleBean.setFunIcon(R.mipmap.ic_arrow_right);
                    // The listener captures datum, so each title opens the theme screen for its
                    // own theme even after later pages have been appended.
                    vlayoutTitleBean.setOnTiTleClickListener(new VlayoutTitleBean.OnTiTleClickListener() {
                        @Override
                        public void onTitleClick(VlayoutTitleBean bean) {
                            ThemeDetailActivity_.newIntentBuilder(activity)
                                    .setThemeParam(datum.getTheme())
                                    .start();
                            onAdapterEvent();
                        }
                    });
                    titleBeans.add(vlayoutTitleBean);
                    TitleAdapter2 titleAdapter2 = new TitleAdapter2(activity, titleBeans);

                    // 网格列表
                    List<AmjDetailBean> lists = datum.getList();
                    // lists is the instance onChangeClick later clears and refills, so this
                    // adapter shows the new page after notifyDataSetChanged.
                    DetailAdapter detailAdapter = new DetailAdapter(activity, lists, 3);
                    detailAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, DetailAdapter.GridViewHolder>() {
                        @Override
                        public void onItemClick(AmjDetailBean data, DetailAdapter.GridViewHolder vh, int position, int itemType) {
                            UserModel.getInstance().startAmjDetailActivity(activity, data);
                            onAdapterEvent();
                        }
                    });

                    // MoreAdapter receives the same one-element titleBeans list as the title
                    // section.
                    MoreAdapter moreAdapter = new MoreAdapter(activity, titleBeans);
                    moreAdapter.setOnMoreClickListener(new MoreAdapter.OnMoreClickListener() {

                        @Override
                        public void onChangeClick() {

                            // Change fetches another page of just this theme: six items per page,
                            // without descriptions.
                            HashMap<String, Object> params = buildParams();
                            params.put("theme", datum.getTheme());
                            // The next page is stored on datum, so each theme pages independently
                            // of the others and of the fragment's pageNum.
                            params.put("pageNum", datum.getNextPage());
                            params.put("pageSize", 6);
                            params.put("withDesc", false);

                            ApiServiceHolder.request(params, new ApiServiceHolder.ApiCallback() {

                                @Override
                                public void onSuccess(BaseResponse<AmjDetailListBean> response) {

                                    if (isDestroyed()) return;
                                    if (refreshLayout == null) return;
                                    if (response == null) return;

                                    AmjDetailListBean amjDetailListBean = response.getData();
                                    if (response.getData() == null) return;

                                    List<AmjDetailBean> amjDetailBeans = amjDetailListBean.getList();
                                    if (amjDetailBeans == null) return;

                                    // Paging wraps around. For example, if datum's nextPage is 3
                                    // and page 3 is reported as the last page, nextPage becomes 1
                                    // and the following tap shows page 1 again.
                                    if (amjDetailListBean.isLastPage()) {
                                        datum.setNextPage(1);
                                    }
                                    else {
                                        datum.setNextPage(amjDetailListBean.getNextPage());
                                    }
                                    // The list is refilled in place because this instance is the
                                    // one passed to detailAdapter's constructor.
                                    lists.clear();
                                    lists.addAll(amjDetailBeans);
                                    detailAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onComplete() {
                                    // Change requests also stop the refresh and load-more spinners
                                    // when they finish or fail.
                                    finishRefreshing();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    finishRefreshing();
                                }
                            });
                        }

                        @Override
                        public void onMoreClick() {

                            // The more button opens the full theme screen without calling
                            // onAdapterEvent, unlike the title click.
                            ThemeDetailActivity_.newIntentBuilder(activity).setThemeParam(datum.getTheme()).start();
                        }
                    });
                    // 添加到列表
                    delegateAdapter.addAdapter(titleAdapter2);
                    delegateAdapter.addAdapter(detailAdapter);
                    delegateAdapter.addAdapter(moreAdapter);
                    // 第二个主题之后插入广告
                    if (index == 1 && UserModel.getInstance().isShowAd()) {
                        // Because index restarts on every page, an ad section follows the second
                        // theme of each page that has at least two themes, not only on the first
                        // page.
                        addRecommendAdapter();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An error only stops the spinners; sections already added remain, and pageNum
                // keeps the value load-more gave it.
                finishRefreshing();
            }

            @Override
            public void onComplete() {
                finishRefreshing();
            }
        });
    }

    public final void addRecommendAdapter() {

        List<AmjDetailBean> recommendBanners = new ArrayList<>();
        recommendBanners.add(new AmjDetailBean()); // 添加空对象
        ReleasableAdapter recommendAdapter = new ReleasableAdapter(activity, recommendBanners);
        // The ad section holds one placeholder bean and lands directly after the theme sections
        // added so far.
        delegateAdapter.addAdapter(recommendAdapter);
        // It is recorded so releaseAdapters can release it on refresh or on destroy.
        releasableAdapters.add(recommendAdapter);
    }

    public final void releaseAdapters() {
        // Each tracked adapter is released once, and then the list is emptied so a later call does
        // not release the same adapters again.
        for (ReleasableAdapter adapter : releasableAdapters) {
            adapter.release();
        }
        releasableAdapters.clear();
    }
    public final void loadGridData() {
        // 获取随机页码
        int randomNum = RandomUtil.nextInt(8) + 1;
        
        // Requests nine items, without descriptions or episodes, from a page chosen as
        // RandomUtil.nextInt(8) + 1, so the recommend grid can differ between refreshes.
        HashMap<String, Object> params = buildParams();
        params.put("withDesc", false);
        params.put("withEpisodes", false);
        params.put("pageSize", 9);
        params.put("pageNum", randomNum);

        getApiService().getAmjList(params).compose(SchedulerUtils.applySchedulers()).compose(SchedulerUtils.errorResumeTransformer()).subscribe(new Observer<BaseResponse<AmjDetailListBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseResponse<AmjDetailListBean> amjDetailBeans) {
                
                // A null or empty result returns early and leaves the grid's previous content in
                // place.
                if (amjDetailBeans == null) return;
                AmjDetailListBean data = amjDetailBeans.getData();
                if (data == null) return;
                List<AmjDetailBean> list = data.getList();
                if (list == null || list.isEmpty()) return;

                // 清空旧数据并添加新数据
                gridLists.clear();
                // The old content is cleared before the new page is added, so repeated loads never
                // stack pages in the grid.
                gridLists.add(list);
                
                // 通知适配器更新
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {
                // Completion of this request also stops the shared spinners.
                finishRefreshing();
            }
        });
    }

    public final void loadTopAmjList() {

        // The top list request sends only the map from buildParams, with no paging parameters.
        HashMap<String, Object> params = buildParams();

        getApiService().getTopAmjList(params).compose(SchedulerUtils.applySchedulers()).compose(SchedulerUtils.errorResumeTransformer()).subscribe(new Observer<BaseResponse<List<AmjDetailBean>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseResponse<List<AmjDetailBean>> listBaseResponse) {
                
                if (isDestroyed()) return;
                
                if (listBaseResponse == null) return;

                List<AmjDetailBean> amjDetailBeans = listBaseResponse.getData();
                if (listBaseResponse.getData() == null) return;

                // The same items are also copied into the UserModel singleton's mTopAmjList, so
                // code that reads UserModel sees the latest top list.
                UserModel.getInstance().mTopAmjList.clear();
                UserModel.getInstance().mTopAmjList.addAll(amjDetailBeans);

                // topList is refilled in place and then the current topAdapter, if any, is
                // notified.
                topList.clear();
                topList.addAll(amjDetailBeans);
                if(topAdapter != null) {
                    topAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                finishRefreshing();
            }

            @Override
            public void onComplete() {
                finishRefreshing();
            }
        });
    }

    public final void finishRefreshing() {
        // Stops both the refresh and the load-more animation, whichever gesture is active, and
        // does nothing while refreshLayout is null.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void initListeners() {
        // 设置监听器
        if (topAdapter != null) {
            // Must run after setupAdapters so the current topAdapter instance gets the listener;
            // this is why refresh calls initListeners again.
            topAdapter.setOnItemClickListener(new TopAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(AmjDetailBean amjDetailBean, int position) {
                    UserModel.getInstance().startAmjDetailActivity(activity, amjDetailBean);
                }
            });
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Pull-to-refresh restarts theme paging at page 1 and reloads all three sections;
                // the list starts over from its header sections (their listeners set again).
                pageNum = 1;
                // Ad adapters are released before setAdapters drops them from the list, and
                // releaseAdapters empties the tracking list so that new ads are tracked from
                // scratch.
                releaseAdapters();
                setupAdapters();
                // This replaces every section, including theme and ad sections appended earlier,
                // with just the rebuilt fixed sections.
                delegateAdapter.setAdapters(adapters);
                adapters.clear();
                // This also registers new refresh and load-more listeners on refreshLayout,
                // replacing the current ones.
                initListeners();
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The spinner stops at once rather than waiting for the response; new theme
                // sections are appended when the response arrives. For example, after page 1 this
                // requests pageNum 2 with pageSize 3.
                finishRefreshing();
                pageNum++;
                loadThemePage();
            }
        });
    }

    @Override
    public boolean needShowBanner() {
        return false;
    }

    @Override
    public boolean needLoadData() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Every ReleasableAdapter added since the last rebuild is released here.
        releaseAdapters();
        super.onDestroy();
    }

    /**
     * 适配器事件响应方法
     */
    public final void onAdapterEvent() {

    }

    @Override
    public void onResume() {
        // The light status bar is applied on every resume, not once, so it is set again each time
        // this fragment returns to the foreground.
        super.onResume();

        StatusBarHelper.setLightStatusBar(activity);
    }
}
