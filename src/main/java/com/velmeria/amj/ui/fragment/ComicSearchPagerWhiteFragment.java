/*
 * Builds a search landing page with a banner, saved search history shown as draggable tags, hot
 * search tags, and a live suggestion list that appears while the user types. Each text change goes
 * through requestSearchSuggestions, which either fills the list through showSearchResults or hides
 * it through resetSearchState. searchKeyword records the text whose suggestions are on screen.
 * Submitting a keyword clears the box and opens a separate result activity. Banner and hot data
 * load on pull-to-refresh and whenever hotSearchList is empty, so an empty hot list also serves as
 * the signal to fetch again.
 */
package com.velmeria.amj.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.ad.AdClickRecorder;
import com.velmeria.amj.adapter.KeywordResultAdapter;
import com.velmeria.amj.bean.DragFlowBean;
import com.velmeria.amj.bean.VipRecommendModel;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.adapter.BannerAdapter;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.ViewUtils;
import com.velmeria.amj.ui.activity.NaviMovieActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;
import com.velmeria.amj.ui.view.dragflowlayout.DragFlowAdapter;
import com.velmeria.amj.ui.view.dragflowlayout.DragFlowLayout;
import com.velmeria.amj.ui.view.dragflowlayout.DragItemClickListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Depends on base-class members such as searchInput, adContainer, placeholderView, activity and
 * app. initViews dereferences refreshLayout, resultRecyclerView and bannerView without null
 * checks, so these view fields must be bound before it runs.
 */
public class ComicSearchPagerWhiteFragment extends BaseRestFragment {
    public View searchIcon;
    public View clearIcon;
    public SmartRefreshLayout refreshLayout;

    public Banner<AmjDetailBean, BannerAdapter> bannerView;

    public TextView emptyHistoryText;
    public View historyContainer;
    public DragFlowLayout historyLayout;
    public DragFlowLayout hotSearchLayout2;

    public View resultContainer;
    public RecyclerView resultRecyclerView;
    public KeywordResultAdapter resultAdapter;
    public TextView searchHintText;

    public BannerAdapter bannerAdapter;
    /**
     * Backing list for resultAdapter. Only showSearchResults fills it and resetSearchState empties
     * it, and each change is followed by notifyDataSetChanged.
     */
    public final ArrayList<AmjDetailBean> searchResults = new ArrayList<>();
    /**
     * Backing list for bannerAdapter. loadRecommendList replaces its whole content on each
     * response that carries data.
     */
    public final ArrayList<AmjDetailBean> bannerItems = new ArrayList<>();
    /**
     * Hot tags built from the last successful hot-list response. While it stays empty, onResume
     * and loadIfEmpty fetch again, so a failed or empty load is retried on the next resume.
     */
    public final List<DragFlowBean> hotSearchList = new ArrayList<>();

    /**
     * Trimmed input text whose suggestions are on screen, or empty. requestSearchSuggestions sends
     * nothing when the trimmed input equals it.
     */
    public String searchKeyword;

    /**
     * Returned by needShowBanner and read in initViews: true hides placeholderView and shows
     * mineMenuIcon, false does the reverse.
     */
    public boolean comicSearchMode = true;

    @Override
    public boolean needShowBanner() {
        return comicSearchMode;
    }

    @Override
    public boolean needLoadData() {
        return true;
    }

    @Override
    public int getAdRequestCode() {
        return 10012;
    }

