/*
 * Builds a comic home screen as one RecyclerView whose DelegateAdapter stacks a banner, a
 * single-row top header and a grid, then fills them from two independent requests. initViews puts
 * the adapters into the list, and initListeners hooks banner clicks and page changes, grid clicks,
 * list scrolling and the pull-to-refresh and load-more gestures. loadBanner fills bannerItems and
 * the shared top list in UserModel, while loadPage pages gridItems using pageNum and the server's
 * paging flags. Both requests end in endRefresh, and both skip updates once the fragment reports
 * it is destroyed.
 */
package com.velmeria.amj.ui.fragment;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.adapter.BannerAdapter;
import com.velmeria.amj.adapter.ComicTypeAdapter;
import com.velmeria.amj.adapter.ReleasableAdapter;
import com.velmeria.amj.adapter.TopAdapter;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.youth.banner.listener.OnPageChangeListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ComicHomePagerFragment3 extends BaseRestFragment {

    /**
     * Shows a blurred copy of a banner poster: the first banner item after each load, then the
     * selected item whenever the banner page changes.
     */
    public ImageView bannerImage;
    public TopAdapter topAdapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * Optional receiver of every homeList scroll; while it is null, scrolls are not forwarded.
     */
    public ScrollListener scrollListener;
    public BannerAdapter bannerAdapter;
    public DelegateAdapter delegateAdapter;
    public RecyclerView homeList;
    public ComicTypeAdapter gridAdapter;
    /**
     * These lists are handed to the adapters once and then changed in place, so each change must
     * be followed by notifyDataSetChanged on the matching adapter.
     */
    public final List<AmjDetailBean> bannerItems = new ArrayList<>();
    public final List<AmjDetailBean> gridItems = new ArrayList<>();

    /**
     * Insertion order is the order the sections appear in the list: banner, top header, grid.
     */
    public final List<DelegateAdapter.Adapter> delegates = new LinkedList<>();

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean needShowBanner() {
        // Reads the shared UserModel flag at call time, so the answer follows whatever value
        // UserModel currently holds.
        return UserModel.getInstance().sIsForceShowNotifyDialog;
    }

    @Override
    public int getAdRequestCode() {
        // Returns a fixed request code for this screen's ads.
        return 10012;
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
    public void initViews() {
        // The same layout manager goes to both the DelegateAdapter and homeList, so the sections'
        // layout helpers are applied to this list.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(app);
        delegateAdapter = new DelegateAdapter(layoutManager, false);

        // initAdapters must run before setAdapters so delegates holds all three sections when it
        // is handed over.
        initAdapters();
        delegateAdapter.setAdapters(delegates);
        delegates.clear();
        homeList.setLayoutManager(layoutManager);
        homeList.setAdapter(delegateAdapter);
    }

    public final void initBannerAdapter() {
        this.bannerAdapter = new BannerAdapter(app, bannerItems);
        delegates.add(bannerAdapter);
    }

    public final void initGridAdapter() {
        this.gridAdapter = new ComicTypeAdapter(activity, gridItems, 3);
        delegates.add(gridAdapter);
    }

    public final void initTopAdapter(){
        List<AmjDetailBean> topItems = new ArrayList<>();
        // One empty bean is a placeholder, so the header row exists before any data arrives;
        // loadBanner later replaces it through setItem.
        topItems.add(new AmjDetailBean());

        this.topAdapter = new TopAdapter(activity, topItems);
        delegates.add(topAdapter);
    }

    @Override
    public void initData() {

    }

    public final void initAdapters() {
        // Clearing first means a second call rebuilds the three sections instead of adding them
        // again.
        delegates.clear();
        initBannerAdapter();
        initTopAdapter();//顶部头部，默认增加一个占位项
        initGridAdapter();
    }

    @Override
    public void loadData() {
        // The banner and grid requests are independent; neither waits for the other.
        loadBanner();
        loadPage();
    }

    public final void loadBanner() {
        HashMap<String, Object> params = buildParams();
        getApiService().getTopList(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new io.reactivex.Observer<BaseResponse<List<AmjDetailBean>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<List<AmjDetailBean>> result) {
                        // Responses that arrive after the fragment is destroyed are dropped, so no
                        // view or list is touched.
                        if (isDestroyed())
                            return;

                        if (result == null) {
                            return;
                        }

                        List<AmjDetailBean> topList = result.getData();
                        // A missing payload leaves the banner list, the UserModel list and the
                        // header unchanged.
                        if (result.getData() == null) return;

                        // The shared UserModel top list is replaced, not appended to, with the
                        // same items as the banner.
                        UserModel.getInstance().mTopAmjList.clear();
                        UserModel.getInstance().mTopAmjList.addAll(topList);

                        bannerItems.clear();
                        bannerItems.addAll(topList);
                        if (!bannerItems.isEmpty()) {
                            // The background uses the first banner poster; with an empty list the
                            // previous background stays.
                            ImageLoader.loadBlurred(AppContext.getContext(), bannerItems.get(0).getPosterImageUrlOpt(), bannerImage);
                        }
                      // The header gets the second item only when at least three arrive: with 5
                      // items it shows index 1, and with 2 items it keeps its previous item.
                      if (topList.size() >= 3){
                          if (topAdapter != null) {
                              topAdapter.setItem(topList.get(1));
                              topAdapter.notifyDataSetChanged();
                          }
                      }
                        if (bannerAdapter != null){
                            bannerAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Error and completion both stop the refresh indicators, so a failed
                        // request does not leave the spinner running.
                        endRefresh();
                    }

                    @Override
                    public void onComplete() {
                        endRefresh();
                    }
                });
    }

    public final void loadPage() {
        ApiServiceHolder.request(buildParams(), new ApiServiceHolder.ApiCallback() {
            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> result) {
                if (isDestroyed())
                    return;

                if (result == null) {
                    return;
                }

                AmjDetailListBean response = result.getData();
                if (response == null) {
                    return;
                }
                // The first page replaces the grid and later pages append to it, so a refresh that
                // returns page one drops the old results.
                if (response.isFirstPage()) {
                    gridItems.clear();
                }

                if (refreshLayout != null) {
                    // Load-more is switched off on the last page; when isLastPage is true, the
                    // gesture stops firing onLoadMore.
                    refreshLayout.setEnableLoadMore(!response.isLastPage());
                }
                // The server's next page number is stored in pageNum for the following request.
                pageNum = response.getNextPage();

                List<AmjDetailBean> list = response.getList();

                // A null list still notifies the adapter, so a grid cleared for the first page is
                // redrawn empty.
                if (list == null) {
                    if (gridAdapter != null) {
                        gridAdapter.notifyDataSetChanged();
                    }
                    return;
                }

                if (!list.isEmpty()) {
                    gridItems.addAll(list);
                }

                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Same as the banner request: failure also ends the refresh and load-more
                // indicators.
                endRefresh();
            }

            @Override
            public void onComplete() {
                endRefresh();
            }
        });
    }

    @Override
    public void initListeners() {
        homeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    // Raw scroll deltas are passed on unchanged to the host's listener.
                    scrollListener.onScrolled3(recyclerView, dx, dy);
                }
            }
        });

        bannerAdapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AmjDetailBean element, int position) {
                UserModel.getInstance().startAmjDetailActivity(activity, element);
            }
        });

        bannerAdapter.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes bannerItems, so the blurred background follows the visible
                // banner page.
                ImageLoader.loadBlurred(AppContext.getContext(), bannerItems.get(position).getPosterImageUrlOpt(), bannerImage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Paging restarts at 1 before both requests go out, and the first-page response
                // then clears gridItems in loadPage.
                pageNum = 1;
                loadBanner();
                loadPage();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more fetches only the next grid page; the banner is left as it is.
                loadPage();
            }
        });

        gridAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, ComicTypeAdapter.ViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean item, ComicTypeAdapter.ViewHolder holder, int position, int type) {
                UserModel.getInstance().startAmjDetailActivity(activity, item);
            }
        });
    }

    /**
     * Finishes both the refresh and the load-more animation because either gesture may have
     * started the request; with two requests in flight, the first one to end stops the indicator.
     */
    public final void endRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        // Adapters in delegates that implement ReleasableAdapter are released before the base
        // teardown runs.
        for (DelegateAdapter.Adapter adapter : delegates) {
            if (adapter instanceof ReleasableAdapter) {
                ((ReleasableAdapter) adapter).release();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar style is reapplied on every resume, not only on first display.
        StatusBarHelper.setLightStatusBar(activity);
    }

    /**
     * Callback for hosts that want homeList's scroll deltas.
     */
    public interface ScrollListener {
        void onScrolled3(@NonNull RecyclerView recyclerView, int dx, int dy);
    }
}
