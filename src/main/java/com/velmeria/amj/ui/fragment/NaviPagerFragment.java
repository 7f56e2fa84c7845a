/*
 * Shows a filterable, paged grid of titles inside a pull-to-refresh list built from stacked
 * vlayout sub-adapters: a filter header, a placeholder row and a result grid. initViews builds the
 * layout and the adapters. initListeners routes filter changes, item clicks, refresh and load-more
 * into loadData2, which picks one of three request paths from the current type value in params.
 * All paths share pageNum and the single dataList behind the result grid: they clear it on a first
 * page, append on later pages and then notify the grid, and their error and completion callbacks
 * all call finishRefreshing.
 */
package com.velmeria.amj.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.comic.cartoon36.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.ad.AdClickRecorder;
import com.velmeria.amj.adapter.DetailAdapter;
import com.velmeria.amj.adapter.FilterAdapter;
import com.velmeria.amj.adapter.PlaceholderAdapter;
import com.velmeria.amj.bean.NaviParamsBean;
import com.velmeria.amj.bean.SixShortVideo;
import com.velmeria.amj.bean.VlayoutItemBean;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.SignUtils;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class NaviPagerFragment extends BaseRestFragment {

    RecyclerView recyclerView;
    /**
     * The order in which sub-adapters are added here is the top-to-bottom order of the sections on
     * screen, and the list must be filled before it is handed to the DelegateAdapter.
     */
    private final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    protected SmartRefreshLayout refreshLayout;
    protected PlaceholderAdapter placeholderAdapter;
    private DetailAdapter resultAdapter;
    /**
     * The result adapter is given this same list, so response handlers change it in place and then
     * call notifyDataSetChanged rather than replacing it.
     */
    private final List<AmjDetailBean> dataList = new ArrayList<>();
    FilterAdapter filterAdapter;
    /**
     * When true, initViews hides the menu icon and shows the back button; when false it does the
     * reverse.
     */
    boolean isEmptyMode = false;
    private boolean initialized = false;

    /**
     * These three values reach the filter header only once, when initFilterAdapter copies them
     * into params.
     */
    public String sortOrder = "";
    public String regionFilter = "";
    public String typeFilter = "";
    /**
     * Filter changes replace this whole object, so loadData2 always reads the latest selection
     * through this field.
     */
    public NaviParamsBean params = new NaviParamsBean();

    /**
     * The single empty item makes the filter header render as exactly one row.
     */
    private void initFilterAdapter() {
        List<VlayoutItemBean> filterList = new ArrayList<>();
        filterList.add(new VlayoutItemBean());
        params.mCurrentSort = sortOrder;
        params.mCurrentRegion = regionFilter;
        params.mCurrentType = typeFilter;
        filterAdapter = new FilterAdapter(app, filterList, params);
        adapters.add(filterAdapter);
    }

    @Override
    public void initViews() {
        // Both views are set from the same flag, so exactly one of the two is visible.
        mineMenuIcon.setVisibility(isEmptyMode ? View.GONE : View.VISIBLE);
        backButton.setVisibility(isEmptyMode ? View.VISIBLE : View.GONE);
        configureRefreshLayout();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(app);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 30 recycled views of view type 0 in a pool owned by this list.
        viewPool.setMaxRecycledViews(0, 30);
        recyclerView.setRecycledViewPool(viewPool);
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        // Must run before setAdapters, because the DelegateAdapter is built from whatever the
        // adapters list holds at that moment.
        initAdapters();
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void initAdapters() {
        // The filter header is added only while initialized is false, and it goes first so it sits
        // above the placeholder and the grid.
        try {
            if (!initialized) initFilterAdapter();
            initPlaceholderAdapter();
            initResultAdapter();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    private void configureRefreshLayout() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
    }

    private void initPlaceholderAdapter() {
        List<Object> list = new ArrayList<>();
        list.add(new Object());
        placeholderAdapter = new PlaceholderAdapter(activity, list);
        adapters.add(placeholderAdapter);
    }

    private void initResultAdapter() {
        resultAdapter = new DetailAdapter(activity, dataList, 3);
        adapters.add(resultAdapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        if (filterAdapter != null) {
            filterAdapter.setOnParamsChangeListener(new FilterAdapter.OnParamsChangeListener() {
                @Override
                public void onParamsChanged(NaviParamsBean newParams) {
                    // Resetting to page 1 makes the next response replace the grid contents
                    // instead of appending to them.
                    pageNum = 1;
                    params = newParams;
                    if (refreshLayout != null) refreshLayout.setEnableLoadMore(true);
                    loadData2();

                    showBannerAd();
                }
            });
        }

        if (resultAdapter != null) {
             // Routing depends on flags that loadData2 sets on each item: web view for short-video
             // items, search for star items, and the detail screen for everything else.
             resultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, DetailAdapter.GridViewHolder>() {
                 @Override
                 public void onItemClick(AmjDetailBean item, DetailAdapter.GridViewHolder viewHolder, int clickType, int position) {
                     // 六间房资源，跳转到h5播放
                     if (item.isSixRoomRes()) {
                         NormalWebViewActivity_.intent(activity)
                                 .withLoadUrl(item.getPlayUrl())
                                 .withWebTitle(item.getTitle())
                                 .withSecondlyTitle(item.getAlias()).start();
                     } else {
                         if (item.isActorStar()){ // 点击明星跳转搜索结果页
                             String actorStar = item.getStarName();
                             UserModel.getInstance().startSearchResultActivity(app, actorStar);
                         } else UserModel.getInstance().startAmjDetailActivity(activity, item);
                     }

                     // Runs after every click, whichever branch handled the item.
                     trackBannerClick();
                 }
             });
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh always restarts from the first page, then goes through
                // loadData into loadData2.
                pageNum = 1;
                NaviPagerFragment.this.loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more reuses the current pageNum, which each response handler advances after
                // a page arrives.
                loadData2();//loadMore
            }
        });
    }

    private void loadData2() {
        // With no params there is nothing to build a request from, so both the refresh and the
        // load-more indicators keep running.
        if (params == null) return;

        if (TextUtils.equals(params.mCurrentType, "短视频")) {
            // The timestamp is in whole seconds, so 12345678 ms becomes 12345, and that same value
            // is used both in the signature and in the tm field.
            long tm = System.currentTimeMillis() / 1000;
            // This local map shadows the params field, so the field itself is not touched on this
            // path.
            HashMap<String, Object> params = buildParams();
            params.put("appid", "YOUR_APP_ID");
            // The signature is a digest of the app id, the timestamp and the secret concatenated
            // in that order.
            params.put("sign", SignUtils.digest("YOUR_APP_ID" + tm + "YOUR_APP_SECRET"));
            params.put("tm", tm);
            params.put("page", pageNum);
            Observable<SixShortVideo> observable = getApiService().getSixShortVideoList(params)
                    .compose(SchedulerUtils.applySchedulers()).compose(SchedulerUtils.errorResumeTransformer());
            observable.subscribe(new Observer<SixShortVideo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(SixShortVideo response) {
                    // The response can arrive after the fragment is gone, so the handler stops
                    // before touching views or shared state.
                    if (isDestroyed()) return;
                    if(refreshLayout==null) return;
                    if (response == null) return;
                    SixShortVideo.ContentBean content = response.getContent();
                    if (content == null) return;
                    List<AmjDetailBean> list = content.getList();
                    if (list == null) return;
                    // Marking every item here is what makes a click open it in the web view.
                    for (AmjDetailBean item : list) {
                        item.setSixRoomRes(true);
                    }
                    // On this path the page counter decides what counts as a first page: at
                    // pageNum 1 with 20 items, dataList is cleared and refilled with 20 and
                    // pageNum becomes 2, while an empty first page shows the placeholder and turns
                    // load-more off.
                    if (pageNum == 1) {
                        dataList.clear();
                        if (placeholderAdapter != null) {
                            boolean empty = list.isEmpty();
                            placeholderAdapter.setEmpty(empty);
                            refreshLayout.setEnableLoadMore(!empty);
                        }

                        // The shared top-live list mirrors only the first page of results, not
                        // later appended pages.
                        UserModel.getInstance().mTopLiveList.clear();
                        UserModel.getInstance().mTopLiveList.addAll(list);
                    }
                    if (!list.isEmpty()) {
                        // pageNum advances only when items were actually appended, so an empty
                        // page leaves it where it is.
                        if (dataList.addAll(list)) {
                            pageNum++;
                        }
                    }
                    if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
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
            return;
        }

        // The hot-star path sends only the base parameters, and the server response decides paging
        // through its first-page, last-page and next-page fields.
        if (TextUtils.equals(params.mCurrentType, "热门影星")) {
            HashMap<String, Object> params = buildParams();
            Observable<BaseResponse<AmjDetailListBean>> observable = getApiService().getHotStarList(params)
                    .compose(SchedulerUtils.applySchedulers()).compose(SchedulerUtils.errorResumeTransformer());
            observable.subscribe(new Observer<BaseResponse<AmjDetailListBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<AmjDetailListBean> response) {
                    if (response == null) return;
                    AmjDetailListBean data = response.getData();
                    if (data == null) return;
                    List<AmjDetailBean> list = data.getList();
                    if (list == null) return;
                    // An empty page returns before anything changes, so dataList, the placeholder
                    // and load-more keep their previous state.
                    if (list.isEmpty()) return;
                    for (AmjDetailBean item : list) {
                        // Marking items as stars makes a click open search results for the star
                        // name instead of the detail screen.
                        item.setActorStar(true);
                    }
                    if (data.isFirstPage()) {
                        dataList.clear();
                        if (placeholderAdapter != null) {
                            boolean empty = list.isEmpty();
                            placeholderAdapter.setEmpty(empty);
                        }
                    }
                    // On the last page load-more is turned off; otherwise pageNum jumps to the
                    // next page the server reported.
                    if (data.isLastPage()) {
                        if (refreshLayout != null) refreshLayout.setEnableLoadMore(false);
                    } else {
                        if (refreshLayout != null) refreshLayout.setEnableLoadMore(true);
                        pageNum=data.getNextPage();
                    }
                    if (!list.isEmpty()) dataList.addAll(list);
                    if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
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
            return;
        }

        String sortField;
        // Any sort value other than the three listed falls back to play count.
        switch (params.mCurrentSort) {
            case "播放月榜":
                sortField = "play_times";
                break;
            case "搜索月榜":
                sortField = "search_times";
                break;
            case "最近更新":
                sortField = "update_time";
                break;
            default:
                sortField = "play_times";
                break;
        }
        // This rewrites the region in the params field itself, so the replaced value stays for
        // later requests and is what gets sent below.
        if(TextUtils.equals(params.mCurrentRegion,getAppString(R.string.select_other))){
            params.mCurrentRegion=getAppString(R.string.select_region);
        }
        // From here the local map shadows the field, so values from the current selection are read
        // through this.params.
        HashMap<String, Object> params = buildParams();
        params.put("tag", this.params.mCurrentTag);
        params.put("region", this.params.mCurrentRegion);
        params.put("type", 100);
        params.put("original", 6);
        params.put("year", this.params.mCurrentYear);
        params.put("sortField", sortField);
        params.put("withDesc", false);
        params.put("withEpisodes", false);
        params.put("pageSize", this.params.mRequestLimit);
        params.put("pageNum", pageNum);
        // The loading dialog is shown only on this general path; finishRefreshing runs when the
        // request completes or fails.
        createLoadingDialog("正在加载");
        ApiServiceHolder.request(params, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> response) {
                if (isDestroyed()) return;
                if(refreshLayout==null) return;
                if (response == null) return;
                AmjDetailListBean data = response.getData();
                if (response.getData() == null) return;
                List<AmjDetailBean> list = data.getList();
                if (list == null) return;
                // The server's first-page flag, not pageNum, decides when the old results are
                // cleared and whether the placeholder shows the empty state.
                if (data.isFirstPage()) {
                    dataList.clear();
                    if (placeholderAdapter != null) {
                        boolean empty = list.isEmpty();
                        placeholderAdapter.setEmpty(empty);
                        refreshLayout.setEnableLoadMore(!empty);
                    }
                }
                // Whether more pages follow comes from the response; on a middle page pageNum is
                // set from the server's next-page value instead of being incremented.
                if (data.isLastPage()) {
                    if (refreshLayout != null) refreshLayout.setEnableLoadMore(false);
                } else {
                    if (refreshLayout != null) refreshLayout.setEnableLoadMore(true);
                    pageNum=data.getNextPage();
                }
                if (!list.isEmpty()) dataList.addAll(list);
                if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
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

    /**
     * Both indicators are finished because the same request can be started by either a
     * pull-to-refresh or a load-more.
     */
    private void finishRefreshing() {
        resetActivityState();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public boolean shouldReload() {
        return false;
    }

    @Override
    public boolean needLoadData() {
        return true;
    }

    @Override
    public void loadData() {
        loadData2();
    }

    @Override
    public int getAdRequestCode() {
        return 10012;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The light status bar is applied again on every resume.
        StatusBarHelper.setLightStatusBar(activity);
    }

    /**
     * Called after each result item click, whichever screen the click opened.
     */
    private void trackBannerClick() {
        // 上报banner点击
        AdClickRecorder.record(adContainer, "hooliganism_banner_click_date13_tzy");
    }
}
