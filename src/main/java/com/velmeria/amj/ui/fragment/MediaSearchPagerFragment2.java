/*
 * Runs a search page with three parts: a draggable chip list of past searches, two title lists
 * fetched from the API, and a keyword suggestion list that refreshes as the user types. Text
 * changes go through onSearchTextChanged to performKeywordSearch. Its response either fills
 * searchResults through updateSearchResults or empties them through clearSearchResults. Tapping a
 * suggestion, a history chip or a list item writes that name into the input and calls
 * performSearch, which empties the input and hands the keyword to UserModel to open the result
 * screen. popularList also marks whether data has loaded: loadDataIfEmpty and onResume fetch only
 * while it is empty. initListeners attaches to adapters that initViews creates, so initViews must
 * run first.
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
import com.velmeria.amj.adapter.KeywordResultAdapter;
import com.velmeria.amj.adapter.AmjDetailAdapter;
import com.velmeria.amj.adapter.MovieAdapter;
import com.velmeria.amj.adapter.RecommendAdapter;
import com.velmeria.amj.bean.DragFlowBean;
import com.velmeria.amj.bean.VipRecommendModel;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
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
import com.velmeria.amj.ui.activity.AdventureMediaActivity_;
import com.velmeria.amj.ui.activity.HistoryMediaActivity_;
import com.velmeria.amj.ui.activity.NaviMovieActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;
import com.velmeria.amj.ui.view.dragflowlayout.DragFlowAdapter;
import com.velmeria.amj.ui.view.dragflowlayout.DragFlowLayout;
import com.velmeria.amj.ui.view.dragflowlayout.DragItemClickListener;

import org.androidannotations.api.UiThreadExecutor;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaSearchPagerFragment2 extends BaseRestFragment {

    /**
     * Drives two things: needShowBanner returns it as is, and initViews uses its inverse for
     * placeholderView's visibility. With true, the banner shows and the placeholder is GONE.
     */
    public boolean titleVisible = true;

    /**
     * Holds the trimmed keyword whose suggestions are on screen. performKeywordSearch skips the
     * request when the input equals it. clearSearchResults resets it to "", so typing the same
     * text again triggers a new fetch.
     */
    public String searchKeyword;
    /**
     * Passed to KeywordResultAdapter at construction. After that it is only changed in place with
     * clear and addAll, then notifyDataSetChanged. It is never reassigned.
     */
    public final ArrayList<AmjDetailBean> searchResults = new ArrayList<>();
    public KeywordResultAdapter searchResultAdapter;
    public MovieAdapter movieAdapter;
    public RecommendAdapter recommendAdapter;
    /**
     * Backs movieAdapter and is filled by loadRecommendList. popularList below backs
     * recommendAdapter and is filled by loadPopularList, so the list names and adapter names do
     * not line up.
     */
    public final List<AmjDetailBean> recommendList = new ArrayList<>();
    /**
     * Besides holding data, its emptiness decides whether loadDataIfEmpty and onResume start a
     * load.
     */
    public final List<AmjDetailBean> popularList = new ArrayList<>();

    public RecyclerView movieRecyclerView;
    public DragFlowLayout historyDragLayout;
    public View resultContainer;
    public SmartRefreshLayout refreshLayout;
    public View historyContainer;
    public RecyclerView searchResultRecycler;
    public View clearButton;
    public TextView vipHintView;
    public TextView historyEmptyView;
    public RecyclerView recommendRecycler;
    public View hintContainer;

    @Override
    public void loadData() {
        loadDataIfEmpty();
    }

    /**
     * Starts a load only while popularList has no items. If loadPopularList gets an empty list, it
     * clears popularList and leaves it empty, so the next call loads again.
     */
    public void loadDataIfEmpty() {
        if (popularList.isEmpty()) loadAllData();
    }

    @Override
    public void initData() {

    }

    public void onPageDestroy() {

    }

    @Override
    public void initListeners() {
        // 刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both loads are asynchronous, so finishRefreshing runs before they finish.
                // finishRefreshing runs again from their completion callbacks.
                loadAllData();
                finishRefreshing();
            }
        });

        // Writes the suggestion into searchKeyword, then puts it in the input. clearSearchResults
        // then hides the suggestion panel and sets searchKeyword back to "", and performSearch
        // submits whatever the input holds.
        searchResultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, KeywordResultAdapter.ViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean bean, KeywordResultAdapter.ViewHolder holder, int position, int viewType) {
                searchKeyword = bean.getName();
                ViewUtils.setText(searchInput, searchKeyword);
                clearSearchResults();
                performSearch();
            }
        });

        // The base listener is built with the delete icon's view id. onItemDelete below is left
        // empty, so this code takes no extra action when a chip is removed.
        historyDragLayout.setOnItemClickListener(new DragItemClickListener(R.id.iv_drag_delete) {
            @Override
            public boolean onItemClick(DragFlowLayout dragFlowLayout, View itemView, MotionEvent event, int dragState) {
                // A touch with no item view returns false at once and never reaches the base
                // handler.
                if (itemView == null) {
                    return false;
                }
                Object itemTag = itemView.getTag();
                // Only a touch while idle fills the input and searches. Every touch, including
                // that one, still goes to the base handler.
                if (itemTag instanceof DragFlowBean && DragFlowLayout.DRAG_STATE_IDLE == dragState) {
                    DragFlowBean dragFlowBean = (DragFlowBean) itemTag;
                    ViewUtils.setText(searchInput, dragFlowBean.getHistoryName());
                    performSearch();
                }
                return super.onItemClick(dragFlowLayout, itemView, event, dragState);
            }

            @Override
            public void onItemDelete(DragFlowLayout dragFlowLayout, View itemView, Object bean) {
            }
        });

        // resetDragLayout shows historyContainer when it enters drag mode, and this listener hides
        // it again once the layout returns to idle.
        historyDragLayout.setOnDragStateChangeListener(new DragFlowLayout.OnDragStateChangeListener() {
            @Override
            public void onDragStateChanged(DragFlowLayout view, int state) {
                try {
                    // While idle the container is hidden and the current chip order is stored. Any
                    // other state shows the container again.
                    if (state == DragFlowLayout.DRAG_STATE_IDLE) {
                        historyContainer.setVisibility(View.GONE);
                        // 保存当前的历史记录顺序
                        List<DragFlowBean> dragItems = historyDragLayout.getDragItemManager().getItems();
                        UserModel.getInstance().saveSearchWordBean(dragItems);

                        // The empty hint follows the list that was just saved, so when drag mode
                        // ends with no chips left, the hint shows.
                        historyEmptyView.setVisibility(dragItems.isEmpty() ? View.VISIBLE : View.GONE);
                        return;
                    }
                    historyContainer.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // Errors here are only printed. The other history helpers send theirs to
                    // ErrorReporter.
                    e.printStackTrace();
                }
            }
        });

        // Tapping a movie list item and tapping a recommend list item both reduce to the same two
        // steps: fill the input, then submit it.
        movieAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean bean, AmjDetailAdapter.AmjDetailViewHolder holder, int position, int viewType) {
                ViewUtils.setText(searchInput, bean.getName());
                performSearch();
            }
        });

        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, RecommendAdapter.RecommendViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean bean, RecommendAdapter.RecommendViewHolder holder, int position, int viewType) {
                ViewUtils.setText(searchInput, bean.getName());
                performSearch();
            }
        });
    }
    @Override
    public boolean needShowBanner() {
        return titleVisible;
    }

    @Override
    public int getAdRequestCode() {
        return 10012;
    }

    @Override
    public void initViews() {
        // The header title and placeholder are touched only when placeholderView exists. When it
        // is null, only the later steps run.
        if (placeholderView != null) {
            headerText.setText("资源搜索");
            placeholderView.setVisibility(titleVisible ? View.GONE : View.VISIBLE);
        }

        mineMenuIcon.setVisibility(View.GONE);
        // Load-more is off, so pull-to-refresh is the only gesture this layout triggers.
        refreshLayout.setEnableLoadMore(false);
        // Creates the three adapters before initListeners needs them. refreshHistory runs last,
        // once the history views are set up.
        initMovieAdapter();
        initRecommendList();
        initSearchResultList();
        refreshHistory();
    }



    @Override
    public boolean shouldReload() {
        return false;
    }

    @Override
    public boolean needLoadData() {
        return true;
    }


    public void clearSearchText() {
        searchInput.setText("");

    }

    public void openNaviMovieDefault() {
        NaviMovieActivity_.intentBuilder(activity).start();
    }

    public void openNaviMovieList() {
        NaviMovieActivity_.intentBuilder(activity).start();
    }

    // 冒险电影
    public void openAdventureMedia() {
        AdventureMediaActivity_.createIntentBuilder(activity).start();
    }

    // 中国
    public void openChineseMovies() {
        NaviMovieActivity_.intentBuilder(activity).setScreeningCountry("中国").start();
    }

    // 热门影星
    public void openHotStars() {
        NaviMovieActivity_.intentBuilder(activity).setCurrentType("热门影星").start();
    }

    // 美国
    public void openUsMovies() {
        NaviMovieActivity_.intentBuilder(activity).setScreeningCountry("美国").start();
    }

    // 短视频
    public void openShortVideos() {
        NaviMovieActivity_.intentBuilder(activity).setCurrentType("短视频").start();
    }

    public void openHistory() {
        HistoryMediaActivity_.intent(activity).collect(true).start();
    }

    public void openVipRecharge() {
        // Starts nothing if the activity is finishing or finished.
        if (ActivityUtils.isActivityFinished(activity)) return;
        VipRechargeActivity_.intentBuilder(activity)
                .originalText("hint_search").start();
    }

    @Override
    public void onResume() {
        super.onResume();
        //状态栏
        StatusBarHelper.setLightStatusBar(activity);

        TextView input = searchInput;
        if (input != null) input.clearFocus();

        refreshHistory();

        //请求接口数据
        if (popularList.isEmpty()) {
            loadAllData();
        }

        //清空搜索结果
        clearSearchResults();
    }

    // 清空所有拖动的子元素
    public void clearDragItems() {
        // Failures are reported instead of thrown, so callers go on even if clearing the chips
        // fails.
        try {
            historyDragLayout.clearItems();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void refreshHistory() {
        try {
            initHistoryDrag();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Switches the chip layout into drag mode and shows historyContainer at once, without waiting
     * for the drag state callback.
     */
    public void resetDragLayout() {
        try {
            historyDragLayout.enterDragMode();
            historyContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Only the keyboard's search action submits. The method returns false in every case, so the
     * editor action is not marked as consumed.
     */
    public boolean onEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
        }
        return false;
    }

    // 搜索编辑
    public void onSearchTextChanged(Editable s) {
        //有字符的时候展示X
        if (isEmptyText(s)) {
            clearButton.setVisibility(View.INVISIBLE);
            hintContainer.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            hintContainer.setVisibility(View.VISIBLE);
        }

        performKeywordSearch();
    }

    // 按输入内容请求关键字联想
    public final void performKeywordSearch() {
        // Checks run in order: trim the text, clear results if it is empty, stop if it equals
        // searchKeyword, otherwise track the event and fire the request. For example, input " abc
        // " with searchKeyword "abc" sends nothing.
        try {
            String keyword = searchInput.getText().toString().trim();
            // 清空搜索
            if (TextUtils.isEmpty(keyword)) {
                clearSearchResults();
                return;
            }
            // 输入框无变化
            if (TextUtils.equals(keyword, searchKeyword)) {
                return;
            }

            // 首先埋点
            Map<String, String> commonParams = EventTracker.createParams();
            // The tracking event is recorded before the request is sent, so each new keyword is
            // logged whatever the request's outcome.
            commonParams.put("hint_v1", keyword);
            EventTracker.track(app, "INPUT_KEYWORD_SEARCH", commonParams);
            HashMap<String, Object> params = buildParams();
            params.put("keyword", keyword);
            getApiService().searchByKeyword(params)
                    .compose(SchedulerUtils.applySchedulers())
                    .compose(SchedulerUtils.errorResumeTransformer())
                    .subscribe(new Observer<BaseResponse<List<AmjDetailBean>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseResponse<List<AmjDetailBean>> listBaseResponse) {
                            // A response that arrives after the fragment is destroyed is dropped
                            // before it touches any view.
                            if (isDestroyed()) return;
                            if (listBaseResponse == null) {
                                clearSearchResults();
                                return;
                            }
                            List<AmjDetailBean> data = listBaseResponse.getData();
                            updateSearchResults(data);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request hides the suggestion panel instead of leaving old
                            // results on screen.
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

    // 更新搜索列表并展示
    public final void updateSearchResults(List<AmjDetailBean> data) {
        // Fills the panel from the current input rather than from the keyword the request was sent
        // with. Null or empty data clears the panel. searchResults is emptied first so that an
        // early return never leaves stale entries.
        try {
            if (data == null || data.isEmpty()) {
                clearSearchResults();
                return;
            }
            // 展示搜索结果
            searchResults.clear();
            String s = searchInput.getText().toString().trim();
            // Reading the input here covers text that changed while the request was in flight. If
            // the user has emptied the field, the check below clears everything. If the text
            // became "abcd" while results for "abc" were loading, those results show under "abcd".
            searchKeyword = s;
            // 关键字为空立马清除搜索
            if (TextUtils.isEmpty(searchKeyword)) {
                clearSearchResults();
                return;
            }

            // Items are added only after the keyword check passes, so an empty input never shows a
            // list.
            searchResults.addAll(data);

            if (searchResultAdapter != null) {
                searchResultAdapter.keyword = s;
                searchResultAdapter.notifyDataSetChanged();

                // 非VIP且开启充值时展示开通提示
                VipRecommendModel vipRecommendModel = UserModel.getInstance().vipRecommendModel;
                // The VIP hint needs all four conditions: the user is not VIP, recharge is enabled
                // in config, a recommend model exists, and its search hint is not empty. If any
                // one fails, the hint is hidden. None of this runs when searchResultAdapter is
                // null.
                if (!UserModel.getInstance().isVip()
                        && UserModel.getInstance().configVipRecharge
                        && vipRecommendModel != null && !isEmptyText(vipRecommendModel.getSearchHint())) {
                    if (vipHintView != null) {
                        vipHintView.setVisibility(View.VISIBLE);
                        vipHintView.setText(vipRecommendModel.getSearchHint());
                    }
                } else {
                    if (vipHintView != null) vipHintView.setVisibility(View.GONE);
                }
            }

            // The panel becomes visible only on this success path. Every early return goes through
            // clearSearchResults, which hides it.
            if (resultContainer != null) resultContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void clearSearchResults() {
        // Resetting the keyword along with the list lets the next identical input pass the
        // equality check in performKeywordSearch.
        searchKeyword = "";
        searchResults.clear();
        if (searchResultAdapter != null) searchResultAdapter.notifyDataSetChanged();

        if (resultContainer != null) resultContainer.setVisibility(View.GONE);
    }

    // 根据输入关键字搜索
    public void performSearch() {
        // An empty or all-space input shows a toast and leaves the field as it was.
        String keyword = searchInput.getText().toString().trim();
        // 关键字为空不可提交
        if (isEmptyText(keyword)) {
            showToast("请输入搜索关键字");
            return;
        }
        // The input is emptied before the result screen opens, so the page is blank on return and
        // onResume has nothing to suggest.
        searchInput.setText("");
        // 跳转到搜索结果页面
        UserModel.getInstance().startSearchResultActivity(activity, keyword);
    }

    /**
     * Several completion paths reach this, so one pull-to-refresh can call it three times: once
     * directly from the refresh listener, once from loadRecommendList's onComplete, and once from
     * loadPopularList's onComplete or onError.
     */
    public final void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }


    /**
     * Builds a new adapter each time it is called, from initViews and from every onResume, then
     * loads the stored search words into the layout and toggles the empty hint.
     */
    public final void initHistoryDrag() {
        List<DragFlowBean> list = UserModel.getInstance().getSearchWordBeanList();
        historyDragLayout.setDraggable(true);
        historyDragLayout.setDragAdapter(new DragFlowAdapter<DragFlowBean>() {

            @NonNull
            @Override
            public DragFlowBean getItem(View rootView) {
                // Reads the bean back from the tag that bindView stores, so every chip must be
                // bound before it is looked up.
                return (DragFlowBean) rootView.getTag();
            }

            @Override
            public void bindView(View rootView, int dragState, DragFlowBean bean) {
                rootView.setTag(bean);

                // Each chip's view comes from item_search_history, and its text is the bean's
                // history name.
                final TextView nameView = rootView.findViewById(R.id.tv_search_name);
                nameView.setText(bean.getHistoryName());

                View dragView = rootView.findViewById(R.id.iv_drag_delete);
                // The delete icon is hidden while idle and for non-draggable beans. INVISIBLE
                // keeps the chip's width unchanged.
                int visible = (dragState == DragFlowLayout.DRAG_STATE_IDLE || !bean.isDraggable()) ? View.INVISIBLE : View.VISIBLE;
                dragView.setVisibility(visible);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_search_history;
            }
        });
        historyDragLayout.getDragItemManager().setItems(list);

        historyEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void initRecommendList() {
        // Nested scrolling is off, so this list scrolls with its parent instead of on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recommendRecycler.setLayoutManager(layoutManager);
        recommendRecycler.setNestedScrollingEnabled(false);
        recommendAdapter = new RecommendAdapter(activity, popularList, true);
        recommendRecycler.setAdapter(recommendAdapter);
    }

    public final void initMovieAdapter() {
        movieAdapter = new MovieAdapter(activity, movieRecyclerView, recommendList);
        movieRecyclerView.setAdapter(movieAdapter);
    }

    public final void initSearchResultList() {
        // This adapter is built with the application context, while the other two get the
        // activity.
        searchResultAdapter = new KeywordResultAdapter(app, searchResults);
        LinearLayoutManager layoutManager = new LinearLayoutManager(app, LinearLayoutManager.VERTICAL, false);
        searchResultRecycler.setLayoutManager(layoutManager);
        searchResultRecycler.setAdapter(searchResultAdapter);
    }



    /**
     * Asks for 9 items from a page numbered RandomUtil.nextInt(8) plus one, so a draw of 0 means
     * page 1.
     */
    public final void loadRecommendList() {
        HashMap<String, Object> params = buildParams();
        params.put("withDesc", false);
        params.put("withEpisodes", false);
        params.put("pageSize", 9);
        params.put("pageNum", RandomUtil.nextInt(8) + 1);
        getApiService().fetchRecommendList(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AmjDetailListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<AmjDetailListBean> listBaseResponse) {
                        // A null response, null data, or null or empty list returns early and
                        // keeps the current recommendList. An empty list in loadPopularList, by
                        // contrast, clears what is shown.
                        if (listBaseResponse == null) return;
                        AmjDetailListBean data = listBaseResponse.getData();
                        if (data == null) return;
                        List<AmjDetailBean> list = data.getList();
                        if (list == null || list.isEmpty()) return;
                        recommendList.clear();
                        recommendList.addAll(list);
                        if (movieAdapter != null) movieAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Only onComplete ends the refresh here. onError does nothing.
                        finishRefreshing();
                    }
                });
    }

    public final void loadPopularList() {
        HashMap<String, Object> params = buildParams();
        // The request sorts by search_times and asks for pageSize items.
        params.put("sortField", "search_times");
        params.put("withDesc", false);
        params.put("withEpisodes", false);
        params.put("pageSize", pageSize);
        // 随机取前5页中的一页
        params.put("pageNum", RandomUtil.nextInt(5) + 1);

        // Both onError and onComplete end the refresh, so the spinner stops whichever way this
        // request ends.
        ApiServiceHolder.request(params, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> response) {
                // A result that arrives after destroy is ignored, and so is one whose data or list
                // is null. Only a non-null list, even an empty one, replaces popularList.
                if (isDestroyed()) return;
                if (response == null) return;
                AmjDetailListBean data = response.getData();
                if (response.getData() == null) return;
                List<AmjDetailBean> tempList = data.getList();
                if (tempList == null) return;
                popularList.clear();
                popularList.addAll(tempList);
                if (recommendAdapter != null) recommendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {
                finishRefreshing();
            }

            @Override
            public void onComplete() {
                finishRefreshing();
            }
        });
    }

    public final void loadAllData() {
        // Cancels any UiThreadExecutor tasks queued under this id before both requests start. The
        // two requests run in parallel, and neither waits for the other.
        UiThreadExecutor.cancelAll("search-delayLoadData4NetWork");
        loadRecommendList();
        loadPopularList();
    }
}
