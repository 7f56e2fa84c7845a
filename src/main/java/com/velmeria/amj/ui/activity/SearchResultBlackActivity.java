/*
 * Runs a search screen: typing in keywordView fetches keyword suggestions into a separate list,
 * and a submitted search fills one long list made of stacked section adapters. setupAdapters fills
 * adapterList in display order, and initViews hands that list to a vlayout DelegateAdapter.
 * setListeners dereferences keywordAdapter, normalResultAdapter, guessAdapter and moreAdapter
 * without null checks, so it depends on setupAdapters having run first. initData resets pageNum
 * and calls reloadAll, which starts the search, recommend and guess requests together. Search
 * replies go to applySearchResult, which rewrites the shared backing lists and refreshes the
 * sections; after the reply completes, an interstitial and a membership prompt may follow.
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
import com.velmeria.amj.adapter.ComicTypeAdapter;
import com.velmeria.amj.adapter.KeywordResultAdapter;
import com.velmeria.amj.adapter.MoreAdapter;
import com.velmeria.amj.adapter.PlaceholderAdapter;
import com.velmeria.amj.adapter.RecommendAdapter;
import com.velmeria.amj.adapter.TabAdapter;
import com.velmeria.amj.adapter.TitleAdapter2;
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
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;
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

/**
 * 搜索结果黑色版本
 */
public class SearchResultBlackActivity extends BaseRestActivity {
    /**
     * 推荐适配器
     */
    public RecommendAdapter recommendAdapter;
    /**
     * 热播推荐适配器
     */
    public BaseRecyclerAdapter guessAdapter;
    /**
     * 更多按钮适配器
     */
    public MoreAdapter moreAdapter;
    /**
     * 关键字适配器
     */
    public KeywordResultAdapter keywordAdapter;
    /**
     * 标题适配器
     */
    public TitleAdapter2 titleAdapter;
    /**
     * 正常搜索结果适配器
     */
    public BaseRecyclerAdapter normalResultAdapter;
    /**
     * 占位图适配器
     */
    public PlaceholderAdapter placeholderAdapter;
    /**
     * tab适配器
     */
    public TabAdapter tabAdapter;
    /**
     * 关键字结果
     */
    public final ArrayList<AmjDetailBean> keywordResults = new ArrayList<>();
    /**
     * 适配器
     */

    public final List<DelegateAdapter.Adapter> adapterList = new LinkedList<>();
    /**
     * 标题
     */
    public final List<VlayoutTitleBean> titleBeans = new ArrayList<>();

    /**
     * tab数据
     */
    public final List<SearchResultOriginalBean> tabBeans = new ArrayList<>();
    /**
     * 正常搜索结果
     */
    public final List<AmjDetailBean> normalResults = new ArrayList<>();
    /**
     * 深度搜索结果
     */
    public final List<AmjDetailBean> depthResults = new ArrayList<>();
    /**
     * 占位图
     */
    public final List<Object> placeholderItems = new ArrayList<>();
    /**
     * 更多图
     */
    public final List<SearchMoreBean> moreBeans = new ArrayList<>();
    /**
     * 推荐数据
     */
    public final List<List<AmjDetailBean>> recommendLists
            = new ArrayList<>();
    /**
     * 热播数据
     */
    public final List<AmjDetailBean> guessResults = new ArrayList<>();
    /**
     * 关键字
     */
    public String keyword = "";
    /**
     * 需要重新加载
     */
    public boolean needsReset = false;
    /**
     * 最后一次提醒成功的时间
     */
    public long lastPromptTime = 0;
    /**
     * 当前搜索关键词, 只用于关键字提示
     */
    public String currentKeyword = "";
    /**
     * 是否是深度搜索
     */
    public boolean depthSearchOn = false;

    @Override
    public int getInteractionPosition() {
        return 4817;
    }

    /**
     * Left empty; every listener on this screen is wired in setListeners instead.
     */
    @Override
    public void initListeners() {

    }

    @Override
    public int getBannerPosition() {
        return 10013;
    }

    /**
     * Both banner and interstitial flags report false to the base activity; the interstitial after
     * a search is requested explicitly in requestSearch's onComplete.
     */
    @Override
    public boolean shouldShowBanner() {
        return false;
    }

    @Override
    public boolean shouldShowInteraction() {
        return false;
    }


    /**
     * Suggestion list shown inside resultContainer, driven by keywordAdapter from
     * initResultRecycler; like the other view fields, it is never assigned within this class.
     */
    public RecyclerView recyclerView;
    /**
     * Search input: startSearch copies its raw text into keyword, while triggerSuggestSearch and
     * showKeywordSuggestions read its trimmed text.
     */
    public TextView keywordView;

    public void clearKeywordText() {
        keywordView.setText("");
    }

