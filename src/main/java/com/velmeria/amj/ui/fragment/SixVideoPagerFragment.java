/*
 * Shows a vertically paged feed of short videos that is fetched page by page with a signed API
 * request and can be mixed with express draw-feed ads from the ad SDK. loadVideos builds and signs
 * the request parameters, converts each returned AmjDetailBean into a ShortVideoContentBean, and
 * passes the batch to addVideosWithAds. That method either appends the batch straight away or
 * first loads up to three ads and puts them in place of some items. The adapter is built on the
 * first non-empty response and shares videoList; its page-change callback asks for the next page,
 * and pull-to-refresh sets isRefreshing so the next non-empty page replaces the list instead of
 * extending it.
 */
package com.velmeria.amj.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.ad.CsjSdkManager;
import com.velmeria.amj.adapter.VideoPagerAdapter;
import com.velmeria.amj.bean.ShortVideoBean;
import com.velmeria.amj.bean.SixShortVideo;
import com.velmeria.amj.engine.BeanConverter;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.CsjKeys;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.AppInfo;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.SignUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SixVideoPagerFragment extends BaseRestFragment {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Set by pull-to-refresh and cleared only after a non-empty page arrives, so an empty response
     * leaves the pending replace in force for the next one.
     */
    public boolean isRefreshing = false;
    /**
     * Upper bound for the random refresh page; starts at 10 and is overwritten by the server's
     * total after each successful page.
     */
    public int totalPage = 10;
    /**
     * Page number sent on the next request; refresh randomizes it, the adapter callback increments
     * it, and each response overwrites it with the server's value.
     */
    public int page = 1;
    public VideoPagerAdapter adapter;
    /**
     * The adapter is handed this same instance, so the pager only changes when this list is
     * cleared or extended and notifyDataSetChanged follows; final keeps that shared reference
     * fixed.
     */
    public final List<ShortVideoBean.ShortVideoContentBean> videoList = new ArrayList<>();

    public TTAdNative adNative;

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The +1 keeps page numbers 1-based, so a random draw of 0 requests page 1.
                page = RandomUtil.nextInt(totalPage) + 1;
                isRefreshing = true;
                loadVideos();
            }
        });
    }

    public final void loadVideos() {
        // The timestamp is in seconds and the same value is sent as tm, so the signature over
        // appid, timestamp and key concatenated in that order can be recomputed from the sent
        // fields.
        long t = System.currentTimeMillis() / 1000;
        final String appid = "YOUR_APP_ID";
        String appkey = "YOUR_APP_KEY";
        String str = SignUtils.sign(appid + t + appkey);
        HashMap<String, Object> params = buildParams();
        params.put("appid", appid);
        params.put("sign", str);
        params.put("tm", t);
        params.put("page", page);
        // onComplete and onError both stop the refresh indicator, so a failed request does not
        // leave it spinning; the null checks cover the layout being gone when the result arrives.
        getApiService().getVideoList(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<SixShortVideo>() {
                    @Override
                    public void onSubscribe(Disposable fc) {
                    }

                    @Override
                    public void onComplete() {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onNext(SixShortVideo videoBean) {
                        // Null content or an empty list returns before the adapter is created and
                        // before isRefreshing is cleared, so nothing on screen changes.
                        if (videoBean == null) return;
                        try {
                            SixShortVideo.ContentBean content = videoBean.getContent();
                            if (content == null) return;
                            List<AmjDetailBean> list = content.getList();
                            if (list == null || list.isEmpty()) {
                                return;
                            }

                            // Must run before addVideosWithAds, because every path there ends in
                            // adapter.notifyDataSetChanged; repeated calls after the first do
                            // nothing.
                            initAdapter();
                            List<ShortVideoBean.ShortVideoContentBean> tmp = new ArrayList<>();
                            ShortVideoBean.ShortVideoContentBean shortVideo;
                            for (AmjDetailBean detailBean : list) {
                                shortVideo = BeanConverter.convert(detailBean);
                                tmp.add(shortVideo);
                            }
                            // The old items are cleared and the adapter notified at once, because
                            // the new items may only be appended later, after the ad request
                            // returns.
                            if (isRefreshing) {
                                videoList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            isRefreshing = false;
                            addVideosWithAds(tmp);

                            // These run right after the ad request is issued, so page and
                            // totalPage can already hold the server's values before the ad
                            // callback appends the items.
                            totalPage = content.getTotalPage();
                            page = Integer.parseInt(content.getPage());
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }
                });
    }


    @Override
    public void initViews() {
        // Load-more is turned off because further pages are requested by the adapter's page-change
        // callback, not by the refresh layout.
        refreshLayout.setEnableLoadMore(false);
        // addVideosWithAds uses this instance whenever ads are enabled and an ad code ID is
        // configured.
        adNative = CsjSdkManager.getInstance().createAdNative(app);
    }

    /**
     * Appends the batch without ads when ads are turned off for the user, no ad code ID is set,
     * the ad load fails or returns nothing, or handling the ads throws; otherwise it appends the
     * batch with ads in place of some items.
     */
    public final void addVideosWithAds(List<ShortVideoBean.ShortVideoContentBean> list) {
        if (!UserModel.getInstance().isShowAd()) {
            addVideos(list);
            return;
        }
        final String videoCodeID = CsjKeys.getVideoKey();
        if (TextUtils.isEmpty(videoCodeID)) {
            addVideos(list);
            return;
        }
        // Ads are requested at the screen's width and height, the same size as a page of the
        // vertical pager.
        final float expressViewWidth = AppInfo.getScreenWidth(app);
        final float expressViewHeight = AppInfo.getScreenHeight(activity);
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(videoCodeID)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdCount(3)
                .build();
        adNative.loadExpressDrawFeedAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The videos are still appended without ads, and the failure is logged with the
                // code ID, error code and message.
                addVideos(list);
                Map<String, String> map = EventTracker.newParams();
                map.put("draw_v1", "fail");
                map.put("fail_v1", "reward_v1 fail - id : " + videoCodeID + " code : " + code + " message : " + message);
                EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", map);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                try {
                    if (ads == null || ads.isEmpty()) {
                        addVideos(list);
                        return;
                    }

                    Map<String, String> map = EventTracker.newParams();
                    map.put("draw_v1", "load");
                    EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", map);

                    // Every even position after the first is replaced by an ad, cycling through the loaded ads
                    List<ShortVideoBean.ShortVideoContentBean> tmp = new ArrayList<>();
                    int adIdx = 0;
                    for (int i = 0; i < list.size(); i++) {
                        ShortVideoBean.ShortVideoContentBean bean = list.get(i);
                        // With six items and two ads, indices 0, 1, 3 and 5 keep their videos,
                        // index 2 becomes ad 0 and index 4 becomes ad 1; the videos at replaced
                        // indices are dropped, not moved.
                        if (i == 0 || i % 2 != 0) {
                            tmp.add(bean);
                        } else {
                            if (ads.size() > adIdx) {
                                TTNativeExpressAd ad = ads.get(adIdx);
                                // A null ad keeps the video and leaves adIdx unchanged, so later
                                // even slots check the same null ad and also keep their videos.
                                if (ad == null) {
                                    tmp.add(bean);
                                } else {
                                    // An ad entry is a fresh bean whose only value set here is the
                                    // ad, which is how the adapter can tell it apart from a video.
                                    ShortVideoBean.ShortVideoContentBean tmpBean = new ShortVideoBean.ShortVideoContentBean();
                                    tmpBean.ad = ad;
                                    tmp.add(tmpBean);
                                    // Wrapping reuses ads in order, so with three ads the slots
                                    // get 0, 1, 2, 0, and with one ad every even slot after the
                                    // first holds that same ad object.
                                    if (adIdx == ads.size() - 1) {
                                        adIdx = 0;
                                    } else {
                                        adIdx++;
                                    }
                                }
                            } else {
                                tmp.add(bean);
                            }
                        }
                    }
                    // The merged batch is added in one step and a single notify refreshes the
                    // pager.
                    videoList.addAll(tmp);
                    adapter.notifyDataSetChanged();

                    // Every loaded ad gets its listeners and a render call, including ads that did
                    // not get a slot in this batch.
                    for (TTNativeExpressAd ad : ads) {
                        ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                            @Override
                            public void onVideoLoad() {
                                Map<String, String> map = EventTracker.newParams();
                                map.put("draw_v1", "videoLoad");
                                EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", map);
                            }

                            @Override
                            public void onVideoError(int errorCode, int extraCode) {
                                Map<String, String> map = EventTracker.newParams();
                                map.put("draw_v1", "fail");
                                // Video playback errors are logged under the same fail keys as
                                // load and render failures, with the extra code where the message
                                // would be.
                                map.put("fail_v1", "reward_v1 fail - id : " + videoCodeID + " code : " + errorCode + " message : " + extraCode);
                                EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", map);
                            }

                            @Override
                            public void onVideoAdStartPlay() {
                                Map<String, String> map = EventTracker.newParams();
                                map.put("draw_v1", "startPlay");
                                EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", map);
                            }

                            @Override
                            public void onVideoAdPaused() {
                                Map<String, String> map = EventTracker.newParams();
                                map.put("draw_v1", "paused");
                                EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", map);
                            }

                            @Override
                            public void onVideoAdContinuePlay() {
                                Map<String, String> map = EventTracker.newParams();
                                map.put("draw_v1", "continuePlay");
                                EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", map);
                            }

                            @Override
                            public void onProgressUpdate(long l, long l1) {

                            }

                            @Override
                            public void onVideoAdComplete() {
                                Map<String, String> map = EventTracker.newParams();
                                map.put("draw_v1", "complete");
                                EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", map);
                            }

                            @Override
                            public void onClickRetry() {
                                Map<String, String> map = EventTracker.newParams();
                                map.put("draw_v1", "clickRetry");
                                EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", map);
                            }
                        });
                        ad.setCanInterruptVideoPlay(true);
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdShow(View view, int i) {
                                Map<String, String> map = EventTracker.newParams();
                                map.put("draw_v1", "show");
                                EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", map);
                            }

                            @Override
                            public void onAdClicked(View view, int i) {
                                Map<String, String> map = EventTracker.newParams();
                                map.put("draw_v1", "click");
                                EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", map);
                            }

                            @Override
                            public void onRenderFail(View view, String message, int code) {
                                Map<String, String> map = EventTracker.newParams();
                                map.put("draw_v1", "fail");
                                map.put("fail_v1", "reward_v1 fail - id : " + videoCodeID + " code : " + code + " message : " + message);
                                EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", map);
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {
                                Map<String, String> map = EventTracker.newParams();
                                map.put("draw_v1", "renderSuccess");
                                EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", map);
                            }
                        });
                        // Listeners are registered before render so that the onRenderSuccess or
                        // onRenderFail callback from this call is tracked.
                        ad.render();
                    }
                } catch (Exception e) {
                    // An exception reports the error and appends the plain batch, so the videos
                    // are not lost when ad handling fails.
                    ErrorReporter.report(e);
                    addVideos(list);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean shouldReload() {
        // The base class reads this flag and needLoadData below; this class only gives the fixed
        // answers.
        return false;
    }

    @Override
    public boolean needLoadData() {
        return true;
    }

    @Override
    public int getAdRequestCode() {
        return 10012;
    }

    /**
     * The first request uses the starting page of 1 unless a refresh or earlier response has
     * already changed page.
     */
    @Override
    public void loadData() {
        loadVideos();
    }


    /**
     * The vertical ViewPagerLayoutManager pages one item at a time, and the adapter gets the
     * layout manager and videoList by reference, so later list changes show up after a notify.
     */
    public final void initAdapter() {
        if (adapter != null) return;
        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(app, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(viewPagerLayoutManager);
        adapter = new VideoPagerAdapter(activity, recyclerView, viewPagerLayoutManager, videoList);
        recyclerView.setAdapter(adapter);
        adapter.setOnPageChangeListener(new VideoPagerAdapter.OnPageChangeListener() {
            @Override
            public void onPageChanged() {
                // Asks for the following page and appends it; the value sent is then replaced by
                // the page number the server reports back.
                page += 1;
                loadVideos();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The adapter is null if no non-empty page ever arrived, so every lifecycle forward checks
        // it first.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            // Frees the adapter's view-bound resources when the view is torn down, which can
            // happen before onDestroy.
            adapter.releaseView();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Playback is paused after the base class has paused, and resumed below only after the
            // base class has resumed.
            adapter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The light status bar is applied on every resume, so it is restored when the user returns
        // to this screen.
        StatusBarHelper.setLightStatusBar(activity);
        if (adapter != null) {
            adapter.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Expects the adapter to exist; it is called only from addVideosWithAds, which runs after
     * initAdapter in onNext.
     */
    public final void addVideos(List<ShortVideoBean.ShortVideoContentBean> list) {
        videoList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void onVideoSelected() {

    }
}
