/*
 * Builds a comic home page as one RecyclerView whose rows come from four vlayout sub-adapters
 * stacked through a DelegateAdapter: a top list, a header banner, a category title and a paged
 * grid. initViews creates the adapters through initAdapters and attaches them, and initListeners
 * then hooks clicks, scrolling, pull-to-refresh and load-more onto those adapters and the refresh
 * layout. Two independent requests feed the lists: loadTopList fills topList, the shared UserModel
 * top list and the banner, while loadGridList pages gridList using pageNum. Both requests end the
 * refresh and load-more spinners through stopRefreshing, and scroll deltas are forwarded to an
 * optional ScrollCallback.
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
import com.velmeria.amj.adapter.GridAdapter;
import com.velmeria.amj.adapter.HeaderBannerAdapter;
import com.velmeria.amj.adapter.ReleasableAdapter;
import com.velmeria.amj.adapter.TitleAdapter2;
import com.velmeria.amj.adapter.TopAdapter;
import com.velmeria.amj.bean.VlayoutTitleBean;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ComicHomePagerFragment2 extends BaseRestFragment {
    public GridAdapter gridAdapter;
    public SmartRefreshLayout refreshLayout;
    public TopAdapter topAdapter;
    public RecyclerView recyclerView;
    public HeaderBannerAdapter headerAdapter;
    public DelegateAdapter delegateAdapter;
    /**
     * Both lists are passed to TopAdapter and GridAdapter at construction, and the loaders clear
     * and refill these same instances in place before notifying the adapters, so the fields are
     * never reassigned.
     */
    public final List<AmjDetailBean> topList = new ArrayList<>();
    public final List<AmjDetailBean> gridList = new ArrayList<>();
    public ScrollCallback scrollCallback;
    /**
     * Collects the sub-adapters in the order they are built, and DelegateAdapter lays them out top
     * to bottom in that order.
     */
    public final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

    @Override
    public void initViews() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(app);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        // initAdapters must run before setAdapters so the list is populated, and before
        // initListeners, which dereferences topAdapter and gridAdapter.
        initAdapters();
        delegateAdapter.setAdapters(adapters);
        adapters.clear();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public boolean needLoadData() {
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // Forwards every scroll delta to scrollCallback once one has been set through
        // setScrollCallback; with none set, the events are dropped.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollCallback != null) {
                    scrollCallback.onScrolled2(recyclerView, dx, dy);
                }
            }
        });
        topAdapter.setOnItemClickListener(new TopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AmjDetailBean item, int position) {
                UserModel.getInstance().startAmjDetailActivity(activity, item);
            }
        });
        // Pull-to-refresh resets pageNum to 1 and reloads both sections; when the grid response
        // reports isFirstPage, loadGridList clears the old grid entries before adding new ones.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadTopList();
                loadGridList();
            }
        });
        gridAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, GridAdapter.ViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean item, GridAdapter.ViewHolder holder, int pos, int type) {
                UserModel.getInstance().startAmjDetailActivity(activity, item);
            }
        });
        // Load-more calls loadGridList again after the previous grid response has advanced
        // pageNum, and stopRefreshing first ends any pull-to-refresh animation still showing.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                stopRefreshing();
                loadGridList();
            }
        });
    }

    @Override
    public int getAdRequestCode() {
        return 10012;
    }

    @Override
    public void loadData() {
        loadTopList();
        loadGridList();
    }

    @Override
    public boolean needShowBanner() {
        // The banner flag mirrors UserModel's sIsForceShowNotifyDialog at the moment of the call.
        return UserModel.getInstance().sIsForceShowNotifyDialog;
    }

    /**
     * Fetches one grid page through ApiServiceHolder and merges it into gridList, returning
     * silently if the fragment is destroyed or if the response, its data or its list is null.
     * Example: a first-page response with 12 items and isLastPage false clears gridList, appends
     * the 12, keeps load-more enabled and stores getNextPage in pageNum. A later response marked
     * as the last page appends its items and disables load-more.
     */
    public final void loadGridList() {
        final HashMap<String, Object> params = buildParams();
        params.put("type", 100);
        ApiServiceHolder.request(params, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }

            @Override
            public void onComplete() {
                stopRefreshing();
            }

            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> baseResponse) {
                if (isDestroyed()) {
                    return;
                }
                if (baseResponse == null) {
                    return;
                }
                AmjDetailListBean data = baseResponse.getData();
                if (data == null) {
                    return;
                }
                if (data.isFirstPage()) {
                    gridList.clear();
                }
                if (refreshLayout != null) {
                    refreshLayout.setEnableLoadMore(!data.isLastPage());
                }
                // pageNum advances before the list null check, so a response that has data but no
                // list still moves paging forward.
                pageNum = data.getNextPage();
                final List<AmjDetailBean> list = data.getList();
                if (list == null) {
                    return;
                }
                if (!list.isEmpty()) {
                    gridList.addAll(list);
                }
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * Chooses between two endpoints: when showAnimeModule is true, the request carries an
     * appPackage parameter and goes to getTopListByPackage; otherwise it goes to getTopList. A
     * successful result replaces both UserModel's mTopAmjList and topList, so the shared list
     * mirrors this fragment's copy.
     */
    public final void loadTopList() {
        final HashMap<String, Object> params = buildParams();
        Observable<BaseResponse<List<AmjDetailBean>>> observable;
        if (UserModel.getInstance().showAnimeModule()) {
            params.put("appPackage", "com.sakura.yhdm");
            observable = getApiService().getTopListByPackage(params);
        } else {
            observable = getApiService().getTopList(params);
        }
        observable.compose(SchedulerUtils.<BaseResponse<List<AmjDetailBean>>>applySchedulers())
                .compose(SchedulerUtils.<BaseResponse<List<AmjDetailBean>>>errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<List<AmjDetailBean>>>() {

                    @Override
                    public void onComplete() {
                        // Each request ends the spinners on completion or error, so the
                        // pull-to-refresh indicator stops when the first of the two requests
                        // finishes, not the last.
                        stopRefreshing();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<List<AmjDetailBean>> listBaseResponse) {
                        if (isDestroyed()) {
                            return;
                        }
                        if (listBaseResponse == null) {
                            return;
                        }
                        final List<AmjDetailBean> list = listBaseResponse.getData();
                        if (listBaseResponse.getData() == null) {
                            return;
                        }
                        // Clearing before adding makes repeated refreshes replace entries rather
                        // than accumulate them.
                        UserModel.getInstance().mTopAmjList.clear();
                        UserModel.getInstance().mTopAmjList.addAll(list);
                        topList.clear();
                        topList.addAll(list);
                        // The header banner shows the second item once at least three are loaded
                        if (list.size() >= 3) {
                            // With five items, the banner is set to the item at index 1. With two
                            // items, this branch is skipped and the banner keeps what it showed
                            // before, initially the blank placeholder.
                            if (headerAdapter != null) {
                                headerAdapter.setBanner(list.get(1));
                                headerAdapter.notifyDataSetChanged();
                            }
                        }
                        if (topAdapter != null) {
                            topAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                });
    }

    @Override
    public boolean shouldReload() {
        return false;
    }

    /**
     * Clearing adapters first means a repeated call does not stack duplicate sections, and the
     * call order fixes the on-screen order: top, header banner, category title, grid.
     */
    public final void initAdapters() {
        adapters.clear();
        initTopAdapter();
        initHeaderAdapter();
        initCategoryAdapter();
        initGridAdapter();
    }

    /**
     * Finishes both the refresh and the load-more animations whichever one started, and does
     * nothing while refreshLayout is null.
     */
    public final void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public final void initTopAdapter() {
        topAdapter = new TopAdapter(app, topList);
        adapters.add(topAdapter);
    }

    public final void initHeaderAdapter() {
        // The header starts with one blank AmjDetailBean, so its list has a single entry before
        // loadTopList calls setBanner.
        final ArrayList<AmjDetailBean> showList = new ArrayList<AmjDetailBean>();
        showList.add(new AmjDetailBean());
        headerAdapter = new HeaderBannerAdapter(activity, showList);
        adapters.add(headerAdapter);
    }

    public final void initGridAdapter() {
        gridAdapter = new GridAdapter(activity, gridList, 3);
        adapters.add(gridAdapter);
    }

    public final void initCategoryAdapter() {
        final List<VlayoutTitleBean> categoryTitle = new ArrayList<>();
        final VlayoutTitleBean titleBean = new VlayoutTitleBean();
        titleBean.setTitleName("定制分类");
        titleBean.setTextColor(getColor2(R.color.rgb_app_color_start));
        titleBean.setTitleIcon(com.comic.cartoon36.R.mipmap.ic_comie_title);
        titleBean.setOnTiTleClickListener(new VlayoutTitleBean.OnTiTleClickListener() {
            @Override
            public void onTitleClick(VlayoutTitleBean vlayoutTitleBean) {
            }
        });
        categoryTitle.add(titleBean);
        final TitleAdapter2 categoryAdapter = new TitleAdapter2(activity, categoryTitle);
        adapters.add(categoryAdapter);
    }

    @Override
    public void onDestroy() {
        // Releases the entries currently held in adapters that implement ReleasableAdapter, then
        // runs the base teardown.
        for (DelegateAdapter.Adapter adapter : adapters) {
            if (adapter instanceof ReleasableAdapter) {
                ((ReleasableAdapter) adapter).release();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The light status bar is reapplied on every resume rather than once at creation.
        StatusBarHelper.setLightStatusBar(activity);
    }

    /**
     * Lets a host receive the raw dx and dy of each scroll of the list; it is set with
     * setScrollCallback.
     */
    public interface ScrollCallback {
        void onScrolled2(@NonNull RecyclerView recyclerView, int dx, int dy);
    }
}
