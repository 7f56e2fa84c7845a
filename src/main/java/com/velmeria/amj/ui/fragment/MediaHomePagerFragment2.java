/*
 * Builds a scrolling home list out of stacked row adapters and fills it from three network
 * requests. buildAdapters puts the fixed header rows into the scratch list adapters, which is
 * handed to delegateAdapter and then emptied. loadData then fetches the top items, one recommended
 * group and the first page of group rows. Each later page from requestMediaList appends its rows
 * to delegateAdapter directly. A pull-to-refresh rebuilds the header rows, replaces everything in
 * delegateAdapter and starts again at page 1, and ad rows are kept in releasableAdapters so they
 * can be released on refresh and on destroy.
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
import com.velmeria.amj.adapter.CarouselAdapter;
import com.velmeria.amj.adapter.HorizontalAmjAdapter;
import com.velmeria.amj.adapter.MoreAdapter2;
import com.velmeria.amj.adapter.RecommendAdapter;
import com.velmeria.amj.adapter.ReleasableAdapter;
import com.velmeria.amj.adapter.TitleAdapter2;
import com.velmeria.amj.adapter.TopAdapter;
import com.velmeria.amj.bean.VlayoutTitleBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.AdventureMediaActivity_;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MediaHomePagerFragment2 extends BaseRestFragment {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * groupAdapter and topAdapter are replaced by new instances on every rebuild, so these fields
     * always point at the current header rows, which the load callbacks notify.
     */
    public RecommendAdapter groupAdapter;
    public TopAdapter topAdapter;
    public DelegateAdapter delegateAdapter;
    /**
     * topAmjList and groupList are handed by reference to TopAdapter and RecommendAdapter, so
     * loaders must change them in place and then notify; being final keeps the same instances
     * across rebuilds.
     */
    public final List<AmjDetailBean> topAmjList = new ArrayList<>();
    public final List<List<AmjDetailBean>> groupList = new ArrayList<>();
    /**
     * Scratch list only: buildAdapters clears and refills it, and it is emptied again right after
     * being passed to delegateAdapter.setAdapters.
     */
    public final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Holds both the header ad banner and every ad row appended between group pages.
     */
    public final List<ReleasableAdapter> releasableAdapters = new ArrayList<>();

    @Override
    public void initListeners() {
        // topAdapter is null until buildAdapters has run, and each refresh creates a new
        // TopAdapter without a listener, which is why onRefresh calls initListeners again.
        if (topAdapter != null) {
            topAdapter.setOnItemClickListener(new TopAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(AmjDetailBean recommendBean, int index) {
                    UserModel.getInstance().startAmjDetailActivity(activity, recommendBean);
                }
            });
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts paging at 1 and reruns all three requests in
                // loadData; the list starts over from its header rows (their listeners set again).
                pageNum = 1;
                // Release has to come before buildAdapters, because buildAdapters may add a new
                // banner to releasableAdapters and releasing afterwards would release that new
                // banner as well.
                releaseAdapters();
                buildAdapters();
                // Replacing the adapter list with the fresh header rows drops every group row that
                // requestMediaList appended for earlier pages.
                delegateAdapter.setAdapters(adapters);
                adapters.clear();
                initListeners();
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Stops any refresh indicator still running before the next page is requested; the
                // load-more indicator is then stopped by that request's onComplete or onError.
                finishRefresh();
                pageNum++;
                requestMediaList();
            }
        });
    }

    /**
     * Stops both indicators at once and is called by each request when it ends, so the spinner
     * stops as soon as the first of them finishes; it does nothing while refreshLayout is null.
     */
    public final void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }


    @Override
    public void initViews() {
        // Three groups per page: with ads on, a full page becomes four rows, in the order group,
        // group, ad, group.
        pageSize = 3;
        VirtualLayoutManager vlayoutManager = new VirtualLayoutManager(app);
        delegateAdapter = new DelegateAdapter(vlayoutManager, false);
        buildAdapters();
        delegateAdapter.setAdapters(adapters);
        adapters.clear();
        // recyclerView gets the same VirtualLayoutManager that delegateAdapter was built with.
        recyclerView.setLayoutManager(vlayoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    public final void addMoreAdapter() {
        // One empty bean gives the adapter exactly one item, so the row is drawn once.
        List<AmjDetailBean> list = new ArrayList<>();
        list.add(new AmjDetailBean());
        MoreAdapter2 adapter = new MoreAdapter2(activity, list);
        adapters.add(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnMoreClickListener(new MoreAdapter2.OnMoreClickListener() {
            @Override
            public void onClick() {
                onMoreClick();
            }
        });
    }

    public final void addGroupAdapter() {
        groupAdapter = new RecommendAdapter(activity, groupList);
        adapters.add(groupAdapter);
    }

    /**
     * The add order is the on-screen order of the header rows; isShowAd is read at build time, so
     * a change to it shows up only on the next rebuild.
     */
    public final void buildAdapters() {
        adapters.clear();
        addTopAdapter();
        if (UserModel.getInstance().isShowAd()) {
            addAdBannerAdapter();
        }
        addMoreAdapter();
        addCarouselAdapter();
        addTitleAdapter();
        addGroupAdapter();
    }

    /**
     * Each group in the page becomes its own horizontal row at the end of the list. Rows from
     * earlier pages are never removed here, so they accumulate until a refresh starts over.
     */
    public final void requestMediaList() {
        HashMap<String, Object> params = buildParams();
        // Paging keys are added on top of the base parameters; pageNum is 1 after a refresh and
        // grows by one per load-more.
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        getApiService().requestHomeGroupList(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<List<AmjDetailListBean>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<List<AmjDetailListBean>> response) {
                        // The response can arrive after the fragment is destroyed, and returning
                        // here keeps it from touching the list.
                        if (isDestroyed()) {
                            return;
                        }
                        if (response == null) {
                            return;
                        }
                        List<AmjDetailListBean> data = response.getData();
                        if (data == null) {
                            return;
                        }
                        // An empty page turns load-more off so the footer stops asking, and any
                        // non-empty page turns it back on.
                        refreshLayout.setEnableLoadMore(!data.isEmpty());
                        for (int i = 0; i < data.size(); i++) {
                            List<AmjDetailBean> list = data.get(i).getList();
                            HorizontalAmjAdapter adapter = new HorizontalAmjAdapter(activity, list);
                            adapter.setOnItemClickListener(new HorizontalAmjAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(AmjDetailBean bean, int index) {
                                    UserModel.getInstance().startAmjDetailActivity(activity, bean);
                                }

                                @Override
                                public void onItemLongClick(AmjDetailBean bean, int index) {

                                }
                            });
                            // addAdapter appends after the header rows and after the rows from
                            // earlier pages.
                            delegateAdapter.addAdapter(adapter);
                            // an ad row follows the second group
                            if (i == 1 && UserModel.getInstance().isShowAd()) {
                                appendAdAdapter();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Stopping the indicators on both error and completion keeps the spinner
                        // from hanging when no data arrives.
                        finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                        finishRefresh();
                    }
                });
    }

    /**
     * Goes straight into delegateAdapter because the list is already on screen, and is recorded in
     * releasableAdapters so refresh or destroy can release it.
     */
    public final void appendAdAdapter() {
        List<AmjDetailBean> list = new ArrayList<>();
        list.add(new AmjDetailBean());
        ReleasableAdapter adapter = new ReleasableAdapter(activity, list);
        delegateAdapter.addAdapter(adapter);
        releasableAdapters.add(adapter);
    }

    public final void releaseAdapters() {
        for (ReleasableAdapter adapter : releasableAdapters) {
            adapter.release();
        }
        // Clearing after release means each adapter is released once and the list does not grow
        // across refreshes.
        releasableAdapters.clear();
    }

    /**
     * Loads nine items without descriptions or episodes from a page number chosen by RandomUtil
     * plus one, so the recommended group can differ between loads.
     */
    public final void loadRecommendedGroups() {
        HashMap<String, Object> params = buildParams();
        params.put("withDesc", false);
        params.put("withEpisodes", false);
        params.put("pageSize", 9);
        params.put("pageNum", RandomUtil.nextInt(8) + 1);
        getApiService().requestAmjList(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AmjDetailListBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(BaseResponse<AmjDetailListBean> response) {
                        if (response == null) {
                            return;
                        }
                        AmjDetailListBean data = response.getData();
                        if (data == null) {
                            return;
                        }
                        List<AmjDetailBean> list = data.getList();
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // groupList always ends up with exactly one entry, the whole page as a
                        // single group; a missing or empty response leaves the previous group in
                        // place.
                        groupList.clear();
                        groupList.add(list);
                        if (groupAdapter != null) {
                            groupAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        finishRefresh();
                    }
                });
    }

    @Override
    public void loadData() {
        // The three requests run independently and can finish in any order, each one updating only
        // its own rows.
        loadTopAmj();
        loadRecommendedGroups();
        requestMediaList();
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean shouldReload() {
        return false;
    }

    @Override
    public int getAdRequestCode() {
        return 10012;
    }

    @Override
    public boolean needLoadData() {
        return true;
    }

    @Override
    public boolean needShowBanner() {
        return false;
    }

    /**
     * Builds the single section-title row; tapping it opens AdventureMediaActivity_ through its
     * intent builder.
     */
    public final void addTitleAdapter() {
        final List<VlayoutTitleBean> list = new ArrayList<>();
        VlayoutTitleBean title = new VlayoutTitleBean();
        title.setTitleName("优质高能");
        title.setTextColor(getColor2(R.color.rgb_app_color_start));
        title.setTitleIcon(R.mipmap.ic_actor_star);
        title.setFunIcon(R.mipmap.ic_arrow_right);
        title.setOnTiTleClickListener(new VlayoutTitleBean.OnTiTleClickListener() {
            @Override
            public void onTitleClick(VlayoutTitleBean bean) {
                AdventureMediaActivity_.createIntentBuilder(activity).start();
            }
        });
        list.add(title);
        TitleAdapter2 adapter = new TitleAdapter2(activity, list);
        adapters.add(adapter);
    }

    @Override
    public void onDestroy() {
        // Every ReleasableAdapter created since the last rebuild is released, and that
        // happens before super.onDestroy.
        releaseAdapters();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, not just once, so the light status bar is restored each time
        // this screen returns.
        StatusBarHelper.setLightStatusBar(activity);
    }

    public final void addAdBannerAdapter() {
        List<AmjDetailBean> list = new ArrayList<>();
        list.add(new AmjDetailBean());
        ReleasableAdapter adapter = new ReleasableAdapter(activity, list);
        adapters.add(adapter);
        releasableAdapters.add(adapter);
        adapter.notifyDataSetChanged();
    }

    public final void loadTopAmj() {
        HashMap<String, Object> params = buildParams();
        getApiService().requestTopAmjList(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<List<AmjDetailBean>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<List<AmjDetailBean>> response) {
                        if (isDestroyed()) {
                            return;
                        }
                        if (response == null) {
                            return;
                        }
                        List<AmjDetailBean> amjList = response.getData();
                        if (response.getData() == null) {
                            return;
                        }
                        // The UserModel singleton's mTopAmjList gets the same items as the local
                        // list that TopAdapter shows.
                        UserModel.getInstance().mTopAmjList.clear();
                        UserModel.getInstance().mTopAmjList.addAll(amjList);
                        topAmjList.clear();
                        topAmjList.addAll(amjList);
                        if (topAdapter != null) {
                            topAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                        finishRefresh();
                    }
                });
    }

    public final void addTopAdapter() {
        // TopAdapter is given the application context, while the other rows get the activity.
        topAdapter = new TopAdapter(app, topAmjList);
        adapters.add(topAdapter);
    }

    public final void addCarouselAdapter() {
        List<AmjDetailBean> list = new ArrayList<>();
        list.add(new AmjDetailBean());
        // The carousel click goes to onMoreClick, the same handler as the more row.
        CarouselAdapter adapter = new CarouselAdapter(activity, list);
        adapters.add(adapter);
        adapter.setCarouselClickListener(new CarouselAdapter.CarouselClickListener() {
            @Override
            public void onCarouselClick() {
                onMoreClick();
            }
        });
    }

    public final void onMoreClick() {

    }
}
