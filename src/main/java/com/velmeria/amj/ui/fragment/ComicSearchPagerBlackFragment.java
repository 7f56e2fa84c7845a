/*
 * Runs the search page: a banner, a drag-to-reorder search history, a two-column recommendation
 * grid and live keyword suggestions under the search box. Three fragment-owned lists
 * (searchResults, bannerList, recommendList) back the adapters that initViews creates. Network
 * callbacks refill those lists in place and then notify the adapter. initListeners dereferences
 * keywordAdapter and recommendAdapter, which only initViews creates, so initViews must have run
 * first. Typing drives loadSearchSuggestions, and a submitted search clears the box and hands the
 * keyword to UserModel. Remote data is fetched only while recommendList is empty, or on
 * pull-to-refresh.
 */
package com.velmeria.amj.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.ad.AdClickRecorder;
import com.velmeria.amj.adapter.KeywordResultAdapter;
import com.velmeria.amj.adapter.SearchRecommendAdapter;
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

public class ComicSearchPagerBlackFragment extends BaseRestFragment {
    public Banner<AmjDetailBean, BannerAdapter> banner;
    public View loadingView;
    public View clearButton;
    public View deleteHint;
    public TextView historyEmptyText;
    public RecyclerView keywordRecyclerView;
    public View resultContainer;
    public TextView searchHintText;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recommendRecyclerView;
    public BannerAdapter bannerAdapter;
    public SearchRecommendAdapter recommendAdapter;
    public KeywordResultAdapter keywordAdapter;

    /**
     * These lists are never reassigned, being final. Updates use clear and addAll on the same
     * instance, followed by notifyDataSetChanged on the matching adapter.
     */
    public final ArrayList<AmjDetailBean> searchResults = new ArrayList<>();
    public final ArrayList<AmjDetailBean> bannerList = new ArrayList<>();
    public final ArrayList<AmjDetailBean> recommendList = new ArrayList<>();
    public DragFlowLayout dragFlowLayout;
    /**
     * Holds the keyword whose suggestions are on screen. loadSearchSuggestions skips a request
     * when the trimmed input equals it. clearSearchResults resets it to an empty string, so the
     * same text typed again queries again.
     */
    public String currentKeyword;
    /**
     * Returned by needShowBanner. In initViews, true hides the back button and false shows it.
     */
    public boolean showBanner = true;

    @Override
    public boolean needShowBanner() {
        return showBanner;
    }