    @Override
    public void initViews() {
        // headerText and placeholderView are set only when placeholderView exists.
        if (placeholderView != null) {
            headerText.setText("资源搜索");
            placeholderView.setVisibility(comicSearchMode ? View.GONE:View.VISIBLE);
        }
        mineMenuIcon.setVisibility(comicSearchMode ? View.VISIBLE: View.GONE);
        // The page only uses pull-to-refresh; finishRefreshing still ends both states.
        refreshLayout.setEnableLoadMore(false);
        // Creates resultAdapter, which initListeners needs when it attaches the item click
        // listener.
        setupResultList();
        setupBanner();
        refreshHistory();
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads both the banner list and the hot list, and each request calls
                // finishRefreshing when it ends or fails.
                loadDataFromNetwork();
                showBannerAd();
            }
        });
        bannerView.setOnBannerListener(new OnBannerListener<AmjDetailBean>() {
            @Override
            public void OnBannerClick(AmjDetailBean bannerBean, int position) {
                UserModel.getInstance().startAmjDetailActivity(activity, bannerBean );
            }
        });
        resultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, KeywordResultAdapter.ViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean amjDetail, KeywordResultAdapter.ViewHolder holder, int position, int itemType) {
                // searchKeyword is set to the tapped name before the text is written, so if that
                // change reaches requestSearchSuggestions it matches and sends no request.
                // resetSearchState then hides the list, and doSearch opens the result page for the
                // name now in the box.
                searchKeyword = amjDetail.getName();
                ViewUtils.setText(searchInput, searchKeyword);
                resetSearchState();
                doSearch();
            }
        });

        historyLayout.setOnItemClickListener(new DragItemClickListener(R.id.iv_drag_delete) {
            @Override
            public boolean onItemClick(DragFlowLayout dragLayout, View clickView, MotionEvent event, int dragState) {
                // A touch that hits no item gives a null view, and returning false leaves the
                // event unhandled.
                if (clickView == null) {
                    return false;
                }
                Object tag = clickView.getTag();
                //点击搜索条目
                if (tag instanceof DragFlowBean && DragFlowLayout.DRAG_STATE_IDLE == dragState) {
                    // Only a tap in idle state searches. In drag mode the tap falls through to
                    // DragItemClickListener, which was built with the delete icon id.
                    ViewUtils.setText(searchInput, ((DragFlowBean) tag).getHistoryName());
                    doSearch();
                    recordBannerClick();
                }
                return super.onItemClick(dragLayout, clickView, event, dragState);
            }

            @Override
            public void onItemDelete(DragFlowLayout dragLayout, View dragView, Object object) {
            }
        });
        historyLayout.setOnDragStateChangeListener(new DragFlowLayout.OnDragStateChangeListener() {
            @Override
            public void onDragStateChanged(DragFlowLayout dragLayout, int state) {
                try {
                    //移动状态
                    if (state != DragFlowLayout.DRAG_STATE_IDLE) {
                        // While dragging, historyContainer stays shown.
                        historyContainer.setVisibility(View.VISIBLE);
                        return;
                    }
                    //恢复正常状态时，记录修改后的搜索列表数据以及展示空数据
                    historyContainer.setVisibility(View.GONE);
                    // Back in idle state, the tag order and membership are read from the layout
                    // and saved in one step. Any reordering or removal made during drag mode is
                    // therefore persisted when editing ends, and emptyHistoryText reflects the
                    // result.
                    List<DragFlowBean> allDataList = historyLayout.getDragItemManager().getItems();
                    UserModel.getInstance().saveSearchWordBean(allDataList);
                    emptyHistoryText.setVisibility(allDataList.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        hotSearchLayout2.setOnItemClickListener(new DragItemClickListener(R.id.iv_drag_delete) {
            @Override
            public boolean onItemClick(DragFlowLayout dragLayout, View clickView, MotionEvent event, int dragState) {
                Object tag = clickView.getTag();
                //点击搜索条目
                if (tag instanceof DragFlowBean) {
                    // As with history, only an idle tap searches. Drag state changes of hot tags
                    // are ignored below, so no hot-tag change is saved.
                    if (DragFlowLayout.DRAG_STATE_IDLE == dragState) {
                        DragFlowBean dragFlowBean = (DragFlowBean) tag;
                        ViewUtils.setText(searchInput, dragFlowBean.getHistoryName());
                        doSearch();
                        recordBannerClick();
                    }
                }
                return super.onItemClick(dragLayout, clickView, event, dragState);
            }

            @Override
            public void onItemDelete(DragFlowLayout dragLayout, View dragView, Object object) {
            }
        });
        hotSearchLayout2.setOnDragStateChangeListener(new DragFlowLayout.OnDragStateChangeListener() {
            @Override
            public void onDragStateChanged(DragFlowLayout dragLayout, int state) {
            }
        });
    }

    /**
     * 上报点击事件
     */
    public final void recordBannerClick() {
        // Reached after every history or hot-tag search tap.
        AdClickRecorder.record(adContainer, "hooliganism_banner_click_date11_tzy");
    }

    @Override
    public void loadData() {
        // Fetches only when no hot tags are loaded yet.
        loadIfEmpty();
    }

    @Override
    public boolean shouldReload() {
        return false;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.setLightStatusBar(activity);
        if (searchInput != null) {
            // The null check allows resume before searchInput is bound.
            searchInput.clearFocus();
        }
        // History is rebuilt from the saved list on each resume, so any change to that list since
        // the last build is shown.
        refreshHistory();
        //加载全部数据
        if (hotSearchList.isEmpty()) {
            loadDataFromNetwork();
        }
        //恢复状态
        resetSearchState();
    }

    public void refreshHistory() {
        try {
            refreshHistoryItems();
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    public void loadIfEmpty() {
        if (hotSearchList.isEmpty()) {
            loadDataFromNetwork();
        }
    }

    public void openAnimeCategory() {
        // openAnimeCategory and openAnimeHotList both start NaviMovieActivity with the same
        // screening country value. openNaviMovie starts it with neither filter set.
        NaviMovieActivity_
                .intentBuilder(activity)
                .setScreeningCountry("动漫")
                .start();
    }

    public void openAnimeHotList() {
        NaviMovieActivity_
                .intentBuilder(activity)
                .setScreeningCountry("动漫")
                .start();
    }

    public void openNaviMovie() {
        NaviMovieActivity_
                .intentBuilder(activity)
                .start();
    }

    public void openShortVideos() {
        NaviMovieActivity_
                .intentBuilder(activity)
                .setCurrentType("短视频")
                .start();
    }

    public void openStarRanking() {
        NaviMovieActivity_
                .intentBuilder(activity)
                .setCurrentType("热门影星")
                .start();
    }

    public void openVipRecharge() {
        // Leaves without navigating when ActivityUtils reports the activity as invalid.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        VipRechargeActivity_.intentBuilder(activity).originalText("hint_search").start();
    }

    public void clearSearchInput() {
        searchInput.setText("");
    }

    public void doSearch() {
        // Trimming turns input of only spaces, such as "  ", into an empty string, which shows the
        // prompt instead of searching. The keyword is captured here because the box is cleared
        // before the result page opens.
        String keyword = searchInput.getText().toString().trim();
        if (isEmptyText(keyword)) {
            showToast("请输入搜索关键字");
            return;
        }
        //清空内容
        searchInput.setText("");
        //进入搜索列表页面
        UserModel.getInstance().startSearchResultActivity(activity, keyword);

    }

    /**
     * Reacts only to the search key. It returns false in every case, so the action is reported as
     * not consumed.
     */
    public boolean onEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch();
        }
        return false;
    }

    /**
     * 搜索框内容发生变化
     */
    public void onSearchTextChanged(Editable input) {
        // The search icon is visible in both branches; only the clear icon depends on whether text
        // is present.
        if (isEmptyText(input)) {
            clearIcon.setVisibility(View.INVISIBLE);
            searchIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.VISIBLE);
        }
        // Every change, empty or not, goes on to requestSearchSuggestions, which resets the list
        // for empty text.
        requestSearchSuggestions();
    }

    public final void showSearchResults(List<AmjDetailBean> result) {
        try {
            // A null or empty response hides the list rather than showing a blank one.
            if (result == null || result.isEmpty()) {
                resetSearchState();
                return;
            }
            //重置列表内容
            searchResults.clear();
            //设置关键字到列表
            String keyword = searchInput.getText().toString().trim();
            // The keyword is re-read from the box when the response arrives instead of being taken
            // from the request, so the results are labelled with the current text. If the box was
            // cleared in the meantime, for example by doSearch, the results are dropped.
            searchKeyword = keyword;
            if (TextUtils.isEmpty(searchKeyword)) {
                resetSearchState();
                return;
            }
            searchResults.addAll(result);
            if (resultAdapter != null) {
                resultAdapter.keyword = searchKeyword;
                resultAdapter.notifyDataSetChanged();
                //非vip状态显示搜索框会员提示语，是vip状态不展示
                VipRecommendModel vipRecommendModel = UserModel.getInstance().vipRecommendModel;
                // The hint shows only when all of these hold: the user is not VIP, VIP recharge is
                // configured on, a recommend model exists, and its search hint is non-empty. If
                // any one fails, the hint is hidden.
                if(UserModel.getInstance().isVip() || !UserModel.getInstance().configVipRecharge || vipRecommendModel == null || isEmptyText(vipRecommendModel.getSearchHint())){
                    if(searchHintText != null){
                        searchHintText.setVisibility(View.GONE);
                    }
                } else{
                    if(searchHintText != null){
                        searchHintText.setVisibility(View.VISIBLE);
                        searchHintText.setText(vipRecommendModel.getSearchHint());
                    }
                }
            }
            if (resultContainer != null) {
                resultContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    public final void setupResultList() {
        // The adapter is given searchResults; showSearchResults and resetSearchState change that
        // list and then notify the adapter.
        resultAdapter = new KeywordResultAdapter(app, searchResults);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(app, RecyclerView.VERTICAL, false));
        resultRecyclerView.setAdapter(resultAdapter);
    }

    public void onEmptyClick() {
    }

    /**
     * 请求后台搜索提示列表
     */
    public final void requestSearchSuggestions() {
        try {
            String apiKeyword = searchInput.getText().toString().trim();
            // Empty input hides the list instead of querying.
            if (TextUtils.isEmpty(apiKeyword)) {
                resetSearchState();
                return;
            }
            // Example: after results for "ab" appear, searchKeyword is "ab". Adding a trailing
            // space trims back to "ab", so neither the tracking event nor the request is sent.
            if (TextUtils.equals(apiKeyword, searchKeyword)) {
                return;
            }
            //搜索埋点
            Map<String, String> map = EventTracker.newParams();
            map.put("hint_v1", apiKeyword);
            com.velmeria.amj.tzyCommon.global.EventTracker.onEvent(app, "INPUT_KEYWORD_SEARCH", map);
            //创建参数
            HashMap<String, Object> params = buildParams();
            params.put("keyword", apiKeyword);
            // Responses are ignored once the fragment is destroyed, and a null response or an
            // error hides the list. The Disposable is not kept, so an earlier request still
            // delivers. showSearchResults then labels its results with whatever text the box holds
            // at that moment.
            getApiService()
                    .searchSuggestions(params)
                    .compose(SchedulerUtils.applySchedulers())
                    .compose(SchedulerUtils.errorResumeTransformer())
                    .subscribe(new Observer<BaseResponse<List<AmjDetailBean>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseResponse<List<AmjDetailBean>> response) {
                            if(isDestroyed()){
                                return;
                            }
                            if (response == null) {
                                resetSearchState();
                                return;
                            }
                            List<AmjDetailBean> result = response.getData();
                            showSearchResults(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            resetSearchState();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }

    }

    /**
     * 重置搜索状态
     */
    public final void resetSearchState() {
        // Clearing searchKeyword means the next text, even if it equals the previous one, triggers
        // a new request.
        searchKeyword = "";
        searchResults.clear();
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
        if (resultContainer != null) {
            resultContainer.setVisibility(View.GONE);
        }
    }

    public void showHistoryLayout() {
        try {
            // Puts the history tags into drag mode and shows historyContainer. When the layout
            // returns to idle, the drag-state listener hides the container and saves the list.
            historyLayout.enterDragMode();
            historyContainer.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    public void refreshHistoryLayout() {
        try {
            // Unlike showHistoryLayout, only enters drag mode and leaves historyContainer to the
            // drag-state listener.
            historyLayout.enterDragMode();
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    public final void loadDataFromNetwork() {
        // Cancels UI-thread tasks queued under this id, so a delayed load scheduled with it does
        // not also run after this one.
        org.androidannotations.api.UiThreadExecutor.cancelAll("search-delayLoadData4NetWork");
        loadRecommendList();
        loadHotSearchList();
    }

    public final void finishRefreshing(){
        // Called from the error and completion callbacks of both loads. The null check lets it run
        // when refreshLayout is unset.
        if(refreshLayout!=null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 加载热门搜索
     */
    public final void loadHotSearchList() {
        HashMap<String, Object> params = buildParams();
        // Asks for entries sorted by search times. The type is 4 when the anime module is shown,
        // otherwise 100.
        params.put("sortField", "search_times");
        params.put("type", UserModel.getInstance().showAnimeModule() ? 4 : 100);
        params.put("withDesc", false);
        params.put("withEpisodes", false);
        params.put("pageSize", pageSize);
        // The page number is RandomUtil.nextInt(5) plus one, so the tags come from a randomly
        // chosen page rather than a fixed one.
        params.put("pageNum", RandomUtil.nextInt(5) + 1);
        ApiServiceHolder.request(params, new ApiServiceHolder.ApiCallback() {

            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> response) {
                // A destroyed fragment, a missing response, data or list, or an unbuilt drag item
                // manager each end the callback and leave the current tags unchanged.
                if(isDestroyed()){
                    return;
                }
                if (response == null) {
                    return;
                }
                AmjDetailListBean bannerRoot = response.getData();
                if (response.getData() == null) {
                    return;
                }
                List<AmjDetailBean> result = bannerRoot.getList();
                if (result == null) {
                    return;
                }
                if (hotSearchLayout2.getDragItemManager() == null) {
                    return;
                }
                // Cleared first so a reload replaces the tags rather than appending to them; each
                // result contributes only its name. An empty result leaves hotSearchList empty, so
                // the next resume loads again.
                hotSearchList.clear();
                for (AmjDetailBean json : result) {
                    DragFlowBean dragFlowBean = new DragFlowBean();
                    dragFlowBean.setSearchTag(json.getName());
                    hotSearchList.add(dragFlowBean);
                }
                setupHotSearchTags();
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

    public final void setupHotSearchTags() {
        // A new adapter is installed on every successful load before the items are set.
        hotSearchLayout2.setDraggable(true);
        hotSearchLayout2.setDragAdapter(new DragFlowAdapter<DragFlowBean>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_search_history;
            }

            @Override
            public void bindView(View itemView, int dragState, DragFlowBean data) {
                itemView.setTag(data);
                TextView tvSearchName = (TextView) itemView.findViewById(R.id.tv_search_name);
                tvSearchName.setBackgroundResource(R.drawable.shape_item_hot_recommend);
                // Hot tags differ from history tags in background and text color, and their delete
                // icon is always invisible.
                tvSearchName.setTextColor(getColor2(R.color.rgb_255_143_202));
                tvSearchName.setText(data.getHistoryName());
                itemView.findViewById(R.id.iv_drag_delete).setVisibility(View.INVISIBLE);
            }

            @NonNull
            @Override
            public DragFlowBean getItem(View itemView) {
                return (DragFlowBean) itemView.getTag();
            }

        });
        hotSearchLayout2.getDragItemManager().setItems(hotSearchList);
    }

    /**
     * 刷新Banner数据
     */
    public final void loadRecommendList() {
        HashMap<String, Object> params = buildParams();
        Observable<BaseResponse<List<AmjDetailBean>>> observable;
        // With the anime module shown, the banner comes from getAnimeList with an added app
        // package parameter; otherwise it comes from getBannerList.
        if (UserModel.getInstance().showAnimeModule()) {
            params.put("appPackage", "com.sakura.yhdm");
            observable = getApiService().getAnimeList(params);
        } else {
            observable = getApiService().getBannerList(params);
        }
        observable.compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<List<AmjDetailBean>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<List<AmjDetailBean>> response) {
                        if(isDestroyed()){
                            return;
                        }
                        if (response == null) {
                            return;
                        }
                        List<AmjDetailBean> result = response.getData();
                        if (response.getData() == null) {
                            return;
                        }
                        // A null data list leaves the banner unchanged. Otherwise bannerItems is
                        // refilled and bannerAdapter notified, if it exists.
                        bannerItems.clear();
                        bannerItems.addAll(result);
                        if (bannerAdapter != null) {
                            bannerAdapter.notifyDataSetChanged();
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

    public final void refreshHistoryItems() {
        // The saved list is read on every call and a new adapter is set each time. An empty list
        // shows emptyHistoryText.
        final List<DragFlowBean> searchBeanList = UserModel.getInstance().getSearchWordBeanList();
        historyLayout.setDraggable(true);
        historyLayout.setDragAdapter(new DragFlowAdapter<DragFlowBean>() {

            @Override
            public int getLayoutId() {
                return R.layout.item_search_history;
            }

            @Override
            public void bindView(View itemView, int dragState, DragFlowBean data) {
                itemView.setTag(data);
                TextView tvSearchName = (TextView) itemView.findViewById(R.id.tv_search_name);
                tvSearchName.setText(data.getHistoryName());
                // The delete icon is hidden while idle and for items that are not draggable, so
                // those items show no delete control.
                itemView.findViewById(R.id.iv_drag_delete).setVisibility(dragState == DragFlowLayout.DRAG_STATE_IDLE || !data.isDraggable() ? View.INVISIBLE : View.VISIBLE);
            }

            @NonNull
            @Override
            public DragFlowBean getItem(View itemView) {
                return (DragFlowBean) itemView.getTag();
            }

        });
        historyLayout.getDragItemManager().setItems(searchBeanList);
        emptyHistoryText.setVisibility(searchBeanList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void setupBanner() {
        // bannerItems starts empty here and is filled later by loadRecommendList.
        bannerAdapter = new BannerAdapter(bannerItems);
        bannerView.setAdapter(bannerAdapter);
    }
}
