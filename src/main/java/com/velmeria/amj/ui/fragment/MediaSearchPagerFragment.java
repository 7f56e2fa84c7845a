/*
 * Runs a search page with saved history words in a draggable flow layout, hot words and two
 * ranking boards fetched from the network, and live suggestions while the user types. Text changes
 * go to requestSearchSuggestions, whose results fill searchResults through updateSearchResults,
 * and lastKeyword stops a repeat request for the same text. The search button, the keyboard
 * action, tapped words, suggestions and board items without isSixRoomRes all end in performSearch,
 * which passes the text to UserModel.startSearchResultActivity. initListeners dereferences
 * adapters that initViews creates, so initViews must run first. onResume rebuilds the history,
 * refetches hot words when none are held and hides old suggestions.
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
import com.velmeria.amj.adapter.TopListAdapter;
import com.velmeria.amj.adapter.KeywordResultAdapter;
import com.velmeria.amj.bean.DragFlowBean;
import com.velmeria.amj.bean.TopMediaListBean;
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
import com.velmeria.amj.ui.activity.NaviMovieActivity_;
import com.velmeria.amj.ui.activity.SixWebViewActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;
import com.velmeria.amj.ui.view.dragflowlayout.DragFlowLayout;
import com.velmeria.amj.ui.view.dragflowlayout.DragFlowAdapter;
import com.velmeria.amj.ui.view.dragflowlayout.DragItemClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.UiThreadExecutor;

@EFragment()
public class MediaSearchPagerFragment extends BaseRestFragment {
    @ViewById(R.id.btn_search_clear)
    public View clearButton;

    @ViewById(R.id.clear_tv)
    public View deleteHistoryButton;

    @ViewById
    public SmartRefreshLayout refresh_layout;

    @ViewById(R.id.search_result_ly)
    public View searchResultContainer;

    @ViewById(R.id.search_hint_iv)
    public View searchHintView;

    @ViewById
    public DragFlowLayout dragflowlayout;

    @ViewById(R.id.tv_note)
    public TextView emptyHistoryText;

    @ViewById
    public RecyclerView recyclerView;

    @ViewById
    public RecyclerView searchResultRecycler;

    @ViewById
    public DragFlowLayout hotdragflowlayout;

    @ViewById(R.id.vip_hint_tv)
    public TextView vipHintView;

    /**
     * Built by setupTopListLayout over topMediaLists. initListeners attaches its click handler,
     * and loadRankList calls notifyDataSetChanged on it after adding a board.
     */
    public TopListAdapter topListAdapter;
    public KeywordResultAdapter searchResultAdapter;
    /**
     * Filled and emptied in place by updateSearchResults and clearSearchResults, each followed by
     * notifyDataSetChanged on searchResultAdapter, which was constructed with this list.
     */
    public final ArrayList<AmjDetailBean> searchResults = new ArrayList<>();
    /**
     * Holds the keyword whose suggestions are on screen, or the name of a tapped suggestion.
     * requestSearchSuggestions returns early when the trimmed input equals it, and
     * clearSearchResults resets it so the same text is requested again.
     */
    public String lastKeyword;
    /**
     * Its emptiness decides whether loadHotSearchIfEmpty and onResume fetch hot words again. A
     * successful load replaces its contents.
     */
    public final List<DragFlowBean> hotSearchList = new ArrayList<>();
    /**
     * Holds at most two boards. From empty, the two responses make it size 1 and then 2. On a
     * refresh, the next response finds size 2, clears the list and adds its board, and the one
     * after that brings it back to 2.
     */
    public final List<TopMediaListBean> topMediaLists = new ArrayList<>();
    /**
     * Defaults to true. It hides placeholderView in initViews and is the value needShowBanner
     * returns.
     */
    public boolean titleBarHidden = true;

    /**
     * Reads the saved words from UserModel and installs a new adapter and item set on each call,
     * which happens from initViews and every onResume. Exceptions are not caught here;
     * initHistoryList catches and reports them.
     */
    public final void setupHistoryLayout() {
        List<DragFlowBean> list = UserModel.getInstance().getSearchWordBeanList();

        dragflowlayout.setDraggable(true);
        dragflowlayout.setDragAdapter(new DragFlowAdapter<DragFlowBean>() {
            @Override
            @NonNull
            public DragFlowBean getItem(View itemView) {
                // Relies on bindView having stored the bean as the view's tag. getItem must not
                // run on a view that was never bound.
                return (DragFlowBean) itemView.getTag();
            }

            @Override
            public void bindView(View itemView, int dragState, DragFlowBean item) {
                itemView.setTag(item);
                final TextView text = itemView.findViewById(R.id.tv_search_name);
                text.setText(item.getHistoryName());
                // The delete icon is hidden while idle and for items marked not draggable.
                // INVISIBLE keeps its space, so item widths stay the same.
                itemView.findViewById(R.id.iv_drag_delete).setVisibility(dragState == DragFlowLayout.DRAG_STATE_IDLE || !item.isDraggable() ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_search_history;
            }
        });
        dragflowlayout.getDragItemManager().setItems(list);
        // The empty note shows only when no saved words exist.
        emptyHistoryText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initViews() {
        // placeholderView may be absent, so the header text is set only when it exists.
        if (placeholderView != null) {
            headerText.setText("资源搜索");
            placeholderView.setVisibility(titleBarHidden ? View.GONE : View.VISIBLE);
        }
        mineMenuIcon.setVisibility(View.GONE);
        // Load-more is turned off, so pull-to-refresh is the only gesture that reloads.
        refresh_layout.setEnableLoadMore(false);
        // All three lists and their adapters are created here, because initListeners attaches
        // click handlers to searchResultAdapter and topListAdapter.
        setupSearchResultList();
        initHistoryList();
        setupTopListLayout();
    }

    public final void setupTopListLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        topListAdapter = new TopListAdapter(activity, topMediaLists);
        recyclerView.setAdapter(topListAdapter);
    }

    @Override
    public void loadData() {
        loadHotSearchIfEmpty();
    }

    /**
     * Skips the network when hot words are already held, for example on a second loadData.
     */
    public void loadHotSearchIfEmpty() {
        if (hotSearchList.isEmpty()) {
            loadDataDelayed();
        }
    }

    /**
     * Drops any task queued on UiThreadExecutor under that id, then starts three requests at once:
     * hot words and the two ranking boards.
     */
    public final void loadDataDelayed() {
        UiThreadExecutor.cancelAll("search-delayLoadData4NetWork");
        loadHotSearchList();
        loadRankingLists();
    }

    public final void loadHotSearchList() {
        HashMap<String, Object> params = buildParams();
        params.put("sortField", "search_times");
        params.put("type", 100);
        params.put("withDesc", false);
        params.put("withEpisodes", false);
        // Asks for half the base page size using integer division: a pageSize of 15 requests 7
        // words.
        params.put("pageSize", pageSize / 2);
        // The page number comes from RandomUtil plus one, so successive loads may request
        // different pages.
        params.put("pageNum", RandomUtil.nextInt(5) + 1);
        ApiServiceHolder.request(params, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onError(Throwable e) {
                // Both onError and onComplete end the refresh, so a pull-to-refresh stops whether
                // or not the request succeeds.
                finishRefreshLayout();
            }

            @Override
            public void onComplete() {
                finishRefreshLayout();
            }

            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> response) {
                // Any missing piece along the chain ends the update silently: a destroyed
                // fragment, a null response, data or list, or a missing item manager. The old hot
                // words then stay shown.
                if (isDestroyed()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                AmjDetailListBean amjDetailListBean = response.getData();
                if (response.getData() == null) {
                    return;
                }
                List<AmjDetailBean> list = amjDetailListBean.getList();
                if (list == null) {
                    return;
                }
                // setupHotSearchLayout calls setItems on this manager, so it must exist before the
                // list is replaced.
                if (hotdragflowlayout.getDragItemManager() == null) {
                    return;
                }
                hotSearchList.clear();
                // One DragFlowBean is made per result, using the result's name as its tag.
                for (AmjDetailBean bean : list) {
                    DragFlowBean searchWord = new DragFlowBean();
                    searchWord.setSearchTag(bean.getName());
                    hotSearchList.add(searchWord);
                }
                setupHotSearchLayout();
            }
        });
    }

    /**
     * This launcher and the four after it each start NaviMovieActivity_ through its intent
     * builder. They differ only in the filter set: a current type, a screening country, or none in
     * openMovieList.
     */
    public void openShortVideos() {
        NaviMovieActivity_.intentBuilder(activity).setCurrentType("短视频").start();
    }

    public void openHotStars() {
        NaviMovieActivity_.intentBuilder(activity).setCurrentType("热门影星").start();
    }

    public void openMovieList() {
        NaviMovieActivity_.intentBuilder(activity).start();
    }

    public void openAmericanMovies() {
        NaviMovieActivity_.intentBuilder(activity).setScreeningCountry("美国").start();
    }

    public void openChineseMovies() {
        NaviMovieActivity_.intentBuilder(activity).setScreeningCountry("中国").start();
    }

    /**
     * Runs after each successful hot-word load and installs a fresh adapter. Hot words use the hot
     * background and colour, and their delete icon is always invisible, whatever the drag state.
     */
    public final void setupHotSearchLayout() {
        hotdragflowlayout.setDraggable(true);
        hotdragflowlayout.setDragAdapter(new DragFlowAdapter<DragFlowBean>() {
            @Override
            @NonNull
            public DragFlowBean getItem(View itemView) {
                return (DragFlowBean) itemView.getTag();
            }

            @Override
            public void bindView(View itemView, int dragState, DragFlowBean item) {
                itemView.setTag(item);
                final TextView text = itemView.findViewById(R.id.tv_search_name);
                text.setBackgroundResource(R.drawable.shape_item_hot_recommend);
                text.setTextColor(getColor2(R.color.rgb_255_143_202));
                text.setText(item.getHistoryName());
                itemView.findViewById(R.id.iv_drag_delete).setVisibility(View.INVISIBLE);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_search_history;
            }
        });
        hotdragflowlayout.getDragItemManager().setItems(hotSearchList);
    }

    public final void setupSearchResultList() {
        // Built with the application context, while the top list uses the activity.
        searchResultAdapter = new KeywordResultAdapter(app, searchResults);
        searchResultRecycler.setLayoutManager(new LinearLayoutManager(app, RecyclerView.VERTICAL, false));
        searchResultRecycler.setAdapter(searchResultAdapter);
    }

    @Override
    public void initListeners() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDataDelayed();
                // A pull-to-refresh reloads hot words and both boards, and then requests the banner
                // ad again.
                showBannerAd();
            }
        });

        searchResultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, KeywordResultAdapter.ViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean bean, KeywordResultAdapter.ViewHolder viewHolder, int itemViewType, int position) {
                // lastKeyword is set to the chosen name before the text goes into the box. If that
                // change fires onSearchTextChanged, the suggestion request it starts matches
                // lastKeyword and returns. clearSearchResults then hides the list and
                // performSearch submits the name.
                lastKeyword = bean.getName();
                ViewUtils.setText(searchInput, lastKeyword);
                clearSearchResults();
                performSearch();
            }
        });

        dragflowlayout.setOnItemClickListener(new DragItemClickListener(R.id.iv_drag_delete) {
            @Override
            public boolean onItemClick(DragFlowLayout dragFlowLayout, View itemView, MotionEvent clickEvent, int dragState) {
                // A null view cannot carry a tag, so the click is reported as not handled.
                if (itemView == null) {
                    return false;
                }
                final Object tag = itemView.getTag();
                if (tag instanceof DragFlowBean) {
                    // The search runs only while idle. Every click still goes to the base
                    // handler, which was given iv_drag_delete as its delete target.
                    if (DragFlowLayout.DRAG_STATE_IDLE == dragState) {
                        ViewUtils.setText(searchInput, ((DragFlowBean) tag).getHistoryName());
                        performSearch();
                        reportSearchEvent();
                    }
                }
                return super.onItemClick(dragFlowLayout, itemView, clickEvent, dragState);
            }

            // Nothing happens per deletion. The remaining items are saved when the layout returns
            // to idle, in the drag state listener below.
            @Override
            public void onItemDelete(DragFlowLayout dragFlowLayout, View itemView, Object tag) {
            }
        });

        dragflowlayout.setOnDragStateChangeListener(new DragFlowLayout.OnDragStateChangeListener() {
            @Override
            public void onDragStateChanged(DragFlowLayout dragFlowLayout, int state) {
                try {
                    // While idle, the items the user has left are saved and the empty note is
                    // refreshed to match. Any other state shows the clear button again. Exceptions
                    // here are only printed, never rethrown.
                    if (state == DragFlowLayout.DRAG_STATE_IDLE) {
                        deleteHistoryButton.setVisibility(View.GONE);
                        // The manager's current items are what gets saved, so deletions made in
                        // drag mode are kept.
                        final List items = dragflowlayout.getDragItemManager().getItems();
                        UserModel.getInstance().saveSearchWordBean(items);
                        emptyHistoryText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        deleteHistoryButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        hotdragflowlayout.setOnItemClickListener(new DragItemClickListener(R.id.iv_drag_delete) {
            @Override
            public boolean onItemClick(DragFlowLayout dragFlowLayout, View itemView, MotionEvent clickEvent, int dragState) {
                final Object tag = itemView.getTag();
                if (tag instanceof DragFlowBean) {
                    if (DragFlowLayout.DRAG_STATE_IDLE == dragState) {
                        ViewUtils.setText(searchInput, ((DragFlowBean) tag).getHistoryName());
                        performSearch();
                        reportSearchEvent();
                    }
                }
                return super.onItemClick(dragFlowLayout, itemView, clickEvent, dragState);
            }

            @Override
            public void onItemDelete(DragFlowLayout dragFlowLayout, View itemView, Object tag) {
            }
        });

        // Hot words are never saved, so drag state changes here are ignored.
        hotdragflowlayout.setOnDragStateChangeListener(new DragFlowLayout.OnDragStateChangeListener() {
            @Override
            public void onDragStateChanged(DragFlowLayout dragFlowLayout, int state) {
            }
        });

        topListAdapter.setOnItemClickListener((bean, holder, itemViewType, position) -> {
            // Items flagged isSixRoomRes open their goto URL in a web view and are not searched.
            // Every other item searches by its name. Both paths record the event afterwards.
            if (bean.isSixRoomRes()) {
                SixWebViewActivity_.builder(activity).setLoadUrl(bean.getGotoUrl()).start();
            } else {
                final String name = bean.getName();
                ViewUtils.setText(searchInput, name);
                performSearch();
            }
            reportSearchEvent();
        });
    }

    /**
     * Records a click under a fixed key through AdClickRecorder. It is called after each search
     * started from a history word, a hot word or a board item.
     */
    public final void reportSearchEvent() {
        AdClickRecorder.recordClick(activity, "hooliganism_banner_click_date11_tzy");
    }

    /**
     * The two requests run in parallel. Boards are added as their successes arrive, so their order
     * in topMediaLists can differ from the call order.
     */
    public final void loadRankingLists() {
        loadRankList("play_times", "热播榜");
        loadRankList("search_times", "搜索榜");
    }

    public final void loadRankList(String sortField, String name) {
        HashMap<String, Object> params = buildParams();
        params.put("sortField", sortField);
        params.put("withDesc", false);
        params.put("withEpisodes", false);
        // Each board asks for a fixed 12 items, and unlike the hot-word request it sends no type.
        params.put("pageSize", 12);
        params.put("pageNum", RandomUtil.nextInt(5) + 1);
        ApiServiceHolder.request(params, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> response) {
                if (isDestroyed()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                AmjDetailListBean amjDetailListBean = response.getData();
                if (response.getData() == null) {
                    return;
                }
                List<AmjDetailBean> list = amjDetailListBean.getList();
                if (list == null) {
                    return;
                }
                TopMediaListBean topMediaListBean = new TopMediaListBean();
                topMediaListBean.setBillboardName(name);
                topMediaListBean.setData(list);
                // Clearing at two keeps a refresh from stacking new boards onto the previous pair.
                if (topMediaLists.size() == 2) {
                    topMediaLists.clear();
                }
                topMediaLists.add(topMediaListBean);
                // The adapter may not exist yet if a response arrives before setupTopListLayout
                // has run.
                if (topListAdapter != null) {
                    topListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                finishRefreshLayout();
            }

            @Override
            public void onComplete() {
                finishRefreshLayout();
            }
        });
    }

    @Override
    public int getAdRequestCode() {
        return 10012;
    }

    @Override
    public void onAdClosed() {
    }

    @Click(R.id.btn_search_clear)
    public void clearSearchInput() {
        searchInput.setText("");
    }

    /**
     * Both branches show the hint view, so only the clear button changes. Every change asks for
     * suggestions, and requestSearchSuggestions itself handles empty text and repeated text.
     */
    @TextChange({R.id.et_search_input})
    public void onSearchTextChanged(Editable editable) {
        if (isEmptyText(editable)) {
            clearButton.setVisibility(View.INVISIBLE);
            searchHintView.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            searchHintView.setVisibility(View.VISIBLE);
        }
        requestSearchSuggestions();
    }

    @Override
    public boolean needLoadData() {
        return true;
    }

    @Override
    public boolean needShowBanner() {
        // The banner is shown only while the title bar placeholder is hidden.
        return titleBarHidden;
    }

    public void initData() {

    }

    @Override
    public boolean shouldReload() {
        return false;
    }

    @EditorAction({R.id.et_search_input})
    public boolean onEditorAction(int actionId) {
        // Only the keyboard's search action submits. Returning false leaves the event unconsumed
        // for the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.setLightStatusBar(activity);
        // Clearing focus keeps the box from holding focus when the page comes back.
        if (searchInput != null) {
            searchInput.clearFocus();
        }
        // The history is rebuilt from UserModel on every resume, so words saved while another
        // screen was open appear here.
        initHistoryList();
        if (hotSearchList.isEmpty()) {
            loadDataDelayed();
        }
        // Suggestions from before the page was left are hidden.
        clearSearchResults();
    }

    @Click(R.id.clear_tv)
    public void clearHistory() {
        try {
            // Errors from clearing are reported and not thrown, and then the clear button stays as
            // it was.
            dragflowlayout.clearItems();
            deleteHistoryButton.setVisibility(View.VISIBLE);
        }catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void editHistory() {
        try {
            // Drag mode is where bindView shows delete icons on draggable items, and the drag
            // state listener then shows the clear button.
            dragflowlayout.enterDragMode();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Click({R.id.img_action_search})
    public void performSearch() {
        // The text is read and trimmed before the box is emptied, so the search gets the keyword
        // and not the cleared box. Whitespace-only input counts as empty and shows the toast.
        String text = searchInput.getText().toString().trim();
        if (isEmptyText(text)) {
            showToast("请输入搜索关键字");
            return;
        }
        searchInput.setText("");
        UserModel.getInstance().startSearchResultActivity(activity, text);
    }

    public void initHistoryList() {
        try {
            setupHistoryLayout();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void requestSearchSuggestions() {
        try {
            final String keyword = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) { // 无建议
                clearSearchResults();
                return;
            }
            if (TextUtils.equals(keyword, lastKeyword)) { // 已处理
                return;
            }
            // The keyword is tracked before the request, so each distinct non-empty keyword is
            // logged even if the request fails.
            Map<String, String> event = EventTracker.createParams();
            event.put("hint_v1", keyword);
            EventTracker.track(app,"INPUT_KEYWORD_SEARCH", event);

            HashMap<String, Object> params = buildParams();
            params.put("keyword", keyword);
            getApiService().searchAmjDetail(params)
                    .compose(SchedulerUtils.applySchedulers())
                    .compose(SchedulerUtils.errorResumeTransformer())
                    .subscribe(new Observer<BaseResponse<List<AmjDetailBean>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseResponse<List<AmjDetailBean>> response) {
                            // A destroyed fragment ignores the response. A null response clears
                            // the list, and null or empty data is cleared inside
                            // updateSearchResults.
                            if (isDestroyed()) {
                                return;
                            }
                            if (response == null) {
                                clearSearchResults();
                                return;
                            }
                            List<AmjDetailBean> data = response.getData();
                            updateSearchResults(data);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures hide the suggestions instead of leaving stale ones on
                            // screen.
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
     * Shows suggestions from a response and updates lastKeyword. Anything thrown is reported and
     * not rethrown.
     */
    public final void updateSearchResults(List<AmjDetailBean> list) {
        try {
            if (list == null || list.isEmpty()) {
                clearSearchResults();
                return;
            }
            searchResults.clear();
            // The keyword comes from the box at arrival time, not from the one the request was
            // sent with. It becomes both lastKeyword and the adapter's keyword.
            final String keyword = searchInput.getText().toString().trim();
            lastKeyword = keyword;
            // If the box was emptied while the request was out, the results are dropped.
            if (TextUtils.isEmpty(keyword)) {
                clearSearchResults();
                return;
            }

            searchResults.addAll(list);
            if (searchResultAdapter != null) {
                searchResultAdapter.keyword = keyword;
                searchResultAdapter.notifyDataSetChanged();
                VipRecommendModel vrm = UserModel.getInstance().vipRecommendModel;
                // The VIP hint appears only for a non-VIP user when configVipRecharge is on and a
                // recommend model with a non-empty search hint exists. Otherwise it is hidden.
                if (!UserModel.getInstance().isVip() && UserModel.getInstance().configVipRecharge && vrm != null && !isEmptyText(vrm.getSearchHint())) {
                    if (vipHintView != null) {
                        vipHintView.setVisibility(View.VISIBLE);
                        vipHintView.setText(vrm.getSearchHint());
                    }
                } else if (vipHintView != null) {
                    vipHintView.setVisibility(View.GONE);
                }
            }

            // The container is shown even when the adapter does not exist yet.
            if (searchResultContainer != null) {
                searchResultContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Called on empty input, failed or empty responses, resume and a tapped suggestion. Resetting
     * lastKeyword lets the same text be requested again afterwards.
     */
    public final void clearSearchResults() {
        lastKeyword = "";
        searchResults.clear();
        if (searchResultAdapter != null) {
            searchResultAdapter.notifyDataSetChanged();
        }
        if (searchResultContainer != null) {
            searchResultContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the three requests calls this from onError and onComplete, so the first request to
     * end stops the indicator. The calls that follow find it already stopped.
     */
    public final void finishRefreshLayout() {
        if (refresh_layout != null) {
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
        }
    }

    @Click(R.id.iv_vip_recharge)
    public void openVipRecharge() {
        // No screen is opened when the activity is no longer valid.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        // The fixed source tag tells the recharge screen that the user came from the search hint.
        String source = "hint_search";
        VipRechargeActivity_.intentBuilder(activity).originalText(source).start();
    }
}