    /**
     * Re-reads the search box instead of trusting the request's keyword, so a response that
     * arrives after the box was emptied is dropped rather than shown. A null or empty list clears
     * the suggestions and hides their container. Any exception is sent to ErrorReporter instead of
     * escaping the network callback.
     */
    public final void updateSearchResults(List<AmjDetailBean> searchResults) {
        try {
            if (searchResults == null || searchResults.isEmpty()) {
                clearSearchResults();
                return;
            }

            // The old results are cleared before the keyword check, so an empty box leaves no
            // stale rows even before clearSearchResults runs.
            this.searchResults.clear();
            String keyword = searchInput.getText().toString().trim();
            currentKeyword = keyword;
            if (TextUtils.isEmpty(currentKeyword)) {
                clearSearchResults();
                return;
            }
            this.searchResults.addAll(searchResults);
            if (keywordAdapter != null) {
                // The adapter gets the keyword before it is refreshed, so rows are bound against
                // the text that produced them.
                keywordAdapter.keyword = keyword;
                keywordAdapter.notifyDataSetChanged();
                final VipRecommendModel recommendModel = UserModel.getInstance().vipRecommendModel;
                // The hint shows only for a non-VIP user, with recharge enabled in config and a
                // non-empty search hint on the recommend model. Every other case hides it. This
                // branch runs only when keywordAdapter exists.
                if (!UserModel.getInstance().isVip() && UserModel.getInstance().configVipRecharge
                        &&
                        recommendModel != null && !isEmptyText(recommendModel.getSearchHint())) {
                    if (searchHintText != null) {
                        searchHintText.setVisibility(View.VISIBLE);
                        searchHintText.setText(recommendModel.getSearchHint());
                    }
                } else {
                    if (searchHintText != null) {
                        searchHintText.setVisibility(View.GONE);
                    }
                }
            }
            if (resultContainer != null) {
                resultContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void refreshHistory() {
        try {
            setupHistory();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void initViews() {
        // Only pull-to-refresh is used on this page. The recommendation grid loads a single page
        // and has no paging.
        refreshLayout.setEnableLoadMore(false);
        backButton.setVisibility(showBanner ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // keywordAdapter and recommendAdapter must exist before initListeners attaches click
        // listeners to them. The banner adapter is likewise needed before loadBannerData notifies
        // it.
        setupKeywordResults();
        setupBanner();
        refreshHistory();
        setupRecommendList();
    }

    /**
     * 设置推荐列表和适配器
     */
    public final void setupRecommendList() {
        // 关闭嵌套滚动，由外层滚动容器统一滚动
        recommendRecyclerView.setNestedScrollingEnabled(false);

        // 设置2列网格布局
        GridLayoutManager layoutManager = new GridLayoutManager(app, 2, GridLayoutManager.VERTICAL, false);
        recommendRecyclerView.setLayoutManager(layoutManager);

        // 初始化适配器
        recommendAdapter = new SearchRecommendAdapter(app, recommendList);
        recommendRecyclerView.setAdapter(recommendAdapter);
    }

    public final void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public void openHotStars() {
        NaviMovieActivity_.intentBuilder(activity)
                .setCurrentType("热门影星")
                .start();
    }

    /**
     * Requests one page of titles sorted by search_times, without descriptions or episodes. The
     * page number is RandomUtil.nextInt(5) plus one, so a draw of 0 asks for page 1. The grid
     * therefore varies between refreshes.
     */
    public final void loadRecommendData() {
        final HashMap<String, Object> params = buildParams();
        params.put("sortField", "search_times");
        params.put("withDesc", false);
        params.put("withEpisodes", false);
        params.put("pageSize", pageSize);
        //随机页码
        params.put("pageNum", RandomUtil.nextInt(5)+1);

        ApiServiceHolder.request(params, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> result) {
                // The callback can arrive after the fragment is gone. Touching the adapter then is
                // skipped. A null result, data or list leaves the current recommendations on
                // screen.
                if (isDestroyed()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                AmjDetailListBean data = result.getData();
                if (result.getData() == null) {
                    return;
                }
                List<AmjDetailBean> movies = data.getList();
                if (movies == null) {
                    return;
                }
                // 将数据添加到列表
                recommendList.clear();
                recommendList.addAll(movies);
                recommendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {
                // Both the error and completion paths stop the refresh spinner, so a failed
                // request does not leave it spinning.
                finishLoading();
            }

            @Override
            public void onComplete() {
                finishLoading();
            }
        });
    }

    public void clearHistory() {
        try {
            dragFlowLayout.clearItems();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void openChinaMovies() {
        NaviMovieActivity_.intentBuilder(activity)
                .setScreeningCountry("中国")
                .start();
    }

    public final void clearSearchResults() {
        // The empty string, not null, is what loadSearchSuggestions compares against. Any
        // non-empty input after this point counts as new.
        currentKeyword = "";
        searchResults.clear();
        if (keywordAdapter != null) {
            keywordAdapter.notifyDataSetChanged();
        }
        if (resultContainer != null) {
            resultContainer.setVisibility(View.GONE);
        }
    }

    public void openAllMovies() {
        NaviMovieActivity_.intentBuilder(activity).start();
    }

    /**
     * Only the search action starts a search. Returning false reports the event as not consumed,
     * so the editor's default handling still runs.
     */
    public boolean onEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearch();
        }
        return false;
    }

    public void openShortVideos() {
        NaviMovieActivity_.intentBuilder(activity)
                .setCurrentType("短视频")
                .start();
    }

    public void onSearchTextChanged(Editable editable) {
        if (isEmptyText(editable)) {
            // INVISIBLE keeps the clear button's space, so the input width does not shift as text
            // appears or disappears.
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        loadSearchSuggestions();
    }

    /**
     * When the anime module is on, the banner comes from getAnimeList with an extra appPackage
     * parameter. Otherwise it comes from getBannerList. Both feed the same bannerList.
     */
    public final void loadBannerData() {
        final HashMap<String, Object> params = buildParams();
        final Observable<BaseResponse<List<AmjDetailBean>>> observable;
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
            public void onNext(@NonNull BaseResponse<List<AmjDetailBean>> result) {
                if (isDestroyed()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                List<AmjDetailBean> data = result.getData();
                if (result.getData() == null) {
                    return;
                }
                // A null payload returns early, so the previous banner stays. Only a non-null list
                // replaces it.
                bannerList.clear();
                bannerList.addAll(data);
                if (bannerAdapter != null) {
                    bannerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                finishLoading();
            }

            @Override
            public void onComplete() {
                finishLoading();
            }
        });
    }

    public final void setupKeywordResults() {
        keywordAdapter = new KeywordResultAdapter(app, searchResults);
        keywordRecyclerView.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.VERTICAL, false));
        keywordRecyclerView.setAdapter(keywordAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean shouldReload() {
        return false;
    }

    @Override
    public void loadData() {
        loadDataIfEmpty();
    }

    /**
     * An empty recommendList is the sole signal for a first load. A filled bannerList with an
     * empty recommendList still reloads both.
     */
    public void loadDataIfEmpty() {
        if (recommendList.isEmpty()) {
            loadRemoteData();
        }
    }

    /**
     * Enters drag mode and shows the delete hint straight away. The drag-state listener hides the
     * hint again and saves the list once the layout returns to idle.
     */
    public void resetHistoryLayout() {
        try {
            dragFlowLayout.enterDragMode();
            deleteHint.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public boolean needLoadData() {
        return true;
    }

    /**
     * Returning from the results screen reloads history from UserModel, since the search just made
     * may have changed it. Clearing the suggestions means the page reopens on history rather than
     * a stale list. Remote data loads only if the grid is still empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.setDarkStatusBar(activity);
        if (searchInput != null) {
            searchInput.clearFocus();
        }
        refreshHistory();

        if (recommendList.isEmpty()) {
            loadRemoteData();
        }
        clearSearchResults();
    }

    public void openAmericanMovies() {
        NaviMovieActivity_.intentBuilder(activity)
                .setScreeningCountry("美国")
                .start();
    }

    /**
     * An empty or whitespace-only keyword shows a toast and opens nothing. The input is cleared
     * before the results screen opens, so the box is empty on return.
     */
    public void startSearch() {
        final String keyword = searchInput.getText().toString().trim();
        if (isEmptyText(keyword)) {
            showToast("请输入搜索关键字");
            return;
        }
        searchInput.setText("");
        UserModel.getInstance().startSearchResultActivity(activity, keyword);
    }

    public void clearInput() {
        searchInput.setText("");
    }

    /**
     * Issues one request and one INPUT_KEYWORD_SEARCH tracking event for each distinct trimmed
     * keyword. currentKeyword is set only when non-empty results arrive. For example, "ab" with
     * results sets it to "ab", and a later edit to "ab " trims to "ab" and is skipped. "ab" with
     * no results resets it, so the same text queries again.
     */
    public final void loadSearchSuggestions() {
        try {
            String keyword = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                clearSearchResults();
                return;
            }
            if (TextUtils.equals(keyword, currentKeyword)) {
                return;
            }
            final Map<String, String> params = EventTracker.createParams();
            params.put("hint_v1", keyword);
            EventTracker.track(app, "INPUT_KEYWORD_SEARCH", params);
            final HashMap<String, Object> searchParams = buildParams();
            searchParams.put("keyword", keyword);
            getApiService().searchKeyword(searchParams)
                    .compose(SchedulerUtils.applySchedulers())
                    .compose(SchedulerUtils.errorResumeTransformer())
                    .subscribe(new Observer<BaseResponse<List<AmjDetailBean>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseResponse<List<AmjDetailBean>> result) {
                            if (isDestroyed()) {
                                return;
                            }
                            // A null response or a request error both clear the list, so no
                            // suggestions from an older keyword linger.
                            if (result == null) {
                                clearSearchResults();
                                return;
                            }
                            List<AmjDetailBean> data = result.getData();
                            updateSearchResults(data);
                        }

                        @Override
                        public void onError(Throwable e) {
                            clearSearchResults();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

    }

    /**
     * Rebuilds the history adapter and items on every call, including each onResume, from
     * UserModel's stored list. Each view is tagged with its bean in bindView. getItem and the tap
     * listener read that tag back.
     */
    public final void setupHistory() {
        final List<DragFlowBean> searchHistoryList = UserModel.getInstance().getSearchWordBeanList();
        dragFlowLayout.setDraggable(true);
        dragFlowLayout.setDragAdapter(new DragFlowAdapter<DragFlowBean>() {
            @NonNull
            @Override
            public DragFlowBean getItem(View view) {
                return (DragFlowBean) view.getTag();
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_search_history;
            }

            @Override
            public void bindView(View view, int dragState, DragFlowBean item) {
                view.setTag(item);
                final TextView nameView = view.findViewById(R.id.tv_search_name);
                nameView.setBackgroundResource(R.drawable.shape_item_white_history);
                nameView.setTextColor(getColor2(R.color.rgb_237_237_237));
                nameView.setText(item.getHistoryName());
                final View deleteButton = view.findViewById(R.id.iv_drag_delete);
                // No item shows a delete icon while idle, and neither does any item that is not
                // draggable.
                final boolean displayDeleteButton = dragState != DragFlowLayout.DRAG_STATE_IDLE && item.isDraggable();
                // INVISIBLE rather than GONE keeps every chip the same size, whichever mode the
                // layout is in.
                int visibility = displayDeleteButton ? View.VISIBLE : View.INVISIBLE;
                deleteButton.setVisibility(visibility);

            }

        });
        dragFlowLayout.getDragItemManager().setItems(searchHistoryList);
        // The empty-history text mirrors the loaded list. The drag-state listener refreshes it
        // after edits.
        historyEmptyText.setVisibility(searchHistoryList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void trackBannerClick() {
        AdClickRecorder.record(adContainer, "hooliganism_banner_click_date11_tzy");
    }

    public final void loadRemoteData() {
        // Cancels any task queued under this id on the AndroidAnnotations UI-thread executor, so a
        // pending delayed load does not repeat this one.
        org.androidannotations.api.UiThreadExecutor.cancelAll("search-delayLoadData4NetWork");

        loadBannerData();
        loadRecommendData();
    }

    public final void setupBanner() {
        bannerAdapter = new BannerAdapter(bannerList);
        banner.setAdapter(bannerAdapter);
    }

    /**
     * 初始化事件监听
     */
    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {


            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh reloads the banner and recommendations, then calls showBannerAd. The
                // spinner stops in the load callbacks.
                loadRemoteData();
                showBannerAd();
            }
        });
        banner.setOnBannerListener(new OnBannerListener<AmjDetailBean>() {
            @Override
            public void OnBannerClick(AmjDetailBean data, int position) {
                UserModel.getInstance().startAmjDetailActivity(activity, data);
            }


        });

        keywordAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, KeywordResultAdapter.ViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean item, KeywordResultAdapter.ViewHolder holder, int position, int viewType) {
                // Puts the tapped suggestion's name in the box and clears the list. startSearch
                // then reads that text back from the input.
                currentKeyword = item.getName();
                ViewUtils.setText(searchInput, currentKeyword);
                clearSearchResults();
                startSearch();

            }
        });

        // The listener is built with the delete icon's id, and its base onItemClick is still
        // called below.
        dragFlowLayout.setOnItemClickListener(new DragItemClickListener(R.id.iv_drag_delete) {

            @Override
            public boolean onItemClick(DragFlowLayout parent, View item, MotionEvent event, int dragState) {
                if (item == null) {
                    return false;
                }
                Object tag = item.getTag();
                // A tap starts a search only while idle. Every other tap just falls through to the
                // base listener.
                if (tag instanceof DragFlowBean && DragFlowLayout.DRAG_STATE_IDLE == dragState) {
                    ViewUtils.setText(searchInput, ((DragFlowBean) tag).getHistoryName());
                    startSearch();
                    // Records a banner click against adContainer each time a history tap starts a
                    // search.
                    trackBannerClick();
                }
                return super.onItemClick(parent, item, event, dragState);
            }

            // Deletion needs no handling here. The layout's items are saved when the drag state
            // returns to idle.
            @Override
            public void onItemDelete(DragFlowLayout parent, View item, Object itemData) {

            }

        });

        dragFlowLayout.setOnDragStateChangeListener(new DragFlowLayout.OnDragStateChangeListener() {
            @Override
            public void onDragStateChanged(DragFlowLayout parent, int curState) {
                try {
                    // Only the idle state persists the current order and hides the delete hint. Any other
                    // state shows the hint and saves nothing.
                    if (curState != DragFlowLayout.DRAG_STATE_IDLE) {
                        deleteHint.setVisibility(View.VISIBLE);
                    } else {
                        deleteHint.setVisibility(View.GONE);
                        // Saves the layout's current items, so reorders and deletions made in drag
                        // mode are stored together in one call.
                        final List<DragFlowBean> searchHistoryList = dragFlowLayout.getDragItemManager().getItems();
                        UserModel.getInstance().saveSearchWordBean(searchHistoryList);
                        historyEmptyText.setVisibility(searchHistoryList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    // Exceptions here are only printed, not sent to ErrorReporter as elsewhere in
                    // the file.
                    e.printStackTrace();
                }
            }
        });

        // 设置推荐列表点击事件
        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, SearchRecommendAdapter.ViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean bean, SearchRecommendAdapter.ViewHolder holder, int position, int viewType) {
                // 点击推荐项时进行搜索
                ViewUtils.setText(searchInput, bean.getName());
                startSearch();
            }
        });
    }

    @Override
    public int getAdRequestCode() {
        return 10012;
    }


    public void openVipRecharge() {
        // Does nothing once the host activity is finished, so no screen is launched from a dead
        // activity.
        if (ActivityUtils.isActivityFinished(activity)) {
            return;
        }
        VipRechargeActivity_.intentBuilder(activity)
                .originalText("hint_search")
                .start();
    }

    public void consumeClick() {
    }
}