    /**
     * Builds the suggestion list as a plain vertical list, separate from the vlayout main list;
     * later updates mutate keywordResults and then call notifyDataSetChanged on keywordAdapter.
     */
    public final void initResultRecycler() {
        keywordAdapter =
                new KeywordResultAdapter(locationApp, keywordResults);
        recyclerView.setLayoutManager
                (new LinearLayoutManager(locationApp,
                        LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(keywordAdapter);
    }

    /**
     * Hosts every stacked section; applySearchResult scrolls it back to the top when a reply is a
     * first page.
     */
    public RecyclerView mainRecyclerView;

    @Override
    public void initViews() {
        UserModel.getInstance().sShouldHooliganismInteraction = true;
        // Starting currentKeyword equal to keyword means that, if filling the field fires
        // onSearchTextChanged, the trimmed text matches currentKeyword (for a keyword without
        // surrounding spaces) and no suggestion request is sent.
        currentKeyword = keyword;
        // When needsReset is set, the field is not refilled with the keyword. initData then
        // clears the flag once and reloads only the recommend and guess lists, without searching.
        if (!needsReset) {
            keywordView.setText(currentKeyword);
        }
        VirtualLayoutManager virtualLayoutManager
                = new VirtualLayoutManager(locationApp);

        // DelegateAdapter must share the VirtualLayoutManager set on mainRecyclerView; with false,
        // vlayout hands out view types per sub-adapter instead of treating item types as
        // consistent across adapters.
        DelegateAdapter delegateAdapter
                = new DelegateAdapter
                (virtualLayoutManager, false);
        // setupAdapters has to run before setAdapters because it is what fills adapterList; the
        // order of additions becomes the top-to-bottom order of sections.
        setupAdapters();
        delegateAdapter.setAdapters(adapterList);
        mainRecyclerView.setLayoutManager(virtualLayoutManager);
        mainRecyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Creates every section in display order. initResultRecycler comes first but adds nothing to
     * adapterList; it only prepares the separate suggestion list. The feedback, goods and hot
     * headers are TitleAdapter2 instances over a one-item local list, and nothing in this class
     * refreshes them afterwards.
     */
    public final void setupAdapters() {
        //关键字提示
        initResultRecycler();
        //标题 搜索结果
        addResultTitle();
        //tab切换
        addTabAdapter();
        //正常搜索
        addNormalAdapter();
        //占位图适配器
        addPlaceholderAdapter();
        //更多图标适配器
        addMoreAdapter();
        //意见反馈
        addFeedbackSection();
        //优质高能
        addGoodsSection();
        //推荐列表
        addRecommendAdapter();
        //正在热播
        addHotAdapter();
        //猜你喜欢
        addGuessAdapter();
    }

    /**
     * moreBeans stays empty until applySearchResult adds the single SearchMoreBean that carries
     * the depth, first-page and last-page flags of the latest reply.
     */
    public final void addMoreAdapter() {
        moreAdapter = new MoreAdapter(currentActivity, moreBeans);
        adapterList.add(moreAdapter);
    }

    /**
     * Seeds titleBeans with a plain header; applySearchResult later clears it and adds a header
     * with the result count, in the same color and with the same icon.
     */
    public final void addResultTitle() {
        //搜索结果
        VlayoutTitleBean hootSearchVlayoutTitleBean
                = new VlayoutTitleBean();
        hootSearchVlayoutTitleBean.setTitleName("搜索结果");

        hootSearchVlayoutTitleBean.setTextColor
                (getSafeColor(R.color.rgb_app_color_end));
        hootSearchVlayoutTitleBean.setTitleIcon
                (R.mipmap.ic_search_result);
        titleBeans.add(hootSearchVlayoutTitleBean);
        titleAdapter
                = new TitleAdapter2(currentActivity, titleBeans);
        adapterList.add(titleAdapter);
    }

    /**
     * tabBeans is empty until buildSearchTabs fills it after the first search reply.
     */
    public final void addTabAdapter() {
        //搜索内容
        tabAdapter = new TabAdapter(currentActivity, tabBeans);
        adapterList.add(tabAdapter);
    }

    public final void addPlaceholderAdapter() {
        // placeholderItems stays empty here; refreshAdapters puts one dummy Object into it
        // whenever the list it receives is null or empty.
        placeholderAdapter
                = new PlaceholderAdapter(currentActivity, placeholderItems);
        placeholderAdapter.setShowPlaceholder(true);
        adapterList.add(placeholderAdapter);
    }

    /**
     * Header row with no items; a tap opens the questionnaire dialog, and both of its callbacks
     * are empty Runnables, so neither choice changes this screen.
     */
    public final void addFeedbackSection() {
        final List<VlayoutTitleBean> list = new ArrayList<>();
        final VlayoutTitleBean bean
                = new VlayoutTitleBean();
        bean.setTitleName("搜索-意见反馈");
        bean.setTextColor
                (getSafeColor(R.color.rgb_88_160_245));
        bean.setTitleIcon
                (R.mipmap.ic_title_comment);
        bean.setFunIcon(R.mipmap.ic_arrow_right);
        bean.setOnTiTleClickListener
                (new VlayoutTitleBean.OnTiTleClickListener() {
                    @Override
                    public void onTitleClick(VlayoutTitleBean bean) {
                        AppDialogs.showQuestionnaireDialog(currentActivity,
                                "意见反馈", new Runnable() {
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
        list.add(bean);
        final TitleAdapter2 adapter = new TitleAdapter2(currentActivity, list);
        adapterList.add(adapter);
    }

    /**
     * Header row with no items; a tap opens AdventureMediaActivity_.
     */
    public final void addGoodsSection() {
        List<VlayoutTitleBean> list = new ArrayList<>();
        VlayoutTitleBean bean = new VlayoutTitleBean();
        bean.setTitleName("优质高能");
        bean.setTextColor(
                getSafeColor(R.color.rgb_app_color_start));
        bean.setTitleIcon(R.mipmap.ic_actor_star);
        bean.setFunIcon(R.mipmap.ic_arrow_right);
        bean.setOnTiTleClickListener(
                new VlayoutTitleBean.OnTiTleClickListener() {
                    @Override
                    public void onTitleClick(VlayoutTitleBean bean) {
                        AdventureMediaActivity_.createIntentBuilder(currentActivity).start();
                    }
                });
        list.add(bean);
        TitleAdapter2 adapter = new TitleAdapter2(currentActivity, list);
        adapterList.add(adapter);
    }

    /**
     * recommendLists holds pages of items; loadRecommendList replaces its contents with a single
     * page requested with pageSize 9.
     */
    public final void addRecommendAdapter() {
        recommendAdapter
                = new RecommendAdapter(currentActivity, recommendLists);
        adapterList.add(recommendAdapter);
    }

    /**
     * Built over guessResults, which loadPageList fills; it must exist before setListeners, which
     * sets its click listener without a null check.
     */
    public final void addGuessAdapter() {
        if (UserModel.getInstance().showComicHome()) {
            guessAdapter = new ComicTypeAdapter(currentActivity, guessResults, 3);
        } else {
            guessAdapter
                    = new ComicTypeAdapter(currentActivity, guessResults, 3);
        }
        adapterList.add(guessAdapter);
    }

    /**
     * Adds only a header that opens NaviMovieActivity_ on tap; the items shown under it come from
     * guessAdapter, which setupAdapters adds next.
     */
    public final void addHotAdapter() {
        final List<VlayoutTitleBean> list = new ArrayList<>();
        final VlayoutTitleBean bean
                = new VlayoutTitleBean();
        bean.setTitleName("正在热播");
        bean.setTextColor
                (getSafeColor(R.color.rgb_250_184_116));
        bean.setTitleIcon
                (R.mipmap.tab_home_fragment_selected);
        bean.setFunIcon(R.mipmap.ic_arrow_right);
        bean.setOnTiTleClickListener
                (new VlayoutTitleBean.OnTiTleClickListener() {
                    @Override
                    public void onTitleClick(VlayoutTitleBean bean) {
                        NaviMovieActivity_.intentBuilder(currentActivity).start();
                    }
                });
        list.add(bean);
        final TitleAdapter2 adapter = new TitleAdapter2(currentActivity, list);
        adapterList.add(adapter);
    }

    /**
     * This one adapter shows both normal and depth results: refreshAdapters passes it whichever
     * list the latest reply belongs to through setData, so normalResults is only the list it
     * starts with.
     */
    public final void addNormalAdapter() {
        if (UserModel.getInstance().showComicHome()) {
            normalResultAdapter
                    = new ComicTypeAdapter(currentActivity, normalResults, 3);
        } else {
            normalResultAdapter
                    = new ComicTypeAdapter(currentActivity, normalResults, 3);
        }
        adapterList.add(normalResultAdapter);
    }

    /**
     * Starts three independent requests. The recommend and guess loads still run when startSearch
     * stops early on an empty keyword, so those sections fill even without a search.
     */
    public final void reloadAll(boolean depth) {

        //搜索列表
        startSearch(depth);
        //推荐列表
        loadRecommendList();
        //猜你喜欢
        loadPageList();
    }

    /**
     * onSearchTextChanged calls this on each edit. Empty text hides the suggestions; text equal to
     * currentKeyword sends nothing. Example: after suggestions for "ab" are shown, currentKeyword
     * is "ab", so re-entering "ab" is skipped, while typing "abc" logs the keyword and requests
     * suggestions for "abc". Any exception is reported instead of being thrown back into the text
     * callback.
     */
    public final void triggerSuggestSearch() {
        try {
            String key = keywordView.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                resetResultList();
                return;
            }
            if (TextUtils.equals(key, currentKeyword)) {
                return;
            }
            final Map<String, String> params =
                    EventTracker.newParams();
            params.put("hint_v1", key);
            EventTracker.track(locationApp, "INPUT_KEYWORD_SEARCH", params);
            requestKeywordSuggestions(key);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Asks for the first page of 12 suggestions. A reply is not matched against the text that
     * triggered it; showKeywordSuggestions rereads keywordView, so each reply is shown against
     * whatever the field holds when it arrives.
     */
    public final void requestKeywordSuggestions(final String keyHint) {
        final HashMap<String, Object> hashMap =
                buildParamMap();
        hashMap.put("pageSize", 12);
        hashMap.put("pageNum", 1);
        hashMap.put("keyword", keyHint);
        getApiService().suggestKeyword(hashMap)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<List<AmjDetailBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final BaseResponse<List<AmjDetailBean>> amjDetailListBaseResponse) {
                        // The Disposable passed to onSubscribe is not kept, so replies can still
                        // arrive after the screen has closed; this check drops them.
                        if (isDestroyedOrFinishing()) {
                            return;
                        }
                        if (amjDetailListBaseResponse == null) {
                            resetResultList();
                            return;
                        }
                        List<AmjDetailBean> data =
                                amjDetailListBaseResponse.getData();
                        showKeywordSuggestions(data);
                    }

                    // Any failure simply hides and empties the suggestion list.
                    @Override
                    public void onError(Throwable e) {
                        resetResultList();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Hides the keyboard and the suggestions, then copies the untrimmed field text into keyword;
     * isEmptyText decides whether it counts as empty, and in that case only a toast is shown. A
     * depth search shows a fixed wait message, a normal one shows the keyword itself. pageNum is
     * left as the last reply set it, unlike in performSearch and initData, which reset it to 1
     * first.
     */
    public final void startSearch(boolean depth) {
        hideKeyboard();
        resetResultList();
        keyword = keywordView.getText().toString();
        if (isEmptyText(keyword)) {
            showShortToast("请输入搜索关键字！");
            return;
        }

        if (depth) {
            showWaitingDialog("深度搜索中…");
        } else {
            showWaitingDialog(keyword);
        }
        TalkingDataSDK.
                onSearch(TalkingDataSearch.createSearch().setContent(keyword));
        requestSearch(depth);
    }

    /**
     * Empties and hides the suggestions and blanks currentKeyword, so the next non-empty edit
     * always requests suggestions again. The null checks cover calls made before initViews has
     * built keywordAdapter or before the view fields are set.
     */
    public final void resetResultList() {
        currentKeyword = "";
        keywordResults.clear();
        if (keywordAdapter != null) {
            keywordAdapter.notifyDataSetChanged();
        }
        if (resultContainer != null) {
            resultContainer.setVisibility(View.GONE);
        }
    }

    public final void requestSearch(boolean depth) {
        // The keyword is stored through UserModel before the request is sent, so this happens even
        // when the search later fails.
        UserModel.getInstance().saveSearchWordBean
                (keyword);

        final HashMap<String, Object> hashMap =
                buildParamMap();
        hashMap.put("keyword", keyword);

        // withDesc follows showComicHome, episodes are never requested, and withDepth carries the
        // mode chosen by the caller.
        hashMap.put("withDesc", UserModel.getInstance().showComicHome());
        hashMap.put("withEpisodes", false);
        hashMap.put("withDepth", depth);
        getApiService().searchList(hashMap)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AmjDetailListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Closes the wait dialog and applies the reply; an exception while applying is
                    // reported so it does not reach the Rx error path.
                    @Override
                    public void onNext(
                            final BaseResponse<AmjDetailListBean> depthListResultBaseResponse) {
                        try {
                            if (isDestroyedOrFinishing()) {
                                return;
                            }
                            dismissLoadingDialog();

                            applySearchResult
                                    (depthListResultBaseResponse);

                        } catch (final Exception ex) {
                            ErrorReporter.report(ex);
                        }
                    }

                    // In RxJava, onError ends the stream and onComplete is not called afterwards,
                    // so a failed search shows neither the ad nor the membership prompt.
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ErrorReporter.report(e);
                    }

                    // Runs after a successful stream. Users for whom isShowAd is false go straight
                    // to the membership prompt; otherwise an interstitial is requested, and the
                    // prompt follows when the ad closes, or right away when onResult reports
                    // false.
                    @Override
                    public void onComplete() {
                        try {
                            if (isDestroyedOrFinishing()) {
                                return;
                            }
                            dismissLoadingDialog();

                            if (!UserModel.getInstance().isShowAd()) {
                                showVipRecommendDialog();
                                return;
                            }
                            showInteractionAd(new AdManager.AdCallback() {
                                @Override
                                public void onAdClose() {
                                    // 展示广告完成之后弹出会员引导
                                    showVipRecommendDialog();
                                }

                                @Override
                                public void onResult(boolean result) {
                                    if (!result) {
                                        showVipRecommendDialog();
                                    }
                                }

                                @Override
                                public void onLoad(boolean result) {

                                }
                            });
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }
                });

    }

    /**
     * A null reply or null data clears the tab, normal and depth lists and passes null to
     * refreshAdapters, which puts the placeholder in place of results. Otherwise the reply's
     * isDepth flag, not the mode requested, chooses which list to fill: a first page replaces that
     * list and later pages append to it. Example: a first page of 20 and then a second page of 20
     * leave 40 items, all handed to the shared result adapter.
     */
    public final void applySearchResult(
            final BaseResponse<AmjDetailListBean> depthListResultBaseResponse) {
        if (depthListResultBaseResponse == null
                || depthListResultBaseResponse.getData() == null) {
            tabBeans.clear();
            normalResults.clear();
            depthResults.clear();
            refreshAdapters(null);
            return;
        }
        final AmjDetailListBean listBean =
                depthListResultBaseResponse.getData();
        final List<AmjDetailBean> list
                = listBean.getList();
        // The next request continues from the page the server names. performSearch and
        // initData set pageNum back to 1 before a fresh load.
        pageNum
                = listBean.getNextPage();


        // These flags come from the reply itself; depth, first-page and last-page are copied
        // onward into the tabs, the more row and the toast choice.
        final boolean depthSearch
                = listBean.isDepth();
        final boolean faker
                = listBean.isFaker();
        boolean firstPage
                = listBean.isFirstPage();
        final boolean lastPage
                = listBean.isLastPage();
        // A reported total of 0 falls back to the size of this page. Example: total 0 with 8 items
        // gives 8, while total 120 gives 120 no matter how many items this page holds.
        final long total
                = listBean.getTotal()
                == 0 ? list.size() : listBean.getTotal();
        // Remembered so that showVipRecommendDialog counts the list of the mode the server
        // actually answered in.
        this.depthSearchOn = depthSearch;
        final Map<String, String> params =
                EventTracker.newParams();
        if (depthSearch) {
            if (firstPage) {
                depthResults.clear();
            }
            depthResults.addAll(list);
            // When isFaker is set the logged count is 0, whatever the reply's total is.
            params.put("depth_v1",
                    "关键词：" + keyword + "，结果数：" + (faker ? 0 : total));
        } else {
            if (firstPage) {
                normalResults.clear();
            }
            normalResults.addAll(list);
            params.put("normal_v1",
                    "关键词：" + keyword + "，结果数：" + (faker ? 0 : total));
        }

        EventTracker.track(locationApp, "INPUT_KEYWORD_SEARCH", params);
        // The header is rebuilt on every reply so its count matches the latest total; titleAdapter
        // is notified here because refreshAdapters does not touch it.
        titleBeans.clear();
        VlayoutTitleBean resultTitle = new VlayoutTitleBean();
        resultTitle.setTitleName("共" + total + "个搜索结果：");
        resultTitle.setTextColor(
                getSafeColor(R.color.rgb_app_color_end));
        resultTitle.setTitleIcon(R.mipmap.ic_search_result);
        titleBeans.add(resultTitle);
        if (titleAdapter != null) {
            titleAdapter.notifyDataSetChanged();
        }
        // Only one toast is shown: a depth reply with results reports the count; otherwise, a
        // reply that is the last page but not the first tells the user there is nothing more.
        if (depthSearch && !depthResults.isEmpty()) {
            showShortToast("深度搜索出" + total + "个结果");
        } else if (!firstPage && lastPage) {
            showLongToast("已经是最后一页啦！");
        }
        // Tabs are rebuilt on every reply so that the highlighted tab follows the reply's depth
        // flag.
        buildSearchTabs(depthSearch);
        // moreBeans always ends up with exactly one entry describing this reply's paging state.
        moreBeans.clear();
        SearchMoreBean moreBean = new SearchMoreBean();
        moreBean.isDepthSearch = depthSearch;
        moreBean.isFistPage = firstPage;
        moreBean.isLastPage = lastPage;
        moreBeans.add(moreBean);
        refreshAdapters(depthSearch ? depthResults : normalResults);
        // Scrolls only on a first page, so appending a later page keeps the user's place in the
        // list.
        if (mainRecyclerView != null
                && firstPage) {
            mainRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Always builds two tabs in a fixed order; exactly one is selected, and each one records in
     * depthSearch the mode it stands for.
     */
    public final void buildSearchTabs(boolean depthSearch) {
        tabBeans.clear();
        SearchResultOriginalBean tabBean1 =
                new SearchResultOriginalBean();
        tabBean1.tabName = "综合结果";
        tabBean1.selected = !depthSearch;
        tabBean1.depthSearch = false;
        tabBeans.add(tabBean1);
        SearchResultOriginalBean tabBean2 =
                new SearchResultOriginalBean();
        tabBean2.tabName = "深度搜索";
        tabBean2.selected = depthSearch;
        tabBean2.depthSearch = true;
        tabBeans.add(tabBean2);
    }

    /**
     * Hides any open suggestions each time the screen comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetResultList();
    }

    /**
     * A null or empty list produces one placeholder item, and any other list produces none.
     * Example: five results give zero placeholder items, and the five go to normalResultAdapter
     * via setData. The title section is not refreshed here; applySearchResult does that itself.
     */
    public final void refreshAdapters
            (final List<AmjDetailBean> list) {
        boolean showPlaceholder =
                list == null || list.isEmpty();
        if (placeholderAdapter != null) {
            placeholderItems.clear();
            if (showPlaceholder) {
                placeholderItems.add(new Object());
            }
            placeholderAdapter.notifyDataSetChanged();
        }

        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
        if (normalResultAdapter != null) {
            normalResultAdapter.setData(list);
        }
        if (moreAdapter != null) {
            moreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A depth request from a non-VIP user, with both configVipRecharge and configForceVipRecommend
     * on, opens the recharge screen, and the search below still runs. pageNum is reset so the new
     * mode starts from its first page.
     */
    public final void performSearch(boolean depthSearch) {
        if (
                depthSearch
                        && !UserModel.getInstance().isVip()
                        && UserModel.getInstance().configVipRecharge
                        && UserModel.getInstance().configForceVipRecommend
        ) {
            VipRechargeActivity_.intentBuilder(currentActivity)
                    .originalText("search_depth")
                    .start();
        }
        pageNum = 1;
        reloadAll(depthSearch);
    }

    /**
     * The IME search action reloads through initData, which searches in normal mode from page 1;
     * the method returns false in both branches.
     */
    public boolean handleEditorAction(int actionId) {
        if (actionId
                == EditorInfo.IME_ACTION_SEARCH) {
            reloadSearchPage();
            return false;
        }
        return false;
    }

    /**
     * Opens the recharge screen tagged "hint_search" unless the activity is no longer valid.
     */
    public void onSearchHintClick() {
        if (ActivityUtils.isActivityInvalid(currentActivity)) {
            return;
        }
        VipRechargeActivity_.intentBuilder(currentActivity)
                .originalText("hint_search")
                .start();
    }

    /**
     * Tab clicks restart from page 1 in the tapped mode. A suggestion tap writes the name into the
     * field, hides the list and reloads through initData, which means a normal search from page 1
     * unless needsReset is set. Result taps are logged by name before the detail screen opens.
     */
    @Override
    public void setListeners() {
        //tab切换
        if (tabAdapter != null) {
            tabAdapter.setOnTabClickListener
                    (new TabAdapter.OnTabClickListener() {
                        @Override
                        public void onTabClick(final boolean depthSearch) {
                            performSearch(depthSearch);
                        }
                    });
        }
        //标题跳转
        keywordAdapter.setOnItemClickListener(
                new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean,
                        KeywordResultAdapter.ViewHolder>() {
                    @Override
                    public void onItemClick(AmjDetailBean item, KeywordResultAdapter.ViewHolder viewHolder, int viewType, int position) {
                        currentKeyword = item.getName();
                        ViewUtils.setText(keywordView, currentKeyword);
                        resetResultList();
                        reloadSearchPage();
                    }
                });
        //item
        normalResultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, Object viewHolder, int viewType, int position) {
                if (item instanceof AmjDetailBean) {
                    final Map<String, String> params =
                            EventTracker.newParams();
                    AmjDetailBean detailBean =
                            (AmjDetailBean) item;
                    params.put("click_v1", detailBean.getName());
                    EventTracker.track(locationApp, "INPUT_KEYWORD_SEARCH", params);
                    UserModel.getInstance().startAmjDetailActivity(currentActivity, detailBean);
                }
            }
        });
        //热播推荐
        guessAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, Object viewHolder, int viewType, int position) {
                if (item instanceof AmjDetailBean) {
                    UserModel.getInstance().startAmjDetailActivity(currentActivity, (AmjDetailBean) item);
                }
            }
        });
        // 占位图点击查看
        if (placeholderAdapter != null) {
            // Retrying from the placeholder always restarts as a depth search from page 1.
            placeholderAdapter.setOnRetryListener
                    (new PlaceholderAdapter.OnRetryListener() {
                        @Override
                        public void onRetry() {
                            performSearch(true);
                        }
                    });
        }
        //更多
        moreAdapter.setOnMoreListener
                (new MoreAdapter.OnMoreListener() {
                    @Override
                    public void onDepthSearch(boolean depth) {
                        startSearch(depth);
                    }

                    @Override
                    public void onRetry() {
                        performSearch(true);
                    }
                });
    }

    /**
     * With needsReset set, it is cleared here on first use and only the recommend and guess lists
     * load, so no search is sent; later calls search normally from page 1.
     */
    @Override
    public void initData() {
        if (needsReset) {
            needsReset = false;
            loadRecommendList();
            loadPageList();
            return;
        }

        pageNum = 1;
        reloadAll(false);
    }

    public void reloadSearchPage() {
        initData();
    }

    /**
     * Does nothing without a keyword or for a VIP, and is throttled to once per 3333 ms. Example:
     * calls at 10000 and 12000 ms show only the first (2000 < 3333); a call at 14000 passes
     * (4000). lastPromptTime is updated before the remaining checks, so a call that ends up
     * showing nothing still starts a new wait.
     */
    public final void showVipRecommendDialog() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (UserModel.getInstance().isVip()) {
            return;
        }
        if (System.currentTimeMillis()
                - lastPromptTime < 3333) {
            return;
        }
        lastPromptTime =
                System.currentTimeMillis();
        VipRecommendModel
                checkModel = UserModel.getInstance().checkRecommendModel();
        DownloadAppModel downloadAppModel =
                UserModel.getInstance().downloadAppModel;

        if (
                checkModel != null
                && checkModel.isEnable()
                && UserModel.getInstance().configVipRecharge
        ) {
            // The title is picked from normalResults even after a depth search. If the template
            // already contains 《, the keyword is inserted bare, otherwise it is wrapped: keyword
            // abc with template %s gives 《abc》.
            String title = normalResults.isEmpty() ?
                    checkModel.getSearchRecommend() :
                    checkModel.getSearchForce();
            if (TextUtils.isEmpty(title)) {
                return;
            }
            final Map<String, String> params =
                    EventTracker.newParams();
            params.put("dialog_v1", "search");
            EventTracker.track(AppContext.getContext(), "USER_WECHAT_PAY", params);
            // With no normal results the dialog shows the subtitle and the label "再想想"; otherwise
            // the second label reports the result count of the mode in depthSearchOn. The second
            // callback opens recharge only when configForceVipRecommend is on.
            AppDialogs.showHintDialog(currentActivity,
                    String.format(
                            title,
                            title.contains("《") ?
                                    keyword : "《" + keyword + "》"
                    ),
                    normalResults.isEmpty() ? checkModel.getSearchSub() : "",
                    "查看会员",
                    normalResults.isEmpty() ?
                            "再想想" :
                            (depthSearchOn ?
                                    depthResults.size() :
                                    normalResults.size()) + "个搜索结果",
                    new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityUtils.isActivityInvalid(currentActivity)) {
                                return;
                            }
                            VipRechargeActivity_.intentBuilder(currentActivity)
                                    .originalText("no_search")
                                    .start();
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityUtils.isActivityInvalid(currentActivity)) {
                                return;
                            }
                            if (!UserModel.getInstance().configForceVipRecommend) {
                                return;
                            }
                            VipRechargeActivity_.intentBuilder(currentActivity)
                                    .originalText("cancel_search")
                                    .start();
                        }
                    }
            );
        } else if (!(depthSearchOn ? depthResults.isEmpty() : normalResults.isEmpty())) {
        } else if (!(UserModel.getInstance().isShowDownloadUI()
                     && downloadAppModel.isShowLimitText())) {
        } else {
            // Reached only when the current mode has no results and both the download UI and the
            // limit text are enabled; downloadAppModel is dereferenced only after isShowDownloadUI
            // returns true, because of the short-circuit.
            String limitText =
                    downloadAppModel.getPlayLimitText();
            if (!TextUtils.isEmpty(limitText)) {
                limitText = String.format(limitText, "《" + keyword + "》");
            }
            showNotifyDialog(pageName, limitText);
        }
    }

    /**
     * The type depends on the home mode: media home sends 100; comic home sends 4 when
     * showAnimeModule is true, otherwise 100; with neither, no type is sent. A null, empty or
     * failed reply leaves the current recommendations in place.
     */
    public void loadRecommendList() {
        final HashMap<String, Object> hashMap =
                buildParamMap();
        hashMap.put("withDesc", false);
        hashMap.put("withEpisodes", false);
        if (UserModel.getInstance().showMediaHome()) {
            hashMap.put("type", 100);
        } else if (UserModel.getInstance().showComicHome()) {
            hashMap.put("type", UserModel.getInstance().showAnimeModule() ?
                    4 : 100);
        }
        hashMap.put("pageSize", 9);
        hashMap.put("pageNum", 1);
        getApiService().getRecommendList(hashMap)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AmjDetailListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<AmjDetailListBean> amjDetailListBaseResponse) {
                        if (amjDetailListBaseResponse == null) {
                            return;
                        }
                        final AmjDetailListBean
                                detailListBean =
                                amjDetailListBaseResponse.getData();
                        if (detailListBean == null) {
                            return;
                        }
                        final List<AmjDetailBean>
                                detailBeans =
                                detailListBean.getList();
                        if (detailBeans == null || detailBeans.isEmpty()) {
                            return;
                        }
                        recommendLists.clear();
                        recommendLists.add
                                (detailBeans);
                        if (recommendAdapter != null) {
                            recommendAdapter.notifyDataSetChanged();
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

    /**
     * Uses the same type rules as loadRecommendList but asks for a page number one above
     * RandomUtil.nextInt(5), so the guess list can differ from one load to the next. It goes
     * through ApiServiceHolder rather than getApiService.
     */
    public void loadPageList() {
        final HashMap<String, Object> hashMap =
                buildParamMap();
        if (UserModel.getInstance().showMediaHome()) {
            hashMap.put("type", 100);
        } else if (UserModel.getInstance().showComicHome()) {
            hashMap.put("type", UserModel.getInstance().showAnimeModule() ?
                    4 : 100);
        }
        hashMap.put("withDesc", false);
        hashMap.put("withEpisodes", false);
        hashMap.put("pageNum", RandomUtil.nextInt(5) + 1);
        ApiServiceHolder.request(hashMap, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> response) {
                if (isDestroyedOrFinishing()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                AmjDetailListBean
                        detailListBean = response.getData();
                if (response.getData() == null) {
                    return;
                }
                List<AmjDetailBean>
                        detailBeans = detailListBean.getList();
                // A null list leaves the previous guesses untouched, while an empty list clears
                // them.
                if (detailBeans == null) {
                    return;
                }
                guessResults.clear();
                guessResults.addAll(detailBeans);

                if (guessAdapter != null) {
                    guessAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * The clear button shows only when there is text, and searchHintView is made visible in both
     * branches; suggestion handling then runs on each edit.
     */
    public void onSearchTextChanged(final Editable s) {
        if (isEmptyText(s)) {
            clearButton.setVisibility(View.INVISIBLE);
            searchHintView.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            searchHintView.setVisibility(View.VISIBLE);
        }
        triggerSuggestSearch();
    }

    /**
     * Null or empty suggestions hide the list. Otherwise the field is reread and its trimmed text
     * becomes currentKeyword, which lets triggerSuggestSearch skip repeat requests; that text is
     * also handed to keywordAdapter. The VIP hint is shown only to non-VIP users when recharge is
     * configured and the hint text is not empty, and it is updated only while keywordAdapter
     * exists.
     */
    public final void showKeywordSuggestions(
            final List<AmjDetailBean> beans) {
        try {
            if (beans == null || beans.isEmpty()) {
                resetResultList();
                return;
            }
            keywordResults.clear();
            final String keyHint = keywordView.getText().toString().trim();
            currentKeyword = keyHint;
            if (TextUtils.isEmpty(currentKeyword)) {
                resetResultList();
                return;
            }
            keywordResults.addAll(beans);
            if (keywordAdapter != null) {
                keywordAdapter.keyword = currentKeyword;
                keywordAdapter.notifyDataSetChanged();

                VipRecommendModel vipModel =
                        UserModel.getInstance().vipRecommendModel;
                if (
                        !UserModel.getInstance().isVip()
                        && UserModel.getInstance().configVipRecharge
                        && vipModel != null
                        && !isEmptyText(vipModel.getSearchHint())
                ) {
                    if (vipHintView != null) {
                        vipHintView.setVisibility(View.VISIBLE);
                        vipHintView.setText(vipModel.getSearchHint());
                    }
                } else if (vipHintView != null) {
                    vipHintView.setVisibility(View.GONE);
                }
            }
            if (resultContainer != null) {
                resultContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Visible in both branches of onSearchTextChanged; the field is not assigned in this class.
     */
    public View searchHintView;
    public TextView vipHintView;
    public View clearButton;
    /**
     * Wraps the suggestion list: resetResultList hides it and showKeywordSuggestions shows it, and
     * both check it for null first.
     */
    public View resultContainer;

}
