/*
 * Shows the comic home page as one RecyclerView whose sections are separate sub-adapters combined
 * by a vlayout DelegateAdapter: a banner, a title row, a recommended row, a second title row and a
 * paged grid. initViews builds the sub-adapters and attaches them, while loadData starts the
 * banner, recommendation and grid requests. Each request callback refills the list backing its
 * section and notifies that adapter. Pull-to-refresh and load-more drive the grid through the
 * shared pageNum, and the request callbacks call finishRefresh to stop the refresh indicators.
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
import com.velmeria.amj.adapter.BannerAdapter;
import com.velmeria.amj.adapter.DetailAdapter;
import com.velmeria.amj.adapter.RecommendAdapter;
import com.velmeria.amj.adapter.ReleasableAdapter;
import com.velmeria.amj.adapter.TitleAdapter2;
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
import com.velmeria.amj.ui.activity.NaviMovieActivity_;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ComicHomePagerFragment extends BaseRestFragment {

    /**
     * Backing list handed to BannerAdapter at construction; loadBannerList clears and refills this
     * same list object, which is final so the adapter's list never changes identity.
     */
    public final List<AmjDetailBean> bannerItems = new ArrayList<>();
    /**
     * Rows for RecommendAdapter; loadRecommendRows keeps at most one row, the latest non-empty
     * result.
     */
    public final List<List<AmjDetailBean>> recommendRows = new ArrayList<>();
    /**
     * Grid content accumulated across pages for DetailAdapter; it is cleared only when a response
     * reports its first page.
     */
    public final List<AmjDetailBean> gridItems = new ArrayList<>();
    public DelegateAdapter delegateAdapter;
    /**
     * Collects sub-adapters in display order while initAdapters runs; initViews passes it to the
     * DelegateAdapter and then empties it.
     */
    public final List<DelegateAdapter.Adapter> subAdapters = new LinkedList<>();
    public BannerAdapter bannerAdapter;
    public RecommendAdapter recommendAdapter;
    public DetailAdapter gridAdapter;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    @Override
    public void initListeners() {
        // Banner and grid taps both open the detail screen through UserModel with the tapped item.
        bannerAdapter.setOnItemClickListener(
            new BannerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(AmjDetailBean bean, int position) {
                    UserModel.getInstance()
                        .startAmjDetailActivity(activity, bean);
                }
            });

        // Pull-to-refresh restarts paging at page 1 and reloads banners and grid; the recommended
        // row is not reloaded here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadBannerList();
                loadNextPage();
            }
        });

        gridAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean,DetailAdapter.GridViewHolder>(){
            @Override
            public void onItemClick(AmjDetailBean item, DetailAdapter.GridViewHolder holder, int position, int index
            ) {
                UserModel.getInstance()
                    .startAmjDetailActivity(activity, item);
            }
        });

        // Load-more requests the page number stored by the previous successful grid response.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //完成加载
                finishRefresh();

                loadNextPage();
            }
        });
    }

    @Override
    public boolean needShowBanner() {
        return UserModel.getInstance().sIsForceShowNotifyDialog;
    }

    @Override
    public boolean shouldReload() {
        return false;
    }

    /**
     * Stops both the refresh and the load-more indicator; the request callbacks call it, so the
     * null check covers a refreshLayout that was never bound.
     */
    public final void finishRefresh(){
        //完成刷新
        SmartRefreshLayout layout = refreshLayout;
        if(layout != null){
            layout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }


    @Override
    public void initViews() {
        // The same layout manager is given to DelegateAdapter and set on the RecyclerView, since
        // the delegate adapter lays out its sub-adapters through it.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(app);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        //1.布局列表数据
        initAdapters();

        //2.添加到列表-后续subAdapters中的数据更改直接更新到列表中,故clear处理
        delegateAdapter.setAdapters(subAdapters);
        subAdapters.clear();

        //3.列表绑定layoutManager和数据adapter
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    //加载下一页
    public final void loadNextPage(){
        //1、创建请求参数（如果么有参数也要创建）
        HashMap<String, Object> params = buildParams();
        // Overwrites any type set by buildParams: 4 when the anime module is shown, otherwise 100,
        // so the grid request always carries a type.
        params.put("type",UserModel.getInstance().showAnimeModule()?4:100);

        ApiServiceHolder.request(params, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onError(Throwable e) {
                finishRefresh();

            }

            @Override
            public void onComplete() {
                finishRefresh();
            }

            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> detailResponse) {
                // Callbacks can arrive after the fragment is torn down; returning here avoids
                // touching its lists and views.
                if(isDestroyed()){
                    return;
                }
                if(detailResponse ==  null){
                    return;
                }

                AmjDetailListBean listBean = detailResponse.getData();
                if(listBean ==  null){
                    return;
                }

                // A first-page response replaces the grid content, so a pull-to-refresh does not
                // append a second copy of page 1 to the old pages.
                if(listBean.isFirstPage()){
                    gridItems.clear();
                }

                SmartRefreshLayout layout = refreshLayout;
                if(layout != null){
                    // Load-more stays enabled until the server marks the last page.
                    layout.setEnableLoadMore(!listBean.isLastPage());
                }

                // The next request uses the server's next page: after page 1 with getNextPage
                // returning 2, load-more asks for page 2; a value of 0 or less is reset to 1 by
                // buildParams.
                pageNum = listBean.getNextPage();

                List<AmjDetailBean> list = listBean.getList();
                // The paging state above is updated even when the list itself is null.
                if(list == null){
                    return ;
                }

                if (!list.isEmpty()) {
                    gridItems.addAll(list);
                }

                if(gridAdapter != null){
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    public final void initGridAdapter(){
        // The grid adapter reads gridItems, so loadNextPage only changes that list and notifies.
        gridAdapter = new DetailAdapter(activity,gridItems,3);
        subAdapters.add(gridAdapter);
    }

    /**
     * Title row above the grid; tapping it opens NaviMovieActivity_ with a fixed current type
     * string.
     */
    public final void initComicSection() {
        List<VlayoutTitleBean> list = new ArrayList<>();
        VlayoutTitleBean bean = new VlayoutTitleBean();
        bean.setTitleName("高分漫画");
        bean.setTextColor(getColor2(R.color.rgb_app_color_start));
        bean.setTitleIcon(R.mipmap.ic_comie_title);
        bean.setFunIcon(R.mipmap.ic_arrow_right);
        bean.setOnTiTleClickListener(
            new VlayoutTitleBean.OnTiTleClickListener() {
                @Override
                public void onTitleClick(VlayoutTitleBean bean) {
                    NaviMovieActivity_.intentBuilder(activity)
                        .setCurrentType("动漫").start();
                }
            });

        list.add(bean);
        TitleAdapter2 adapter = new TitleAdapter2(activity, list);
        subAdapters.add(adapter);
    }

    public final void initBannerAdapter(){
        bannerAdapter = new BannerAdapter(app, bannerItems);
        subAdapters.add(bannerAdapter);
    }

    @Override
    public int getAdRequestCode() {
        return 10012;
    }

    @Override
    public void initData() {
    }

    /**
     * Title row placed above the recommended row; tapping it opens AdventureMediaActivity_.
     */
    public final void initAdventureSection() {
        List<VlayoutTitleBean> list = new ArrayList<>();
        VlayoutTitleBean bean = new VlayoutTitleBean();
        bean.setTitleName("优质高能");
        bean.setTextColor(getColor2(R.color.rgb_app_color_start));
        bean.setTitleIcon(R.mipmap.ic_actor_star);
        bean.setFunIcon(R.mipmap.ic_arrow_right);

        bean.setOnTiTleClickListener(
            new VlayoutTitleBean.OnTiTleClickListener() {
                @Override
                public void onTitleClick(VlayoutTitleBean bean) {
                    AdventureMediaActivity_.createIntentBuilder(activity)
                        .start();
                }
            });

        list.add(bean);
        TitleAdapter2 adapter = new TitleAdapter2(activity, list);
        subAdapters.add(adapter);
    }

    /**
     * The calls below set the top-to-bottom order on screen: banner, adventure title, recommended
     * row, comic title, grid. Clearing first keeps a repeated call from adding a second set.
     */
    public final void initAdapters() {
        subAdapters.clear();

        initBannerAdapter();

        UserModel.getInstance().isShowAd();
        initAdventureSection();
        initRecommendAdapter();
        initComicSection();
        initGridAdapter();
    }

    @Override
    public void onDestroy() {
        for (DelegateAdapter.Adapter item : subAdapters) {
            if(item instanceof ReleasableAdapter){
                ((ReleasableAdapter) item).release();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.setLightStatusBar(activity);
    }

    public final void initRecommendAdapter() {
        recommendAdapter = new RecommendAdapter(activity, recommendRows);
        subAdapters.add(recommendAdapter);
    }

    public final void loadRecommendRows(){
        //1、创建请求参数（如果么有参数也要创建）
        HashMap<String, Object> params = buildParams();

        // When the anime module is shown the request is tagged with a fixed appPackage value, as
        // loadBannerList does.
        if (UserModel.getInstance().showAnimeModule()){
            params.put("appPackage", "com.sakura.yhdm");
        }

        params.put("withDesc", false);
        params.put("withEpisodes", false);
        // pageSize 9 and the random pageNum replace the values buildParams put in, so the grid's
        // paging state in pageNum is left unaffected.
        params.put("pageSize", 9);
        // 随机页码
        params.put("pageNum",   RandomUtil.nextInt(3) + 1);

        getApiService().getAdventureMedia(params)
            .compose(SchedulerUtils.applySchedulers())
            .compose(SchedulerUtils.errorResumeTransformer())
            .subscribe(new Observer<BaseResponse<AmjDetailListBean>>(){
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<AmjDetailListBean> entity) {
                    if(entity == null){
                        return ;
                    }

                    AmjDetailListBean listBean = entity.getData();
                    if(listBean == null){
                        return ;
                    }
                    List<AmjDetailBean> list = listBean.getList();
                    // An empty or missing list keeps the previous recommendations instead of
                    // blanking the row.
                    if(list == null || list.isEmpty()){
                        return ;
                    }

                    // Clearing before adding means recommendRows holds a single row: the up to
                    // nine items of this response.
                    recommendRows.clear();
                    recommendRows.add(list);
                    if(recommendAdapter != null){
                        recommendAdapter.notifyDataSetChanged();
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
        // The three requests run independently and each updates only its own section, so they can
        // finish in any order.
        loadBannerList();
        loadRecommendRows();
        loadNextPage();
    }

    @Override
    public boolean needLoadData() {
        return true;
    }

    public final void loadBannerList(){
        //1、创建请求参数（如果么有参数也要创建）
        HashMap<String, Object> params = buildParams();

        Observable<BaseResponse<List<AmjDetailBean>>> observable;
        // Anime mode uses the media banner endpoint with the appPackage tag; otherwise the comic
        // banner endpoint gets the plain parameters.
        if (UserModel.getInstance().showAnimeModule()){
            params.put("appPackage", "com.sakura.yhdm");
            observable = getApiService().getMediaBanners(params);
        } else {
            observable = getApiService()
                .getComicBanners(params);
        }

        observable.compose(SchedulerUtils.applySchedulers())
            .compose(SchedulerUtils.errorResumeTransformer())
            .subscribe(new Observer<BaseResponse<List<AmjDetailBean>>>(){
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onError(@NonNull Throwable t) {
                    finishRefresh();
                }

                @Override
                public void onComplete() {
                    finishRefresh();
                }

                @Override
                public void onNext(@NonNull BaseResponse<List<AmjDetailBean>> response) {
                    if(isDestroyed()){
                        return;
                    }
                    if(response ==  null){
                        return;
                    }

                    List<AmjDetailBean> list = response.getData();
                    if(response.getData() ==  null){
                        return;
                    }


                    // The list is reversed in place before use: a response of A, B, C is shown and
                    // stored as C, B, A.
                    Collections.reverse(list);
                    // The same reversed items are published to UserModel.mTopAmjList for code
                    // outside this fragment, replacing its previous contents.
                    UserModel.getInstance().mTopAmjList.clear();
                    UserModel.getInstance().mTopAmjList.addAll(list);

                    bannerItems.clear();
                    bannerItems.addAll(list);
                    if (bannerAdapter != null) {
                        bannerAdapter.notifyDataSetChanged();
                    }

                }
            });
    }
}
