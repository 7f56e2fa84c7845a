/*
 * Runs the keyword search screen: a text field with a live suggestion list, and a vlayout page of
 * sections that show normal or depth search results, paging controls, shortcut titles, a
 * suggestion card group and a recommendation grid. Typing goes through onKeywordChanged,
 * trackInputKeyword, requestSuggestions and showSuggestions, which fill the separate resultList
 * panel. A full search goes through startSearch, requestSearch and handleSearchResponse, which
 * rebuilds the title, tabs and result lists and then calls refreshAdapters. Once the search stream
 * completes, an optional interaction ad and maybeShowVipPrompt may follow. initViews must build
 * the adapters before setListeners runs, because several adapters there are used without null
 * checks.
 */
package com.velmeria.amj.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.comic.cartoon36.R;
import com.velmeria.ad.AdManager;
import com.velmeria.amj.adapter.RecommendAdapter;
import com.velmeria.amj.adapter.DetailAdapter;
import com.velmeria.amj.adapter.TabAdapter;
import com.velmeria.amj.adapter.MoreAdapter;
import com.velmeria.amj.adapter.GridAdapter;
import com.velmeria.amj.adapter.TitleAdapter2;
import com.velmeria.amj.adapter.ComicTypeAdapter;
import com.velmeria.amj.adapter.PlaceholderAdapter;
import com.velmeria.amj.adapter.KeywordResultAdapter;
import com.velmeria.amj.bean.DownloadAppModel;
import com.velmeria.amj.bean.SearchMoreBean;
import com.velmeria.amj.bean.SearchResultOriginalBean;
import com.velmeria.amj.bean.VipRecommendModel;
import com.velmeria.amj.bean.VlayoutTitleBean;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.ViewUtils;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.tendcloud.tenddata.TalkingDataSearch;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseRestActivity {
    public RecyclerView mainRecycler;
    public RecyclerView resultList;
    public View clearView;
    public View resultPanel;
    public View clearIcon;
    public TextView vipHintView;
    public TextView keywordInput;
    public TextView searchTitle;
    /**
     * Backs the suggestion list in resultList. It is filled only by showSuggestions and emptied by
     * resetResults.
     */
    public final ArrayList<AmjDetailBean> resultItems = new ArrayList<>();
    public KeywordResultAdapter searchResultAdapter;
    /**
     * The order of insertion here is the order in which DelegateAdapter stacks the sections on
     * mainRecycler.
     */
    public final List<DelegateAdapter.Adapter> adapterList = new LinkedList<>();

    public TitleAdapter2 titleAdapter;
    public TabAdapter tabsAdapter;
    public BaseRecyclerAdapter normalAdapter;
    public PlaceholderAdapter placeholderAdapter;
    public MoreAdapter moreAdapter;
    public RecommendAdapter groupAdapter;
    public BaseRecyclerAdapter recommendAdapter;

    /**
     * Title and tab lists are shared with their adapters by reference, so they are cleared and
     * refilled in place and never reassigned.
     */
    public final List<VlayoutTitleBean> titleItems = new ArrayList<>();
    public final List<SearchResultOriginalBean> tabItems = new ArrayList<>();
    public final List<AmjDetailBean> normalItems = new ArrayList<>();
    /**
     * Depth search results are kept apart from normalItems so that switching tabs does not mix the
     * two result sets. refreshAdapters feeds whichever list is current into normalAdapter.
     */
    public final List<AmjDetailBean> depthItems = new ArrayList<>();
    /**
     * Holds either zero items or one dummy Object. That count alone decides whether the
     * placeholder section has a row.
     */
    public final List<Object> placeholderItems = new ArrayList<>();
    public final List<SearchMoreBean> moreItems = new ArrayList<>();
    /**
     * A list of lists. loadSuggestionCards stores a single inner list, so the group adapter sees
     * one group.
     */
    public final List<List<AmjDetailBean>> groupItems = new ArrayList<>();
    public final List<AmjDetailBean> recommendItems = new ArrayList<>();
    public String keyword = "";
    /**
     * When true, initViews leaves the input text alone and initData loads only the side sections
     * without searching. initData then resets it to false.
     */
    public boolean keywordRestored = false;
    /**
     * Timestamp of the last prompt attempt in maybeShowVipPrompt, used to enforce a 3333 ms gap
     * between attempts.
     */
    public long lastRecommendTime = 0L;
    /**
     * Last keyword that suggestions were requested or shown for. trackInputKeyword skips a new
     * request when the trimmed input equals it. resetResults clears it so the same text can be
     * requested again.
     */
    public String lastSearchedKeyword = "";
    /**
     * Whether the latest response was a depth search. maybeShowVipPrompt uses it to pick which
     * result list to count.
     */
    public boolean lastDepthSearch = false;

    public void clearInput() {
        keywordInput.setText("");
    }

    /**
     * Only the search IME action reacts. It runs initData, which normally resets to page 1 and
     * searches the current input.
     */
    public boolean onEditorAction2(int actionId) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            retryLoad();
        }
        return false;
    }

    @Override
    public void initViews() {
        UserModel.getInstance().sShouldHooliganismInteraction = true;
        // Marks the starting keyword as already searched, so trackInputKeyword requests no
        // suggestions for the text placed in the input just below.
        lastSearchedKeyword = keyword;
        searchView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        if (!keywordRestored) {
            searchTitle.setText("搜索 · " + keyword);
            keywordInput.setText(keyword);
        }
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(locationApp);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        // Must run before setAdapters, because it fills adapterList. An empty list at that point
        // would leave the page with no sections.
        initSections();
        delegateAdapter.setAdapters(adapterList);
        mainRecycler.setLayoutManager(layoutManager);
        mainRecycler.setAdapter(delegateAdapter);
    }


    @Override
    public void initData() {
        // A restored keyword skips the search and reloads only the suggestion cards and
        // recommendations. The flag is reset so later retries do a real search.
        if (keywordRestored) {
            keywordRestored = false;
            loadSuggestionCards();
            loadRecommendations();
            return;
        }
        // Every fresh search starts from the first page. handleSearchResponse later moves pageNum
        // to the server's next page.
        pageNum = 1;
        refreshAll(false);
    }

    public void retryLoad() {
        initData();
    }


    /**
     * Builds the sections in display order: title, tabs, results, placeholder, more/paging,
     * feedback title, quality title, card group, hot title, recommendations. resultList is set up
     * first but lives outside adapterList.
     */
    public final void initSections() {
        initResultList();
        initTitleSection();
        initTabSection();
        initNormalAdapter();
        initPlaceholderAdapter();
        initMoreAdapter();
        addFeedbackSection();
        addQualitySection();
        initGroupAdapter();
        addHotSection();
        initRecommendAdapter();
    }

    /**
     * The suggestion list uses its own plain LinearLayoutManager on a separate RecyclerView, not
     * the vlayout page.
     */
    public final void initResultList() {
        searchResultAdapter = new KeywordResultAdapter(locationApp, resultItems);
        resultList.setLayoutManager(new LinearLayoutManager(locationApp));
        resultList.setAdapter(searchResultAdapter);
    }

    public final void initTitleSection() {
        VlayoutTitleBean titleBean = new VlayoutTitleBean();
        titleBean.setTitleName("搜索结果");
        // This first title is replaced by handleSearchResponse, which swaps in a title carrying
        // the result count.
        titleBean.setTextColor(getSafeColor(R.color.rgb_app_color_end));
        titleBean.setTitleIcon(R.mipmap.ic_search_result);
        titleItems.add(titleBean);
        titleAdapter = new TitleAdapter2(currentActivity, titleItems);
        adapterList.add(titleAdapter);
    }

    public final void initTabSection() {
        tabsAdapter = new TabAdapter(currentActivity, tabItems);
        adapterList.add(tabsAdapter);
    }

    public final void initNormalAdapter() {
        // The same section shows search results with either the comic-type or the detail layout,
        // depending on which home mode UserModel reports.
        if (UserModel.getInstance().showComicHome()) {
            normalAdapter = new ComicTypeAdapter(currentActivity, normalItems, 3);
        } else {
            normalAdapter = new DetailAdapter(currentActivity, normalItems, 3);
        }
        adapterList.add(normalAdapter);
    }

    public final void initPlaceholderAdapter() {
        placeholderAdapter = new PlaceholderAdapter(currentActivity, placeholderItems);
        // The adapter is always enabled. Whether a row appears depends only on placeholderItems,
        // which refreshAdapters sets.
        placeholderAdapter.setShow(true);
        adapterList.add(placeholderAdapter);
    }

    public final void initMoreAdapter() {
        moreAdapter = new MoreAdapter(currentActivity, moreItems);
        adapterList.add(moreAdapter);
    }


    /**
     * Each static title section below gets its own TitleAdapter2 over a one-item list. The adapter
     * is not kept in a field, so its row is fixed once built.
     */
    public final void addFeedbackSection() {
        List<VlayoutTitleBean> dataList = new ArrayList<>();
        VlayoutTitleBean bean = new VlayoutTitleBean();
        bean.setTitleName("搜索-意见反馈");
        bean.setTextColor(getSafeColor(R.color.rgb_88_160_245));
        bean.setTitleIcon(R.mipmap.ic_title_comment);
        bean.setFunIcon(R.mipmap.ic_arrow_right);
        bean.setOnTiTleClickListener(new VlayoutTitleBean.OnTiTleClickListener() {
            @Override
            public void onTitleClick(VlayoutTitleBean itemBean) {
                AppDialogs.showQuestionnaireDialog(currentActivity, "意见反馈", new Runnable() {
                    @Override
                    public void run() {
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        dataList.add(bean);
        TitleAdapter2 titleAdapter2 = new TitleAdapter2(currentActivity, dataList);
        adapterList.add(titleAdapter2);
    }

    public final void addQualitySection() {
        List<VlayoutTitleBean> dataList = new ArrayList<>();
        VlayoutTitleBean bean = new VlayoutTitleBean();
        bean.setTitleName("优质高能");
        bean.setTextColor(getSafeColor(R.color.rgb_app_color_start));
        bean.setTitleIcon(R.mipmap.ic_actor_star);
        bean.setFunIcon(R.mipmap.ic_arrow_right);
        bean.setOnTiTleClickListener(new VlayoutTitleBean.OnTiTleClickListener() {
            @Override
            public void onTitleClick(VlayoutTitleBean bean) {
                // Tapping this section title opens AdventureMediaActivity_.
                AdventureMediaActivity_.createIntentBuilder(currentActivity).start();
            }
        });
        dataList.add(bean);
        TitleAdapter2 titleAdapter2 = new TitleAdapter2(currentActivity, dataList);
        adapterList.add(titleAdapter2);
    }

    public final void initGroupAdapter() {
        groupAdapter = new RecommendAdapter(currentActivity, groupItems);
        adapterList.add(groupAdapter);
    }


    public final void addHotSection() {
        List<VlayoutTitleBean> dataList = new ArrayList<>();
        VlayoutTitleBean bean = new VlayoutTitleBean();
        bean.setTitleName("正在热播");
        bean.setTextColor(getSafeColor(R.color.rgb_250_184_116));
        bean.setTitleIcon(R.mipmap.tab_home_fragment_selected);
        bean.setFunIcon(R.mipmap.ic_arrow_right);
        bean.setOnTiTleClickListener(new VlayoutTitleBean.OnTiTleClickListener() {
            @Override
            public void onTitleClick(VlayoutTitleBean bean) {
                // Tapping this section title opens NaviMovieActivity_.
                NaviMovieActivity_.intentBuilder(currentActivity).start();
            }
        });
        dataList.add(bean);
        TitleAdapter2 titleAdapter2 = new TitleAdapter2(currentActivity, dataList);
        adapterList.add(titleAdapter2);
    }

    public final void initRecommendAdapter() {
        // Mirrors initNormalAdapter's mode check, but uses GridAdapter instead of ComicTypeAdapter
        // for the comic home.
        if (UserModel.getInstance().showComicHome()) {
            recommendAdapter = new GridAdapter(currentActivity, recommendItems, 3);
        } else {
            recommendAdapter = new DetailAdapter(currentActivity, recommendItems, 3);
        }
        adapterList.add(recommendAdapter);
    }


    @Override
    public void setListeners() {
        // tabsAdapter and placeholderAdapter are null-checked, but searchResultAdapter,
        // normalAdapter, recommendAdapter and moreAdapter are used directly. This relies on
        // initViews having already run initSections.
        if (tabsAdapter != null) {
            tabsAdapter.setOnTabClickListener(new TabAdapter.OnTabClickListener() {
                @Override
                public void onTabClick(boolean depthSearch) {
                    // Switching tabs starts a fresh first-page search in the chosen mode, and may
                    // first open the VIP page (see onDepthToggled).
                    onDepthToggled(depthSearch);
                }
            });
        }
        searchResultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, KeywordResultAdapter.ViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean data, KeywordResultAdapter.ViewHolder holder,
                                    int position, int layoutPosition) {
                // The keyword is stored before the input text changes. A trackInputKeyword call
                // made during that change then finds the same keyword and requests no suggestions.
                lastSearchedKeyword = data.getName();
                ViewUtils.setText(keywordInput, lastSearchedKeyword);
                // Hides the suggestion panel, then runs a full search for the chosen name through
                // initData.
                resetResults();
                retryLoad();
            }
        });
        normalAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object data, Object holder, int position, int layoutPosition) {
                if (data instanceof AmjDetailBean) {
                    Map<String, String> params = EventTracker.newParams();
                    params.put("click_v1", ((AmjDetailBean) data).getName());
                    // Result clicks are tracked under the same event name as typed keywords, but
                    // with a click_v1 key carrying the item name.
                    EventTracker.track(locationApp, "INPUT_KEYWORD_SEARCH", params);
                    UserModel.getInstance().startAmjDetailActivity(currentActivity, (AmjDetailBean) data);
                }
            }
        });
        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object data, Object holder, int position, int layoutPosition) {
                if (data instanceof AmjDetailBean) {
                    UserModel.getInstance().startAmjDetailActivity(currentActivity, (AmjDetailBean) data);
                }
            }
        });
        if (placeholderAdapter != null) {
            placeholderAdapter.setOnRetryListener(new PlaceholderAdapter.OnRetryListener() {
                @Override
                public void onRetry() {
                    // Retrying from the empty placeholder always runs a depth search, not a normal
                    // one.
                    onDepthToggled(true);
                }
            });
        }
        moreAdapter.setOnMoreListener(new MoreAdapter.OnMoreListener() {
            @Override
            public void onDepthSearch(boolean depthSearch) {
                // Unlike onDepthToggled, this does not reset pageNum, so the search continues from
                // the next page that handleSearchResponse stored.
                startSearch(depthSearch);
            }

            @Override
            public void onRetry() {
                onDepthToggled(true);
            }
        });
    }


    public final void trackInputKeyword() {
        try {
            // The text is trimmed here, so input made only of spaces counts as empty and clears
            // the suggestions.
            String keyword = keywordInput.getText().toString().trim();

            if (TextUtils.isEmpty(keyword)) {
                resetResults();
                return;
            }
            // Skips a repeat request for the same trimmed text. For example, typing a trailing
            // space after "abc" still trims to "abc" and sends nothing.
            if (TextUtils.equals(keyword, lastSearchedKeyword)) {
                return;
            }
            Map<String, String> params = EventTracker.newParams();
            params.put("hint_v1", keyword);
            EventTracker.track(locationApp, "INPUT_KEYWORD_SEARCH", params);
            requestSuggestions(keyword);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }


    public void loadRecommendations() {
        HashMap<String, Object> requestParams = buildParamMap();
        // The type parameter is set only for the media or comic home modes. Media home takes
        // priority when both report true. In any other mode no type is sent.
        if (UserModel.getInstance().showMediaHome()) {
            requestParams.put("type", 100);
        } else if (UserModel.getInstance().showComicHome()) {
            requestParams.put("type", UserModel.getInstance().showAnimeModule() ? 4 : 100);
        }
        requestParams.put("withDesc", false);
        requestParams.put("withEpisodes", false);
        // Requests a random page, RandomUtil.nextInt(5) plus one, so repeated loads can show
        // different recommendations.
        requestParams.put("pageNum", RandomUtil.nextInt(5) + 1);
        ApiServiceHolder.request(requestParams, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> response) {
                // Checks for a destroyed or finishing activity first, so a late response does not
                // touch the adapters.
                if (isDestroyedOrFinishing()) {
                    return;
                }
                // Each null along response, data and list returns early and keeps the previous
                // recommendations on screen.
                if (response == null) {
                    return;
                }
                AmjDetailListBean data = response.getData();
                if (response.getData() == null) {
                    return;
                }
                List<AmjDetailBean> curBeans = data.getList();
                if (curBeans == null) {
                    return;
                }
                // Replaces the list instead of appending. Each load shows one page of
                // recommendations.
                recommendItems.clear();
                recommendItems.addAll(curBeans);
                if (recommendAdapter != null) {
                    recommendAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    public void loadSuggestionCards() {
        HashMap<String, Object> requestParams = buildParamMap();
        requestParams.put("withDesc", false);
        requestParams.put("withEpisodes", false);
        // Asks for 9 cards from a random page, RandomUtil.nextInt(3) plus one.
        requestParams.put("pageSize", 9);
        requestParams.put("pageNum", RandomUtil.nextInt(3) + 1);
        getApiService().recommend(requestParams)
                .compose(SchedulerUtils.<BaseResponse<AmjDetailListBean>>applySchedulers())
                .compose(SchedulerUtils.<BaseResponse<AmjDetailListBean>>errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AmjDetailListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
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
                        List<AmjDetailBean> curBeans = data.getList();
                        // An empty or missing list leaves the previous card group in place rather
                        // than blanking the section.
                        if (curBeans == null || curBeans.isEmpty()) {
                            return;
                        }
                        groupItems.clear();
                        groupItems.add(curBeans);
                        if (groupAdapter != null) {
                            groupAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public void onKeywordChanged(Editable editable) {
        // Both branches keep clearView visible. Only the clear icon follows whether text is
        // present.
        if (isEmptyText(editable)) {
            clearIcon.setVisibility(View.INVISIBLE);
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.VISIBLE);
            clearView.setVisibility(View.VISIBLE);
        }
        trackInputKeyword();
    }


    public final void requestSuggestions(String keyword) {
        HashMap<String, Object> requestParams = buildParamMap();
        // Suggestions are limited to 12 items from page 1. The type parameter is sent only in
        // comic home mode, with the same 4-or-100 choice as loadRecommendations.
        requestParams.put("pageSize", 12);
        requestParams.put("pageNum", 1);
        requestParams.put("keyword", keyword);
        if (UserModel.getInstance().showComicHome()) {
            requestParams.put("type", UserModel.getInstance().showAnimeModule() ? 4 : 100);
        }
        getApiService().suggest(requestParams)
                .compose(SchedulerUtils.<BaseResponse<List<AmjDetailBean>>>applySchedulers())
                .compose(SchedulerUtils.<BaseResponse<List<AmjDetailBean>>>errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<List<AmjDetailBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<List<AmjDetailBean>> response) {
                        if (isDestroyedOrFinishing()) {
                            return;
                        }
                        // A null response or a stream error hides the suggestion panel. A response
                        // with null data still goes to showSuggestions, which also resets on a
                        // null list.
                        if (response == null) {
                            resetResults();
                            return;
                        }
                        List<AmjDetailBean> items = response.getData();
                        showSuggestions(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        resetResults();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Clears the dedupe keyword together with the list, so the same text typed again sends a new
     * request.
     */
    public final void resetResults() {
        lastSearchedKeyword = "";
        resultItems.clear();
        if (searchResultAdapter != null) {
            searchResultAdapter.notifyDataSetChanged();
        }

        // resultPanel is null-checked because onResume and other callers may reach this method.
        if (resultPanel != null) {
            resultPanel.setVisibility(View.GONE);
        }
    }


    public final void showSuggestions(List<AmjDetailBean> dataList) {
        try {
            if (dataList == null || dataList.isEmpty()) {
                resetResults();
                return;
            }
            // The input is read again after the response arrives, because the user may have
            // changed or cleared it while the request was in flight.
            resultItems.clear();
            String keyword = keywordInput.getText().toString().trim();
            lastSearchedKeyword = keyword;
            // If the field was emptied in the meantime, the stale suggestions are dropped and the
            // panel is hidden.
            if (TextUtils.isEmpty(keyword)) {
                resetResults();
                return;
            }
            resultItems.addAll(dataList);
            if (searchResultAdapter != null) {
                // Passes the current trimmed keyword to the adapter along with the new items
                // before the refresh.
                searchResultAdapter.keyword = keyword;
                searchResultAdapter.notifyDataSetChanged();
                VipRecommendModel vipRecommendModel = UserModel.getInstance().vipRecommendModel;
                // The VIP hint shows only when the user is not VIP, VIP recharge is configured,
                // and a recommend model with a non-empty search hint exists. Otherwise the hint is
                // hidden.
                if (!UserModel.getInstance().isVip() && UserModel.getInstance().configVipRecharge && vipRecommendModel != null && !isEmptyText(vipRecommendModel.getSearchHint())) {
                    if (vipHintView != null) {
                        vipHintView.setVisibility(View.VISIBLE);
                        vipHintView.setText(vipRecommendModel.getSearchHint());
                    }
                } else {
                    if (vipHintView != null) {
                        vipHintView.setVisibility(View.GONE);
                    }
                }
            }
            if (resultPanel != null) {
              resultPanel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public boolean shouldShowInteraction() {
        return false;
    }

    @Override
    public boolean shouldShowBanner() {
        return false;
    }

    @Override
    public int getBannerPosition() {
        return 10013;
    }

    @Override
    public int getInteractionPosition() {
        return 4817;
    }

    public final void startSearch(boolean depthSearch) {
        hideKeyboard();
        resetResults();
        // Unlike the suggestion path, the keyword is not trimmed. It is stored in the field that
        // requestSearch, handleSearchResponse and maybeShowVipPrompt all read.
        keyword = keywordInput.getText().toString();
        // An empty keyword shows a toast asking for input and sends no request. The suggestion
        // panel has already been cleared above.
        if (isEmptyText(keyword)) {
            showShortToast("请输入搜索关键字！");
            return;
        }
        // The waiting dialog shows a fixed depth-search message in depth mode and the keyword
        // itself otherwise.
        showWaitingDialog(depthSearch ? "深度搜索中…" : keyword);
        TalkingDataSDK.onSearch(TalkingDataSearch.createSearch().setContent(keyword));
        requestSearch(depthSearch);
    }

    public final void requestSearch(final boolean depthSearch) {
        // The keyword is saved through UserModel before the request is built.
        UserModel.getInstance().saveSearchWordBean(keyword);
        HashMap<String, Object> requestParam = buildParamMap();
        requestParam.put("keyword", keyword);
        // Descriptions are requested only in comic home mode. withDepth selects depth search on
        // the server side.
        requestParam.put("withDesc", UserModel.getInstance().showComicHome());
        requestParam.put("withEpisodes", false);
        requestParam.put("withDepth", depthSearch);

        getApiService().searchAmj(requestParam).compose(SchedulerUtils.<BaseResponse<AmjDetailListBean>>applySchedulers())
                .compose(SchedulerUtils.<BaseResponse<AmjDetailListBean>>errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AmjDetailListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<AmjDetailListBean> response) {
                        try {
                            if (isDestroyedOrFinishing()) {
                                return;
                            }
                            // The dialog is dismissed before parsing, so an exception in
                            // handleSearchResponse is reported without leaving the dialog open.
                            dismissLoadingDialog();
                            handleSearchResponse(response);
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ErrorReporter.report(e);
                    }

                    // The ad and VIP prompt run in onComplete rather than onNext, after the
                    // results have been rendered.
                    @Override
                    public void onComplete() {
                        try {
                            if (isDestroyedOrFinishing()) {
                                return;
                            }
                            dismissLoadingDialog();
                            if (UserModel.getInstance().isShowAd()) {
                                showInteractionAd(new AdManager.AdCallback() {
                                    @Override
                                    public void onLoad(boolean success) {
                                    }

                                    @Override
                                    public void onResult(boolean success) {
                                        // A failed ad result and a closed ad both lead to the VIP
                                        // prompt. maybeShowVipPrompt's 3333 ms throttle limits how
                                        // often it can actually show.
                                        if (!success) {
                                            maybeShowVipPrompt();
                                        }
                                    }

                                    @Override
                                    public void onAdClose() {
                                        maybeShowVipPrompt();
                                    }
                                });
                            } else {
                                maybeShowVipPrompt();
                            }

                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }
                });
    }

    public final void handleSearchResponse(BaseResponse<AmjDetailListBean> response) {
        // A missing response or missing data clears every result list and tab.
        // refreshAdapters(null) then shows only the placeholder row.
        if (response == null || response.getData() == null) {
            tabItems.clear();
            normalItems.clear();
            depthItems.clear();
            refreshAdapters(null);
            return;
        }
        AmjDetailListBean dataListBean = response.getData();
        List<AmjDetailBean> dataList = dataListBean.getList();
        // Stores the server's next page in pageNum, which paging through moreAdapter continues
        // from.
        pageNum = dataListBean.getNextPage();
        boolean depthSearch = dataListBean.isDepth();
        boolean faker = dataListBean.isFaker();
        boolean firstPage = dataListBean.isFirstPage();
        boolean lastPage = dataListBean.isLastPage();
        // A total of zero falls back to the size of the returned list. For example, a total of 0
        // with 7 items gives 7. A nonzero total is kept even if more or fewer items came back.
        long total = dataListBean.getTotal() == 0 ? dataList.size() : dataListBean.getTotal();
        lastDepthSearch = depthSearch;
        Map<String, String> params = EventTracker.newParams();
        if (depthSearch) {
            // The first page replaces the list for its mode, and later pages append to it. Only
            // the list matching this response's mode is touched.
            if (firstPage) {
                depthItems.clear();
            }
            depthItems.addAll(dataList);
            // When faker is true the tracked count is 0, but the title and toasts below still use
            // total.
            params.put("depth_v1", "关键词：" + keyword + "，结果数：" + (faker ? 0 : total));
        } else {
            if (firstPage) {
                normalItems.clear();
            }
            normalItems.addAll(dataList);
            params.put("normal_v1", "关键词：" + keyword + "，结果数：" + (faker ? 0 : total));
        }
        EventTracker.track(locationApp, "INPUT_KEYWORD_SEARCH", params);
        String titleName = "搜索 · " + keyword + " 结果数：" + total;
        searchTitle.setText(titleName);
        titleItems.clear();
        VlayoutTitleBean titleBean = new VlayoutTitleBean();
        titleBean.setTitleName("共" + total + "个搜索结果：");
        titleBean.setTextColor(getSafeColor(R.color.rgb_app_color_end));
        titleBean.setTitleIcon(R.mipmap.ic_search_result);
        titleItems.add(titleBean);
        if (titleAdapter != null) {
            titleAdapter.notifyDataSetChanged();
        }
        // A depth search with results shows a toast with the count. Otherwise a non-first page
        // that is also the last page shows a last-page toast. A single page that is both first and
        // last shows no toast.
        if (depthSearch && !depthItems.isEmpty()) {
            showShortToast("深度搜索出" + total + "个结果");
        } else if (!firstPage && lastPage) {
            showLongToast("已经是最后一页啦！");
        }
        buildTabs(depthSearch);
        // The more section always holds one bean carrying this response's mode and page flags.
        moreItems.clear();
        SearchMoreBean moreBean = new SearchMoreBean();
        moreBean.isDepthSearch = depthSearch;
        moreBean.isFistPage = firstPage;
        moreBean.isLastPage = lastPage;
        moreItems.add(moreBean);
        // normalAdapter shows whichever list matches this response's mode, so depth results reuse
        // the same section.
        refreshAdapters(depthSearch ? depthItems : normalItems);
        // Scrolls to the top only for a first page, so appended pages keep the reader's position.
        if (mainRecycler != null && firstPage) {
            mainRecycler.scrollToPosition(0);
        }
    }

    /**
     * Always builds two tabs, normal then depth. Exactly one is selected, the one matching
     * isDepth.
     */
    public final void buildTabs(boolean isDepth) {
        tabItems.clear();
        SearchResultOriginalBean bean = new SearchResultOriginalBean();
        bean.tabName = "综合结果";
        bean.selected = !isDepth;
        bean.depthSearch = false;
        tabItems.add(bean);
        bean = new SearchResultOriginalBean();
        bean.tabName = "深度搜索";
        bean.selected = isDepth;
        bean.depthSearch = true;
        tabItems.add(bean);
    }

    public final void refreshAdapters(List<AmjDetailBean> dataList) {
        // A null or empty list puts one dummy item in placeholderItems, so the placeholder section
        // renders one row. A non-empty list leaves it with none.
        boolean showPlaceholder = dataList == null || dataList.isEmpty();
        if (placeholderAdapter != null) {
            placeholderItems.clear();
            if (showPlaceholder) {
                placeholderItems.add(new Object());
            }
            placeholderAdapter.notifyDataSetChanged();
        }
        if (tabsAdapter != null) {
            tabsAdapter.notifyDataSetChanged();
        }
        if (normalAdapter != null) {
            // Only normalAdapter receives the list directly. The other sections read their shared
            // lists and are just notified.
            normalAdapter.setData(dataList);
        }
        if (moreAdapter != null) {
            moreAdapter.notifyDataSetChanged();
        }
    }

    public final void onDepthToggled(boolean depth) {
        // For a depth request from a non-VIP user, when both VIP recharge and forced VIP
        // recommendation are configured, the recharge page opens. The search below still runs
        // either way.
        if (depth && !UserModel.getInstance().isVip() && UserModel.getInstance().configVipRecharge && UserModel.getInstance().configForceVipRecommend) {
            VipRechargeActivity_.intentBuilder(currentActivity).originalText("search_depth").start();
        }
        pageNum = 1;
        refreshAll(depth);
    }

    /**
     * Besides the search, this reloads the card group and the recommendations.
     */
    public final void refreshAll(boolean depth) {
        startSearch(depth);
        loadSuggestionCards();
        loadRecommendations();
    }

    public void showVipDialog() {
        if (ActivityUtils.isActivityFinished(currentActivity)) {
            return;
        }
        VipRechargeActivity_.intentBuilder(currentActivity).originalText("hint_search").start();
    }


    /**
     * Returns early for an empty keyword, a VIP user, or a call within 3333 ms of the last
     * attempt. For example, with the last attempt at t=10000, a call at 12000 returns, while one
     * at 13400 goes on and records 13400.
     */
    public final void maybeShowVipPrompt() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (UserModel.getInstance().isVip()) {
            return;
        }
        if ((System.currentTimeMillis() - lastRecommendTime) < 3333) {
            return;
        }
        // The timestamp is recorded before the remaining checks, so an attempt that ends without a
        // dialog, such as one with empty tips, still starts a new 3333 ms window.
        lastRecommendTime = System.currentTimeMillis();
        VipRecommendModel recommendModel = UserModel.getInstance().checkRecommendModel();
        DownloadAppModel downloadAppModel = UserModel.getInstance().downloadAppModel;
        if (recommendModel != null && recommendModel.isEnable() && UserModel.getInstance().configVipRecharge) {
            // No normal results selects the search-recommend text, and any normal results select
            // the search-force text. The choice depends on normalItems even after a depth search.
            String searchTips = normalItems.isEmpty() ? recommendModel.getSearchRecommend() : recommendModel.getSearchForce();
            if (TextUtils.isEmpty(searchTips)) {
                return;
            }
            Map<String, String> params = EventTracker.newParams();
            params.put("dialog_v1", "search");
            EventTracker.track(AppContext.getContext(), "USER_WECHAT_PAY", params);
            // The keyword fills the template's format slot. It is wrapped in book-title brackets
            // unless the template already contains an opening bracket. For example, keyword X
            // becomes 《X》.
            String showTips = String.format(searchTips, searchTips.contains("《") ? keyword : "《" + keyword + "》");
            AppDialogs.showHintDialog(currentActivity, showTips,
                    normalItems.isEmpty() ? recommendModel.getSearchSub() : "", "查看会员",
                    normalItems.isEmpty() ? "再想想" : (lastDepthSearch ? depthItems.size() : normalItems.size()) + "个搜索结果", new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityUtils.isActivityFinished(currentActivity)) {
                                return;
                            }
                            VipRechargeActivity_.intentBuilder(currentActivity).originalText("no_search").start();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityUtils.isActivityFinished(currentActivity)) {
                                return;
                            }
                            // The second button opens the recharge page only when forced VIP
                            // recommendation is configured. Otherwise it just closes the dialog.
                            if (!UserModel.getInstance().configForceVipRecommend) {
                                return;
                            }
                            VipRechargeActivity_.intentBuilder(currentActivity).originalText("cancel_search").start();
                        }
                    });

        } else {
            // Without an enabled recommend model and configured recharge, a notify dialog is shown
            // instead. This happens only when the current mode's results are empty, the download
            // UI is enabled, and the download model asks for limit text.
            if ((lastDepthSearch ? depthItems.isEmpty() : normalItems.isEmpty()) && UserModel.getInstance().isShowDownloadUI() && downloadAppModel.isShowLimitText()) {
                String limitText = downloadAppModel.getPlayLimitText();
                // An empty limit text is passed through unformatted. A non-empty one gets the
                // bracketed keyword in its format slot.
                limitText = TextUtils.isEmpty(limitText) ? limitText : String.format(limitText, "《" + keyword + "》");
                showNotifyDialog(pageName, limitText);
            }
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The suggestion panel and dedupe keyword are cleared every time the screen resumes, so
        // returning to it shows no stale suggestions.
        resetResults();
    }
}
