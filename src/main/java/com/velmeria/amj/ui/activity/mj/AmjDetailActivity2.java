/*
 * Drives a media detail screen. It loads a title's details and episodes from the API, builds one
 * horizontal episode row per episode group, and plays the chosen episode in an embedded VideoView
 * or hands it to a web page, the browser or a comic reader. Choosing an episode resets retryCount
 * and either plays the episode's server-change URL or asks getPlayUrl for a play descriptor.
 * handleConvertResponse stores that descriptor's skip type, headers and comic pages in shared
 * fields and may chain into resolvePlayUrl, which extracts the stream URL from a fetched page. The
 * prepare view's listener later turns those fields into a play code through computePlayState and
 * branches into reward ads, interaction ads, VIP dialogs or the gate dialog. The last played group
 * and index of each movie are stored in SpUtils and restored once the detail has loaded.
 */
package com.velmeria.amj.ui.activity.mj;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.BackNormalView;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.HeadsetView;
import com.dueeeke.videocontroller.component.MosaicView;
import com.dueeeke.videocontroller.component.PlaybackSpeedControlView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleNormalView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videoplayer.ijk.IjkPlayer;
import com.dueeeke.videoplayer.player.VideoView;
import com.velmeria.ad.AdController;
import com.velmeria.ad.AdManager;
import com.velmeria.ad.CsjSdkManager;
import com.velmeria.ad.RewardVideoCallback;
import com.velmeria.amj.adapter.AmjDetailAdapter;
import com.velmeria.amj.adapter.MediaEpisodesAdapter;
import com.velmeria.amj.bean.ChapterPicsBean;
import com.velmeria.amj.bean.ConvertM3u8Bean;
import com.velmeria.amj.bean.DownloadAppModel;
import com.velmeria.amj.bean.InviteUserModel;
import com.velmeria.amj.bean.MediaPlayParamBean;
import com.velmeria.amj.bean.NotifyAppModel;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.bean.ValueParamBean;
import com.velmeria.amj.bean.VipRecommendModel;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.engine.AppUpdateChecker;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.engine.ShareEngine;
import com.velmeria.amj.engine.EngineCallback;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.AmjPlayUrlParams;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.bean.MediaEpisodesBean;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;
import com.velmeria.amj.tzyCommon.utils.ClipboardUtils;
import com.velmeria.amj.tzyCommon.utils.HashUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.PlayPositionCache;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.SpUtils;
import com.velmeria.amj.tzyCommon.utils.ToastUtils;
import com.velmeria.amj.tzyCommon.utils.WebUtils;
import com.velmeria.amj.ui.activity.AdventureMediaActivity_;
import com.velmeria.amj.ui.activity.AppSettingActivity_;
import com.velmeria.amj.ui.activity.BaseRestActivity;
import com.velmeria.amj.ui.activity.HorizontalWebViewActivity_;
import com.velmeria.amj.ui.activity.ImageGalleryActivity;
import com.velmeria.amj.ui.activity.NaviMovieActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.activity.SearchMediaActivity_;
import com.velmeria.amj.ui.activity.comic.EpisodeComicReaderActivity_;
import com.velmeria.amj.ui.activity.tool.DownloadVideoActivity_;
import com.velmeria.amj.ui.activity.tool.FeedbackActivity_;
import com.velmeria.amj.ui.activity.user.UserInviteActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;
import com.velmeria.amj.ui.view.OptionPopupWindow;
import com.tendcloud.tenddata.TalkingDataSDK;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

/**
 * The play flow is a chain of asynchronous callbacks that all read and write the same fields, so
 * resetting one of them in one method (retryCount, playType, accessBanned, the header maps)
 * changes what later callbacks decide.
 */
public class AmjDetailActivity2 extends BaseRestActivity {

    public TitleView titleView;
    public TextView vipRechargeEntry;
    public TextView dispenseEntry;
    public TextView collectText;
    public TextView vipPriceText;
    public TextView vipRechargeHintText;
    public ImageView posterImage;
    public TextView titleBarText;
    public TextView notifyText;
    public TextView subtitleText;
    public TextView awordText;
    public TextView playTimesText;
    public TextView searchTimesText;
    public TextView directorText;
    public TextView starringText;
    public TextView scriptWriterText;
    public TextView tagText;
    public TextView regionText;
    public TextView languageText;
    public TextView premiereTimeText;
    public TextView seasonNumText;
    public TextView episodeNumText;
    public TextView aliasText;
    public TextView descText;
    public TextView inviteText;
    public TextView normalSourceText;
    public TextView fakerSourceText;

    public LinearLayout episodeGroupContainer;
    public TextView episodeCountText;
    public MosaicView mosaicView;

    public View downloadProgressLayout;
    public TextView downloadProgressText;
    public NumberProgressBar downloadProgressBar;

    public ImageView vipBadgeImage;
    public TextView movieMarkText;
    public VideoView<IjkPlayer> videoView;
    public TextView vipRechargeRow;

    public RecyclerView relatedRecycler;
    public ImageView horizPosterImage;
    public ImageView pauseCoverImage;
    public View loadingView;
    public View hintView;

    /**
     * Null until a getMediaDetail response succeeds. Most handlers return early while it is null,
     * and computePlayState returns its fallback code for that case.
     */
    public AmjDetailBean mediaDetail;

    /**
     * Flat list of every episode of the current media, refilled from the detail response. It holds
     * a single placeholder episode when the server sends none, and the items' choose flags mark
     * the episode that is playing.
     */
    public final List<MediaEpisodesBean> episodeList = new ArrayList<>();
    /**
     * One adapter per episode group, keyed by group id in the order the rows were added, so
     * selectEpisode can redraw every row after it moves the choose flag.
     */
    public final LinkedHashMap<Integer, BaseRecyclerAdapter> episodeAdapters = new LinkedHashMap<>();
    /**
     * Label-to-rate map kept in insertion order, because the speed popup gives each option its
     * position in this order and compares that position with speedIndex.
     */
    public final Map<String, Float> speedOptions = new LinkedHashMap<>();
    public final List<AmjDetailBean> relatedList = new ArrayList<>();
    /**
     * Headers passed to the web-view activities together with h5Url. loadPlayUrl clears them at
     * the start of each request, and handleConvertResponse fills them from the response.
     */
    public final HashMap<String, String> webHeaders = new HashMap<>();
    /**
     * Headers for the stream request itself. playUrl passes them to setUrl only when the map holds
     * at least one entry.
     */
    public final HashMap<String, String> m3u8Headers = new HashMap<>();
    public MediaEpisodesBean currentEpisode;
    public MediaPlayParamBean playParams;
    public StandardVideoController videoController;
    public PlaybackSpeedControlView speedControlView;
    public PrepareView prepareView;
    public ImageView thumbImage;
    public HeadsetView headsetView;
    public ImageView headsetThumb;
    public AmjDetailAdapter relatedAdapter;
    public AdController rewardAd;
    public OptionPopupWindow speedPopup;
    public OptionPopupWindow singleOptionPopup;
    /**
     * Position in speedOptions of the selected rate, starting at the third entry. Only the speed
     * popup reads and writes it.
     */
    public int speedIndex = 2;
    /**
     * Retry counter shared by loadPlayUrl and resolvePlayUrl, which both stop once it is above 3.
     * playUrl, selectEpisode and a convert response that carries data set it back to 0.
     */
    public int retryCount = 0;
    public String movieTitle = "";
    public String h5Url = "";
    public String mediaName = "";
    /**
     * Group and index of the current episode joined by a dash; group 2 and index 5 give "2-5".
     * playUrl appends it to the player's cache key.
     */
    public String episodeKey = "";
    /**
     * Skip type of the last convert response, reset to 0 by loadPlayUrl. It is volatile because
     * network callbacks write it while the prepare view's listener reads it through
     * computePlayState.
     */
    public volatile int playType = 0;
    /**
     * Set from the convert response, or forced to true for a skip type that handleConvertResponse
     * does not route. While it is true, computePlayState returns 4 for authorized media.
     */
    public volatile boolean accessBanned = false;
    /**
     * True while a play-URL request is running. computePlayState returns 2 for as long as it is
     * set.
     */
    public volatile boolean loadingFlag = false;
    /**
     * Comic pages from the latest convert response, cleared at the start of each loadPlayUrl.
     * onShowPictures opens the reader only when this list has pages.
     */
    public ArrayList<ChapterPicsBean> comicPics = new ArrayList<>();
    /**
     * Wall-clock millis of the last showForceVipRecommend call, used to drop any call that comes
     * within five seconds of the previous one.
     */
    public long lastForceRecommendTime = 0L;

    @Override
    public int getInteractionPosition() {
        return 4818;
    }

    @Override
    public boolean useDarkStatusBar() {
        return false;
    }

    @Override
    public int getBannerPosition() {
        return 10014;
    }

    @Override
    public boolean shouldShowInteraction() {
        return false;
    }

    @Override
    public void initData() {
        // The update check starts before the playParams check, so it is requested even when the
        // screen closes right after.
        requestPermissions();
        // Several steps below read playParams directly (reportMediaDetailEvent, initVideoPlayer),
        // so without it the screen only shows a toast and finishes.
        if (playParams == null) {
            showShortToast("");
            finish();
            return;
        }
        reportMediaDetailEvent();
        updateOriginalSourceLabel();
        initNoop();
        // Creates prepareView, speedControlView and videoController, which initListeners
        // dereferences without null checks.
        initVideoPlayer();
        updateTopBarVisibility();
        // Creates relatedAdapter. initListeners returns before attaching any listener while it is
        // still null.
        initRecommendList();
        loadRewardAd();
    }

    @Override
    public void setListeners() {
        // Both requests start together. Unless the detail response has already arrived,
        // loadRecommendList sends its fallback type and region, because mediaDetail is set only in
        // loadMediaDetail's callback.
        loadMediaDetail();
        loadRecommendList();
    }

    @Override
    public void initViews() {
        // Any exception in these steps is reported and also skips the steps after it, including
        // checkRecommendModel.
        try {
            UserModel.getInstance().sShouldHooliganismInteraction = true;
            String priceText = UserModel.getInstance().configVipRecharge ? "" : "";
            SpannableStringBuilder priceSpan = new SpannableStringBuilder(priceText);
            // The color span covers the last two characters of priceText; the span below covers
            // the last four characters of hintText.
            priceSpan.setSpan(new ForegroundColorSpan(locationApp.getResources().getColor(R.color.rgb_245_166_35)),
                    priceText.length() - 2, priceText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vipPriceText.setText(priceSpan);

            String hintText = UserModel.getInstance().configVipRecharge ? "" : "";
            SpannableStringBuilder hintSpan = new SpannableStringBuilder(hintText);
            hintSpan.setSpan(new ForegroundColorSpan(locationApp.getResources().getColor(R.color.rgb_238_122_152)),
                    hintText.length() - 4, hintText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vipRechargeHintText.setText(hintSpan);

            UserModel.getInstance().checkRecommendModel();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void initListeners() {
        // relatedAdapter is built in initRecommendList. Returning here also leaves the prepare
        // view, speed control, state-change and play-failed listeners unattached.
        if (relatedAdapter == null) {
            return;
        }

        // Clicking a related title opens a new detail screen for that bean through UserModel.
        relatedAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean bean, AmjDetailAdapter.AmjDetailViewHolder holder, int position, int viewType) {
                UserModel.getInstance().startAmjDetailActivity(currentActivity, bean);
            }
        });
        // The prepare view calls these methods to get a play code and to act on the outcome; each
        // outcome that plays something reports one flag through reportPlayStats.
        prepareView.setOnJudgeTimesListener(new PrepareView.OnJudgeTimesListener() {
            @Override
            public void onAdRequired() {
                // With no reward ad object the user is not blocked. If the player already holds a
                // stream, a reward credit is added and the prepare view is clicked again;
                // otherwise only a toast is shown.
                if (rewardAd == null) {
                    if (videoView.isInPlaybackState()) {
                        UserModel.getInstance().addRewardVideoNumber();
                        prepareView.callOnClick();
                    } else {
                        showShortToast("");
                    }
                    return;
                }

                // The flag defaults to true and is set to false before the toast, so this tip
                // appears only on the first ad request as long as the stored value stays false.
                if (SpUtils.getBoolean("APP_PERMISSION_REQUEST_tzy", true)) {
                    SpUtils.putBoolean("APP_PERMISSION_REQUEST_tzy", false);
                    showShortToast("\u5982\u679c\u60a8\u7684\u64ad\u653e\u5361\u987f\uff0c\u53ef\u53bb\u201c\u8bbe\u7f6e\u201d\u9875\u9762\u4e3b\u52a8\u5f00\u542f\u64ad\u653e\u52a0\u901f\uff01");
                }

                // showRewardHint decides whether a dialog comes before playVideo shows the reward
                // ad.
                showRewardHint();
            }

            @Override
            public int judgePlayType() {
                // Each query is logged with the movie name before any check, so a query while the
                // detail is still missing is logged too.
                Map<String, String> params = EventTracker.newParams();
                params.put("play_v1", playParams.mMovieName);
                EventTracker.track(AppContext.getContext(), "USER_MEDIA_DETAIL", params);

                // Returns 0 while the media detail is still loading.
                if (mediaDetail == null) {
                    return 0;
                }

                // With ads on, a play code is computed only when cutRewardVideoNumber returns
                // true; otherwise the answer is 0. After onReward has added a credit, the next
                // query can use it.
                if (UserModel.getInstance().isShowAd()) {
                    if (UserModel.getInstance().cutRewardVideoNumber()) {
                        return computePlayState();
                    }
                    return 0;
                }

                // Without ads the play code is computed right away; the toast is shown only to VIP
                // users when recharge is configured.
                if (UserModel.getInstance().configVipRecharge && UserModel.getInstance().isVip()) {
                    showShortToast("\u5df2\u4e3a\u60a8\u8df3\u8fc760\u79d2\u5e7f\u544a");
                }
                return computePlayState();
            }

            @Override
            public void onPlayInLandscapeWebPage() {
                if (mediaDetail == null) {
                    return;
                }

                if (TextUtils.isEmpty(h5Url)) {
                    return;
                }

                UserModel.getInstance().statisticsPlayMovieTimes();

                // The play count is raised first, then the landscape web activity opens with
                // webHeaders, and the play is reported with the web flag set.
                HorizontalWebViewActivity_.intentBuilder(AmjDetailActivity2.this).setHeaders(webHeaders).setUrl(h5Url).setWebTitle(mediaName).start();
                reportPlayStats(0, 1, 0, 0, 0);
            }

            @Override
            public void onPlayInWebPage() {
                if (mediaDetail == null) {
                    return;
                }

                if (TextUtils.isEmpty(h5Url)) {
                    return;
                }

                UserModel.getInstance().statisticsPlayMovieTimes();

                NormalWebViewActivity_.intent(AmjDetailActivity2.this).withHeaderWebMap(webHeaders).withLoadUrl(h5Url).withWebTitle(mediaName).start();
                reportPlayStats(0, 1, 0, 0, 0);
            }

            @Override
            public void onPlayInBrowser() {
                if (mediaDetail == null) {
                    return;
                }

                if (TextUtils.isEmpty(h5Url)) {
                    return;
                }

                UserModel.getInstance().statisticsPlayMovieTimes();

                WebUtils.openUrl(currentActivity, h5Url);
                reportPlayStats(0, 1, 0, 0, 0);
            }

            @Override
            public void onLoginRequired() {
                showShortToast("");
                UserLoginWithPasswordActivity_.intent(currentActivity).start();
            }

            @Override
            public void onFullScreenAdRequired() {
                UserModel.getInstance().statisticsPlayMovieTimes();

                showInteractionAd(new AdManager.AdCallback() {

                    public int count = 0;

                    @Override
                    public void onLoad(boolean load) {

                    }

                    @Override
                    public void onResult(boolean success) {
                        if (!success) {
                            showForceVipRecommend();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        showForceVipRecommend();
                    }
                });

                // The media-play flag is reported right after the ad is requested, not after it
                // closes.
                reportPlayStats(1, 0, 0, 0, 0);
            }

            @Override
            public void onNoAccess() {
                reportPlayStats(0, 0, 0, 1, 0);

                showPlayGateDialog();
            }

            @Override
            public void onShowPictures() {
                if (mediaDetail == null) {
                    return;
                }

                if (comicPics.isEmpty()) {
                    return;
                }

                UserModel.getInstance().statisticsPlayMovieTimes();

                EpisodeComicReaderActivity_.intentBuilder(currentActivity)
                        .setAmjDetailBean(mediaDetail)
                        .setComicPicList(comicPics).start();
                // Reported with the comic flag.
                reportPlayStats(0, 0, 1, 0, 0);
            }

            @Override
            public void onVipOnlyPictures() {
                AppDialogs.showSimpleHintDialog(currentActivity,
                        mediaDetail.getPosterImageUrlOpt(),
                        "" + mediaDetail.getName() + "\u300b\u662fVIP\u4e13\u4eab\u6f2b\u753b\uff0c\u8bf7\u5f00\u901aVIP\u540e\u89c2\u770b",
                        "", "", "", new Runnable() {
                            @Override
                            public void run() {
                                if (!UserModel.getInstance().configVipRecharge) {
                                    return;
                                }

                                if (ActivityUtils.isActivityFinished(currentActivity)) {
                                    return;
                                }

                                VipRechargeActivity_.intentBuilder(currentActivity).originalText("vip_comic").start();
                                EventTracker.track(AppContext.getContext(), "REWARD_VIDEO_HINT", "\u67e5\u770b\u4f1a\u5458\u9875\u9762");
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                EventTracker.track(AppContext.getContext(), "REWARD_VIDEO_HINT", "\u53d6\u6d88\u6f2b\u753b\u89c2\u770b");
                                if (!UserModel.getInstance().configVipRecharge) {
                                    return;
                                }

                                if (ActivityUtils.isActivityFinished(currentActivity)) {
                                    return;
                                }

                                if (!UserModel.getInstance().configForceVipRecommend) {
                                    return;
                                }

                                VipRechargeActivity_.intentBuilder(currentActivity).originalText("cancel_comic").start();
                            }
                        });
            }

            @Override
            public void onCannotPlay() {
                refreshPlayState();

                reportPlayStats(0, 0, 0, 0, 1);
                showPlayGateDialog();

            }

            @Override
            public void onNotPrepared() {
                showShortToast("\u7f13\u51b2\u8d44\u6e90\u4e2d\uff0c\u7a0d\u7b49\u4e00\u4e0b");
            }
        });

        speedControlView.setOnRateSwitchListener(new PlaybackSpeedControlView.OnRateSwitchListener() {

            @Override
            public void onBarHidden() {
                if (singleOptionPopup != null) {
                    singleOptionPopup.hide();
                }

                if (speedPopup != null) {
                    speedPopup.hide();
                }
            }

            @Override
            public void onHeadsetClick(ImageView view) {
                showHeadsetView();
            }

            @Override
            public void onScreenCastClick(ImageView view) {
                startCasting();
            }

            @Override
            public void onSpeedClick(final TextView speedText) {
                if (videoController != null) {
                    videoController.show();
                }

                Set<String> keys = speedOptions.keySet();
                List<String> keyList = new ArrayList<>(keys);
                List<ValueParamBean> optionData = new ArrayList<>();
                for (int idx = 0; idx < keyList.size(); ++idx) {
                    String key = keyList.get(idx);
                    ValueParamBean option = new ValueParamBean();
                    option.valueParamStr = "" + key;
                    option.valueParamStrClick = key + "";
                    option.position = idx;
                    option.isSelected = speedIndex == idx;
                    option.listener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (option == null) {
                                return;
                            }

                            speedText.setText(option.valueParamStrClick);
                            speedIndex = option.position;
                            // The rate is looked up again by the captured key when the option is
                            // clicked, so the player gets the value stored for that label.
                            videoView.setSpeed(speedOptions.get(key));
                            if (speedPopup != null) {
                                speedPopup.hide();
                            }
                        }
                    };
                    optionData.add(option);
                }

                // A new popup is created on every click. The field holds only the latest one,
                // which is the one hidden by onBarHidden and by the option click.
                speedPopup = new OptionPopupWindow(AmjDetailActivity2.this, optionData);
                speedPopup.show(speedText);
            }

            @Override
            public void onLineClick(final TextView textView) {
                if (videoController != null) {
                    videoController.show();
                }

                List<ValueParamBean> optionData = new ArrayList<>();
                ValueParamBean option = new ValueParamBean();
                option.valueParamStr = "";
                option.valueParamStrClick = "";
                option.isSelected = true;
                option.listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            textView.setText(option.valueParamStrClick);
                            if (singleOptionPopup != null) {
                                singleOptionPopup.hide();
                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }
                };
                optionData.add(option);

                singleOptionPopup = new OptionPopupWindow(AmjDetailActivity2.this, optionData);
                singleOptionPopup.show(textView);
            }

            @Override
            public void onFullScreenClick(ImageView view) {

            }
        });

        videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {

            @Override
            public void onPlayStateChanged(int playState) {
                // State 4 shows the pause cover, every other state hides it
                if (playState != VideoView.STATE_PAUSED) {
                    // The activity's state is checked in both branches before the cover image is
                    // touched.
                    if (isDestroyedOrFinishing()) {
                        return;
                    }

                    if (pauseCoverImage != null) {
                        pauseCoverImage.setVisibility(View.GONE);
                    }
                } else {
                    if (isDestroyedOrFinishing()) {
                        return;
                    }

                    if (pauseCoverImage != null) {
                        pauseCoverImage.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(int screenMode) {

            }
        });

        // On a playback failure only the play state is logged, and only while the activity is
        // alive; no retry starts from here.
        videoController.getControlWrapper().setOnPlayFailedListener(new com.dueeeke.videoplayer.controller.MediaPlayerControl.OnPlayFailedListener() {

            @Override
            public void onPlayFailed() {
                if (isDestroyedOrFinishing()) {
                    return;
                }

                refreshPlayState();
            }
        });
    }

    public final void initRecommendList() {
        // The adapter is bound to relatedList itself, which loadRecommendList refills in place, so
        // notifyDataSetChanged is enough to show new items.
        relatedAdapter = new AmjDetailAdapter(currentActivity, relatedRecycler, relatedList, true);
        relatedRecycler.setNestedScrollingEnabled(false);
        relatedRecycler.setAdapter(relatedAdapter);
    }

    public final void updateTopBarVisibility() {
        // Each entry's visibility comes from UserModel config flags read at call time.
        // dispenseEntry needs both the dispense and the wechat flag.
        vipRechargeEntry.setVisibility(UserModel.getInstance().configShowDispense ? View.VISIBLE : View.GONE);
        inviteText.setVisibility(UserModel.getInstance().configShowInvite ? View.VISIBLE : View.GONE);
        vipRechargeRow.setVisibility(UserModel.getInstance().configVipRecharge ? View.VISIBLE : View.GONE);
        dispenseEntry.setVisibility(UserModel.getInstance().configShowDispense && UserModel.getInstance().configShowWechat ? View.VISIBLE : View.GONE);
        InviteUserModel inviteUserModel = UserModel.getInstance().inviteUserModel;
        // The invite text is replaced by the bind title only when an invite model exists;
        // otherwise the text already on the view stays.
        if (inviteUserModel != null) {
            inviteText.setText(inviteUserModel.getBindTitle());
        }

        // This branch reads notifyAppModel without a null check, so it relies on isShowNotifyUI
        // returning true only when that model is set.
        if (UserModel.getInstance().isShowNotifyUI()) {
            NotifyAppModel notifyAppModel = UserModel.getInstance().notifyAppModel;
            notifyText.setVisibility(View.VISIBLE);
            String notifyMessage = notifyAppModel.getNotifyContent();
            notifyText.setText(notifyMessage);
            notifyText.requestFocus();
        } else {
            notifyText.setVisibility(View.GONE);
        }
    }

    public final void initNoop() {
    }

    /**
     * 记录播放状态：影片、分集和播放器是否就绪（选集后、播放出错时）
     */
    public final void refreshPlayState() {
        // Worked example: movie "Abc", episode number "12" and a player in playback state give
        // "Abc-12-true"; when videoView is null the last part is false.
        if (playParams == null || currentEpisode == null) {
            return;
        }
        Map<String, String> param = EventTracker.newParams();
        param.put("play_log_v1", playParams.mMovieName + "-" + currentEpisode.getEpisodeNum()
                + "-" + (videoView != null && videoView.isInPlaybackState()));
        EventTracker.track(AppContext.getContext(), "USER_MEDIA_DETAIL", param);
    }

    // 标签、地区（AmjDetailActivity2_ 在主线程调用）
    public void setItemName(String itemName) {
        tagText.setText(itemName);
    }

    public void setMovieCountry(String movieCountry) {
        regionText.setText(movieCountry);
    }

    // 长按片名：重新取用户信息与配置（会员状态可能已变）
    public void refreshVipStatus() {
        UserModel.getInstance().reRequestConfig(null, null);
    }

    // 登录页返回（请求码 4814）：登录后重新取播放地址
    public void handleActivityResult(int resultCode) {
        // retryCount is not reset here, so if it is already above 3, loadPlayUrl returns without
        // sending a request.
        if (resultCode == RESULT_OK && UserModel.getInstance().isLogin()) {
            loadPlayUrl();
        }
    }

    public void toggleHintView() {
        if (hintView == null) {
            return;
        }
        // Flips hintView between visible and gone; nothing happens when it is null.
        if (hintView.getVisibility() == View.VISIBLE) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
        }
    }

    public final void initVideoPlayer() {
        // Rates are inserted in this order; speedIndex and the popup's option positions refer to
        // positions in this order.
        speedOptions.put("", (float) 0.5);
        speedOptions.put("", (float) 0.75);
        speedOptions.put("", (float) 1.0);
        speedOptions.put("", (float) 1.5);
        speedOptions.put("", (float) 2.0);

        // Orientation handling is turned off on the controller before any component is added.
        videoController = new StandardVideoController(this);
        videoController.setEnableOrientation(false);
        prepareView = new PrepareView(this);
        // These thumbnails sit inside the prepare and headset components; loadMediaDetail later
        // loads posters into them.
        thumbImage = prepareView.findViewById(R.id.iv_movie_thumb);
        headsetView = new HeadsetView(this);
        headsetThumb = headsetView.findViewById(R.id.iv_movie_thumb);

        titleView = new TitleNormalView(this);
        titleView.setTitle(movieTitle);

        speedControlView = new PlaybackSpeedControlView(this);
        GestureView gestureView = new GestureView(this);

        // The error view gets the recharge flag and VIP state as they are at this moment.
        ErrorView errorView = new ErrorView(this, UserModel.getInstance().configVipRecharge,
                UserModel.getInstance().isVip());
        errorView.setOnPlayErrorListener(new ErrorView.OnPlayErrorListener() {
            @Override
            public void onOpenVipClick() {
                VipRechargeActivity_.intentBuilder(currentActivity).originalText("errorView").start();
            }

            @Override
            public void onContactClick() {
                // The questionnaire dialog opens with two empty callbacks, so neither button does
                // anything further here.
                AppDialogs.showQuestionnaireDialog(currentActivity, "", new Runnable() {
                    @Override
                    public void run() {
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onRetryClick() {
            }
        });
        // All standard components go in with one call; the mosaic view is added after its listener
        // is set.
        videoController.addControlComponent(new BackNormalView(this), new CompleteView(this),
                errorView, prepareView, titleView, speedControlView, gestureView);
        mosaicView = new MosaicView(this);
        mosaicView.setOnPlayFinishListener(new MosaicView.OnPlayFinishListener() {
            @Override
            public void onPlayFinish(int mosaicType, int networkType) {

            }
        });
        videoController.addControlComponent(mosaicView);
        videoController.setCanChangePosition(true); // 进度条可移动
        videoController.setEnableInNormal(true);
        videoController.setGestureEnabled(true);
        videoController.setAdaptCutout(true);
        // The controller is attached to the video view only after every component has been added.
        videoView.setVideoController(videoController);

        // titleView was created with the earlier movieTitle; once the name from playParams is
        // stored, refreshTitle pushes it to both the player title and the title bar.
        movieTitle = playParams.mMovieName;
        refreshTitle();
    }

    public final void updateOriginalSourceLabel() {
        // Values 1, 5 and any unlisted value show the normal source label; 6, 7 and 8 show the
        // faker label. The chosen source text is then sent as an analytics event.
        MediaPlayParamBean bean = playParams;
        if (bean == null) {
            return;
        }

        int original = bean.mOriginal;
        String originalSource;
        switch (original) {
            case 1:
            case 5:
                originalSource = "" + "";
                normalSourceText.setVisibility(View.VISIBLE);
                fakerSourceText.setVisibility(View.GONE);
                break;
            case 6:
            case 7:
                originalSource = "" + "";
                normalSourceText.setVisibility(View.GONE);
                fakerSourceText.setVisibility(View.VISIBLE);
                break;
            case 8:
                originalSource = "" + "Faker";
                normalSourceText.setVisibility(View.GONE);
                fakerSourceText.setVisibility(View.VISIBLE);
                break;
            default:
                originalSource = "" + "";
                normalSourceText.setVisibility(View.VISIBLE);
                fakerSourceText.setVisibility(View.GONE);
                break;
        }
        EventTracker.track(this, "AMJ_MOVIE_ORIGINAL_SOURCE", originalSource);
    }

    public final void playVideo() {
        // Shows the reward ad only when one was requested; with no ad object this does nothing.
        if (rewardAd != null) {
            rewardAd.show(currentActivity, "play video : " + movieTitle);
        }
    }

    public final void setLoading(boolean visible) {
        // The volatile flag is written first, so computePlayState sees the loading state even when
        // there is no loading view.
        loadingFlag = visible;
        if (loadingView != null) {
            loadingView.setVisibility(loadingFlag ? View.VISIBLE : View.GONE);
        }
    }

    public void showForceVipRecommend() {
        // Throttle worked example: a call at 10,000 ms followed by one at 13,000 ms gives a
        // difference of 3,000, below 5,000, so the second call returns at once.
        if ((System.currentTimeMillis() - lastForceRecommendTime) < (5L * 1000L)) {
            return;
        }
        // The timestamp is stored before the VIP and config checks, so even a call that returns
        // early starts a new five-second window.
        lastForceRecommendTime = System.currentTimeMillis();

        if (UserModel.getInstance().isVip()) {
            return;
        }

        if (!UserModel.getInstance().configForceVipRecommend) {
            return;
        }

        VipRecommendModel vipRecommendModel = UserModel.getInstance().vipRecommendModel;
        if (vipRecommendModel != null && vipRecommendModel.isEnable()) {
            if (UserModel.getInstance().configVipRecharge) {
                // The dialog needs a non-empty format that takes the media name, and a player that
                // is playing right now.
                final String format = vipRecommendModel.getPlayForce();
                if (TextUtils.isEmpty(format)) {
                    return;
                }

                if (videoView == null) {
                    return;
                }

                if (!videoView.isPlaying()) {
                    return;
                }

                // This dialog path reports another media-play flag before logging the dialog
                // event.
                reportPlayStats(1, 0, 0, 0, 0);

                Map<String, String> param = EventTracker.newParams();
                param.put("dialog_v1", "media_success");
                EventTracker.track(AppContext.getContext(), "USER_WECHAT_PAY", param);

                AppDialogs.showHintDialog(currentActivity,
                        String.format(format, mediaDetail.getName()),
                        "",
                        "", "", new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityUtils.isActivityFinished(currentActivity)) {
                                    return;
                                }
                                VipRechargeActivity_.intentBuilder(currentActivity).originalText("media_success_click").start();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityUtils.isActivityFinished(currentActivity)) {
                                    return;
                                }
                                VipRechargeActivity_.intentBuilder(currentActivity).originalText("media_success_cancel").start();
                            }
                        });
            }
        }
    }

    public final void showPlayGateDialog() {
        try {
            // Three branches: a VIP offer for non-VIP users when the recommend model is enabled
            // and recharge is on; a limit notice for non-VIP users whose download model asks for
            // one; otherwise a ban dialog.
            VipRecommendModel vipRecommendModel = UserModel.getInstance().vipRecommendModel;
            DownloadAppModel downloadAppModel = UserModel.getInstance().downloadAppModel;
            if (!UserModel.getInstance().isVip() &&
                    vipRecommendModel != null && vipRecommendModel.isEnable() &&
                    UserModel.getInstance().configVipRecharge) {

                // The recommend text is a format filled with the media name; the model supplies
                // the subtitle.
                Map<String, String> param = EventTracker.newParams();
                param.put("dialog_v1", "play");
                EventTracker.track(AppContext.getContext(), "USER_WECHAT_PAY", param);

                AppDialogs.showHintDialog(currentActivity,
                        String.format(vipRecommendModel.getPlayRecommend(), "" + mediaDetail.getName() + ""),
                        vipRecommendModel.getPlaySub(), "", "", new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityUtils.isActivityFinished(currentActivity)) {
                                    return;
                                }

                                VipRechargeActivity_.intentBuilder(currentActivity).originalText("no_play").start();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityUtils.isActivityFinished(currentActivity)) {
                                    return;
                                }

                                // The cancel button opens the recharge page only when
                                // configForceVipRecommend is set.
                                if (!UserModel.getInstance().configForceVipRecommend) {
                                    return;
                                }

                                VipRechargeActivity_.intentBuilder(currentActivity).originalText("cancel_play").start();
                            }
                        });
            } else if (!UserModel.getInstance().isVip() &&
                    downloadAppModel != null &&
                    downloadAppModel.isShowLimitText()) {

                // The limit text is formatted with the media name only when it is non-empty; an
                // empty text is passed to showNotifyDialog as it is.
                String playLimitText = downloadAppModel.getPlayLimitText();
                String text = !TextUtils.isEmpty(playLimitText) ?
                        String.format(playLimitText, "" + mediaDetail.getName() + "") :
                        playLimitText;
                showNotifyDialog(pageName, text);
            } else {
                final String mediaBanText;
                // The ban dialog's title comes from the recommend model only when that model
                // exists and is enabled.
                if (vipRecommendModel == null || !vipRecommendModel.isEnable()) {
                    mediaBanText = "";
                } else {
                    mediaBanText = vipRecommendModel.getMediaBanText();
                }

                String shareContent;
                // Mapping info is offered only to VIP users with an enabled recommend model.
                if (UserModel.getInstance().isVip() && vipRecommendModel != null && vipRecommendModel.isEnable()) {
                    shareContent = vipRecommendModel.getMediaMappingInfo();
                } else {
                    shareContent = "";
                }

                final String copyCode;
                UserBean userBean = UserModel.getInstance().userModel;
                // The copy code is a hash of Android id, user id and media id, concatenated in
                // that order. reportEpisodeSelect builds its mappingInfo from the same three
                // inputs in the same order.
                if (!TextUtils.isEmpty(shareContent) && userBean != null && mediaDetail != null) {
                    copyCode = HashUtils.hash(UserModel.getInstance().getAndroidId(locationApp) + userBean.getId() + mediaDetail.getId());
                    shareContent = String.format(shareContent, copyCode);
                } else {
                    copyCode = "";
                }

                AppDialogs.showHintDialog(currentActivity, mediaBanText,
                        shareContent,
                        TextUtils.isEmpty(copyCode) ? "" : "",
                        "", new Runnable() {
                            @Override
                            public void run() {
                                // With a copy code, the button copies it to the clipboard and
                                // shows a toast; without one, it calls startAmjDetailActivity
                                // again for the same media.
                                if (TextUtils.isEmpty(copyCode)) {
                                    UserModel.getInstance().startAmjDetailActivity(AmjDetailActivity2.this, mediaDetail);
                                } else {
                                    ClipboardUtils.copy(currentActivity, "mediaInfo", copyCode);
                                    ToastUtils.showShortToast("\u590d\u5236\u6210\u529f\uff0c\u8bf7\u8054\u7cfb\u5728\u7ebf\u5ba2\u670d");
                                }
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                // The second button opens the questionnaire dialog with empty
                                // callbacks.
                                AppDialogs.showQuestionnaireDialog(currentActivity, "", new Runnable() {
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
            }
        } catch (Exception e) {
            // Any exception while building a dialog is reported, and no dialog is shown.
            ErrorReporter.report(e);
        }
    }

    public void showGateIfMediaLocked() {
        // Applies only to VIP users whose access check for this media fails.
        if (UserModel.getInstance().isVip() && !UserModel.getInstance().checkMediaStatus(mediaDetail)) {
            showPlayGateDialog();
        }
    }

    public final void reportMediaDetailEvent() {
        // Two entries go into one event: the movie name, and a detail string that joins the device
        // OAID, account, nickname and movie name.
        Map<String, String> param = EventTracker.newParams();
        param.put("load_v1", playParams.mMovieName);
        param.put("detail_v1", "oaid\uff1a" + UserModel.getInstance().getDevOaid() + " userName\uff1a" +
                UserModel.getInstance().getUserAccount() + " nickName\uff1a" +
                UserModel.getInstance().getNickName() + " mediaName\uff1a" + playParams.mMovieName);
        EventTracker.track(AppContext.getContext(), "USER_MEDIA_DETAIL", param);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void startCasting() {
        // VIP users get a toast; everyone else gets the notify dialog.
        if (UserModel.getInstance().isVip()) {
            showShortToast("\u62b1\u6b49\uff0c\u60a8\u7684\u673a\u578b\u6682\u4e0d\u652f\u6301\u6295\u5c4f\uff0c\u6211\u4eec\u5c06\u5728\u4e0b\u7248\u672c\u4e30\u5bcc\u673a\u578b");
        } else {
            showNotifyDialog(pageName, null);
        }
    }

    public void onActionClick(View v) {
        switch (v.getId()) {
            // Dispatches the action buttons by view id; ids not listed are ignored.
            case R.id.tv_app_download: {
                AppDialogs.showShareAppDialog(currentActivity);
                break;
            }
            case R.id.tv_app_share: {
                ShareEngine.shareMedia(currentActivity, mediaDetail);
                break;
            }
            case R.id.tv_notify_msg: {
                showNotifyDialog(pageName, null);
                break;
            }
            case R.id.tv_user_collect: {
                if (mediaDetail == null) {
                    return;
                }

                // Toggles the favorite. Removing sets the grey color resource; saving sets the
                // pink one and also reports the favorite to TalkingData.
                if (UserModel.getInstance().isSaveCollectMovieBean(mediaDetail)) {
                    UserModel.getInstance().removeCollectMovieBean(mediaDetail);
                    EventTracker.track(this, "USER_COLLECT_EVENT", "" + mediaDetail.getName());
                    showShortToast("");
                    collectText.setText("");
                    collectText.setTextColor(getSafeColor(R.color.rgb_243_244_246));
                } else {
                    UserModel.getInstance().saveCollectMovieBean(mediaDetail);
                    EventTracker.track(this, "USER_COLLECT_EVENT", "" + mediaDetail.getName());
                    showShortToast("");
                    collectText.setText("");
                    collectText.setTextColor(getSafeColor(R.color.rgb_255_143_202));
                    TalkingDataSDK.onFavorite("media", mediaDetail.getName());
                }
                break;
            }
            default:
                break;
        }
    }

    public void openVipEntry() {
        // When recharge is configured the recharge page opens with its origin tag; otherwise the
        // settings page opens.
        if (ActivityUtils.isActivityFinished(currentActivity)) {
            return;
        }

        if (UserModel.getInstance().configVipRecharge) {
            VipRechargeActivity_.intentBuilder(currentActivity).originalText("text_detail").start();
        } else {
            AppSettingActivity_.intentBuilder(currentActivity).start();
        }
    }

    public void requestPermissions() {
        if (isDestroyedOrFinishing()) {
            return;
        }
        // Despite the method name, this starts an automatic update check; runtime permissions are
        // requested only from the onFailed callback.
        AppUpdateChecker.checkUpdateAuto(AppContext.getContext(),
                new AppUpdateChecker.UpdateCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onParsing() {

                    }

                    @Override
                    public void onMessage(String message) {
                        // Messages from the checker are handed to EngineCallback together with
                        // this callback object.
                        EngineCallback.handleMessage(this, message);
                    }

                    @Override
                    public void onFailed(String message) {
                        CsjSdkManager.getInstance().requestPermissionIfNecessary(currentActivity);
                    }

                    @Override
                    public void onRequestFinished() {

                    }
                });
    }

    public final void refreshTitle() {
        // Updates both places the title is shown; either one may still be null.
        if (titleView != null) {
            titleView.setTitle(movieTitle);
        }
        if (titleBarText != null) {
            titleBarText.setText(movieTitle);
        }
    }

    public void onNavClick(View v) {
        // Dispatches the navigation buttons by view id; the VIP button is the only one that checks
        // whether the activity has finished.
        switch (v.getId()) {
            case R.id.tv_adventure_media:
                AdventureMediaActivity_.createIntentBuilder(currentActivity).start();
                break;
            case R.id.tv_invite_user:
                UserInviteActivity_.newIntentBuilder(currentActivity).start();
                break;
            case R.id.tv_search_pager:
                SearchMediaActivity_.intent(currentActivity).start();
                break;
            case R.id.tv_user_vip:
                if (ActivityUtils.isActivityFinished(currentActivity)) {
                    return;
                }
                VipRechargeActivity_.intentBuilder(currentActivity).originalText("button_detail").start();
                break;
            // A new ArrayList copy of episodeList is passed, along with whether the list has any
            // episodes.
            case R.id.tv_video_download:
                // 下载：本片的剧集
                DownloadVideoActivity_.intent(currentActivity).title(playParams.mMovieName)
                        .hasEpisodes(!episodeList.isEmpty()).episodeList(new ArrayList<>(episodeList)).start();
                break;
            case R.id.tv_play_feedback:
                // 播放反馈：当前的剧集
                FeedbackActivity_.intent(currentActivity).movieName(playParams.mMovieName).seriesId(String.valueOf(playParams.mMovieId))
                        .episodeId(currentEpisode == null ? 0 : currentEpisode.getId()).start();
                break;
            default:
                break;
        }
    }

    public void openNaviMovie() {
        NaviMovieActivity_.intentBuilder(currentActivity).start();
    }

    public void openPosterGallery() {
        // Does nothing until the detail has loaded; then opens the gallery with the vertical
        // poster URL.
        if (mediaDetail == null) {
            return;
        }

        ImageGalleryActivity.start(this, mediaDetail.getPosterImageUrlOpt());
    }

    public void onVipSettingClick() {
        // The opposite routing to openVipEntry: with recharge configured the settings page opens,
        // otherwise an empty questionnaire dialog.
        if (UserModel.getInstance().configVipRecharge) {
            AppSettingActivity_.intentBuilder(currentActivity).start();
        } else {
            AppDialogs.showQuestionnaireDialog(currentActivity, "", new Runnable() {
                @Override
                public void run() {
                }
            }, new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    public final void selectEpisode(MediaEpisodesBean episode, boolean userAction) {
        try {
            if (mediaDetail == null) {
                return;
            }

            if (episode == null) {
                return;
            }

            // currentEpisode is set before the player is released, so every later step, including
            // the finally block, sees the new episode.
            currentEpisode = episode;

            if (videoView != null) {
                // Releasing first stops the previous stream even if a later step returns early.
                videoView.release();
            }

            // For example, an episode saved at group 2, index 5 gives "2-5"; playUrl folds this
            // key into the player cache key.
            episodeKey = currentEpisode.getLastPlayGroup() + "-" + currentEpisode.getLastPlayIndex();
            // Choose flags are cleared on every episode and then set on the current one, so
            // exactly one item in the list is marked.
            for (MediaEpisodesBean item : episodeList) {
                if (item == null) {
                    continue;
                }
                item.setChoose(false);
            }

            currentEpisode.setChoose(true);

            if (mosaicView != null) {
                mosaicView.setVisibility(currentEpisode.isShowMosaic() ? View.VISIBLE : View.GONE);
            }

            // Redraws every group row so each one shows the new choice.
            for (BaseRecyclerAdapter mAdapter : episodeAdapters.values()) {
                if (mAdapter == null) {
                    continue;
                }
                mAdapter.notifyDataSetChanged();
            }

            String episodeNum = currentEpisode.getEpisodeNum();
            String numStr;
            // A number made only of digits, such as "12", adds an episode label to the title;
            // "SP1" or an empty value leaves only the media name.
            if (!TextUtils.isEmpty(episodeNum) && TextUtils.isDigitsOnly(episodeNum)) {
                numStr = "" + episodeNum + "";
                movieTitle = mediaDetail.getName() + " " + numStr;
            } else {
                movieTitle = mediaDetail.getName();
            }
            refreshTitle();

            // This check comes after the UI updates, so the row and title still change when
            // playParams is missing.
            if (playParams == null) {
                return;
            }

            // Each selection sends the media-to-episode mapping report before playback starts.
            reportEpisodeSelect(mediaDetail.getId(), mediaDetail.getName(), currentEpisode.getId(), currentEpisode.getName());

            String h5PlayUrl = currentEpisode.getServerChangeUrl();
            // A new episode starts with a fresh retry budget. A server-change URL is played
            // directly; otherwise the play URL is requested.
            retryCount = 0;
            if (TextUtils.isEmpty(h5PlayUrl)) {
                loadPlayUrl();
            } else {
                playUrl(h5PlayUrl);
            }

            // The choice is stored per movie; for movie id 42 the keys are media_play_group_tzy_42
            // and media_play_index_tzy_42, which loadMediaDetail reads back.
            String groupKey = "media_play_group_tzy_" + playParams.mMovieId;
            String indexKey = "media_play_index_tzy_" + playParams.mMovieId;
            SpUtils.putInt(groupKey, currentEpisode.getLastPlayGroup());
            SpUtils.putInt(indexKey, currentEpisode.getLastPlayIndex());
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            // Runs even after an early return or an exception inside the try block, so every call
            // logs the play state.
            refreshPlayState();
        }
    }

    public final void loadPlayUrl() {
        if (isDestroyedOrFinishing()) {
            return;
        }

        // With no episode, playUrl is called with an empty URL and no request is made.
        if (currentEpisode == null) {
            playUrl("");
            return;
        }

        // Counts for a request that keeps failing: the attempts run with counts 0, 1, 2 and 3; the
        // call with count 4 returns here, for four attempts in all.
        if (retryCount > 3) {
            return;
        }

        setLoading(true);

        // Per-request state is reset before the request, so values from the previous episode
        // cannot leak into this one.
        playType = 0;
        accessBanned = false;
        webHeaders.clear();
        m3u8Headers.clear();
        comicPics.clear();

        final HashMap<String, Object> param = buildParamMap();
        // The parameters carry the local access check together with media and episode ids,
        // statuses, group and the episode's known play URLs.
        param.put("authorize", UserModel.getInstance().checkMediaStatus(mediaDetail));
        param.put("movieId", mediaDetail.getId());
        param.put("mediaStatus", mediaDetail.getStatus());
        param.put("episodeGroupBan", mediaDetail.getEpisodeGroupBan());
        param.put("episodeId", currentEpisode.getId());
        param.put("episodeGroup", currentEpisode.getEpisodeGroup());
        param.put("episodeStatus", currentEpisode.getStatus());
        param.put("episodeGroupName", currentEpisode.getEpisodeGroupName());
        param.put("playUrl", currentEpisode.getPlayUrl());
        param.put("", currentEpisode.getH5PlayUrl());
        param.put("pcPlayUrl", currentEpisode.getPcPlayUrl());

        getApiService().getPlayUrl(param)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<ConvertM3u8Bean>>() {
                    // A failure raises the count and calls loadPlayUrl again at once; the cap
                    // above ends the chain.
                    @Override
                    public void onError(Throwable e) {
                        try {
                            ++retryCount;
                            loadPlayUrl();
                            setLoading(false);
                        } catch (Exception e1) {
                            ErrorReporter.report(e1);
                        } finally {
                            setLoading(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        setLoading(false);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<ConvertM3u8Bean> response) {
                        try {
                            // Exceptions while handling the response are reported; loading is
                            // turned off in every case.
                            handleConvertResponse(response);
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        } finally {
                            setLoading(false);
                        }
                    }
                });
    }

    public void resumePlayback() {
        // Hides the pause cover, then restarts the player only when it is paused.
        if (pauseCoverImage != null) {
            pauseCoverImage.setVisibility(View.GONE);
        }

        if (videoView != null && videoView.isPaused()) {
            videoView.start();
        }
    }

    public void playUrl(String url) {
        if (isDestroyedOrFinishing()) {
            return;
        }

        try {
            // retryCount is reset on every attempt to play.
            retryCount = 0;
            if (videoView == null) {
                return;
            }

            if (TextUtils.isEmpty(url)) {
                url = "";
            }

            // The cache key joins movieTitle, movie id and episodeKey with underscores; a title T,
            // id 42 and key "2-5" give "T_42_2-5".
            videoView.setCashKey(movieTitle + "_" + playParams.mMovieId + "_" + episodeKey);

            // Releasing before setUrl drops the previous stream, so the player prepares only the
            // new URL.
            videoView.release();
            if (m3u8Headers != null && !m3u8Headers.isEmpty()) {
                videoView.setUrl(url, m3u8Headers);
            } else {
                videoView.setUrl(url);
            }
            // A new PlayPositionCache is set on each call before prepare.
            videoView.setProgressManager(new PlayPositionCache());
            videoView.prepare();

            // The event records movie name, episode number, group name and the URL actually
            // played.
            Map<String, String> param = EventTracker.newParams();
            param.put("", playParams.mMovieName + "-" + currentEpisode.getEpisodeNum() + "-" +
                    currentEpisode.getEpisodeGroupName() + "-" + url);
            EventTracker.track(AppContext.getContext(), "USER_MEDIA_DETAIL", param);
        } catch (Exception e) {
            // Exceptions here are only printed and not sent to ErrorReporter.
            e.printStackTrace();
        }
    }

    public final void loadMediaDetail() {
        // The waiting dialog shows the movie name; it is dismissed by both onError and onComplete.
        showWaitingDialog(playParams.mMovieName);
        final HashMap<String, Object> param = buildParamMap();
        param.put("movieId", playParams.mMovieId);
        param.put("original", playParams.mOriginal);
        param.put("withEpisodes", true);

        getApiService().getMediaDetail(param)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AmjDetailBean>>() {

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<AmjDetailBean> response) {
                        // Responses that arrive after the activity is closing are ignored.
                        if (isDestroyedOrFinishing()) {
                            return;
                        }

                        if (response == null) {
                            return;
                        }

                        if (!response.isSuccess()) {
                            // A failed response only shows the server message; mediaDetail keeps
                            // its earlier value.
                            showShortToast(response.getMsg());
                        } else {
                            mediaDetail = response.getData();
                            if (mediaDetail == null) {
                                return;
                            }

                            // Every successful load is saved to history before the views are
                            // filled.
                            UserModel.getInstance().saveHistoryMovieBean(mediaDetail);
                            // The VIP badge needs both a VIP user and a VIP title; any other case
                            // shows the other image.
                            if (UserModel.getInstance().isVip() && mediaDetail.isVip()) {
                                vipBadgeImage.setImageResource(R.mipmap.ic_vip_logo2);
                            } else {
                                vipBadgeImage.setImageResource(R.mipmap.ic_invite_rule);
                            }

                            // h5Url starts as the detail's H5 URL; a later convert response
                            // overwrites or clears it.
                            h5Url = mediaDetail.getH5Url();
                            mediaName = mediaDetail.getName();
                            movieTitle = mediaDetail.getName();

                            String subName = mediaDetail.getNameSub();
                            subtitleText.setText("" + (TextUtils.isEmpty(subName) ? "" : subName));
                            // The horizontal poster is drawn blurred as the background and also
                            // used as the player thumbnail; the vertical poster fills the poster
                            // view and the headset thumbnail.
                            ImageLoader.loadBlurredWithMode(currentActivity,
                                    mediaDetail.getPosterImageHorizUrlOpt(), horizPosterImage, false);
                            ImageLoader.loadWithThumbnailFade(currentActivity,
                                    mediaDetail.getPosterImageHorizUrlOpt(), thumbImage);
                            ImageLoader.loadWithThumbnailFade(currentActivity,
                                    mediaDetail.getPosterImageUrlOpt(), posterImage);
                            ImageLoader.loadWithThumbnailFade(currentActivity,
                                    mediaDetail.getPosterImageUrlOpt(), headsetThumb);

                            String wiseWord = mediaDetail.getAword();
                            if (TextUtils.isEmpty(wiseWord)) {
                                awordText.setVisibility(View.GONE);
                            } else {
                                // A non-empty quote is wrapped in double quotes; an empty one
                                // hides its view.
                                awordText.setText("\"" + wiseWord + "\"");
                            }

                            // The favorite label and color follow the stored favorite state, with
                            // the same colors that onActionClick uses.
                            if (UserModel.getInstance().isSaveCollectMovieBean(mediaDetail)) {
                                collectText.setText("");
                                collectText.setTextColor(getSafeColor(R.color.rgb_255_143_202));
                            } else {
                                collectText.setText("");
                                collectText.setTextColor(getSafeColor(R.color.rgb_243_244_246));
                            }

                            int playTimes = mediaDetail.getPlayTimes();
                            playTimesText.setText(playTimes + "");
                            searchTimesText.setText(mediaDetail.getSearchTimes() + "");

                            String movieMark = mediaDetail.getMovieMark();
                            // A rating of "0" or "0.0" is treated the same as no rating.
                            if (isEmptyText(movieMark) || TextUtils.equals(movieMark, "0")
                                    || TextUtils.equals(movieMark, "0.0")) {
                                movieMarkText.setText("");
                            } else {
                                movieMarkText.setText(movieMark + "");
                            }

                            // Each metadata row below follows the same rule: shown with its text
                            // when isEmptyText is false, hidden otherwise.
                            String directorInfo = mediaDetail.getDirector();
                            if (!isEmptyText(directorInfo)) {
                                directorText.setVisibility(View.VISIBLE);
                                directorText.setText("" + directorInfo);
                            } else {
                                directorText.setVisibility(View.GONE);
                            }

                            String leadActor = mediaDetail.getStarring();
                            if (!isEmptyText(leadActor)) {
                                starringText.setVisibility(View.VISIBLE);
                                starringText.setText("" + leadActor);
                            } else {
                                starringText.setVisibility(View.GONE);
                            }

                            String writerInfo = mediaDetail.getScriptWriter();
                            if (!isEmptyText(writerInfo)) {
                                scriptWriterText.setVisibility(View.VISIBLE);
                                scriptWriterText.setText("" + writerInfo);
                            } else {
                                scriptWriterText.setVisibility(View.GONE);
                            }

                            String tagInfo = mediaDetail.getTag();
                            if (!isEmptyText(tagInfo)) {
                                tagText.setVisibility(View.VISIBLE);
                                tagText.setText("" + tagInfo);
                            } else {
                                tagText.setVisibility(View.GONE);
                            }

                            String regionInfo = mediaDetail.getRegion();
                            if (!isEmptyText(regionInfo)) {
                                regionText.setVisibility(View.VISIBLE);
                                regionText.setText("" + regionInfo);
                            } else {
                                regionText.setVisibility(View.GONE);
                            }

                            String languageInfo = mediaDetail.getLanguage();
                            if (!isEmptyText(languageInfo)) {
                                languageText.setVisibility(View.VISIBLE);
                                languageText.setText("" + languageInfo);
                            } else {
                                languageText.setVisibility(View.GONE);
                            }

                            String premiereTime = mediaDetail.getPremiereTime();
                            if (!isEmptyText(premiereTime)) {
                                premiereTimeText.setVisibility(View.VISIBLE);
                                premiereTimeText.setText("" + premiereTime);
                            } else {
                                premiereTimeText.setVisibility(View.GONE);
                            }

                            String setCountInfo = mediaDetail.getSeasonNum();
                            if (!isEmptyText(setCountInfo)) {
                                seasonNumText.setVisibility(View.VISIBLE);
                                seasonNumText.setText("" + setCountInfo);
                            } else {
                                seasonNumText.setVisibility(View.GONE);
                            }

                            int episodeCount = mediaDetail.getEpisodeNum();
                            // The episode count is a number, so only 0 hides its view.
                            if (episodeCount != 0) {
                                episodeNumText.setVisibility(View.VISIBLE);
                                episodeNumText.setText("" + episodeCount);
                            } else {
                                episodeNumText.setVisibility(View.GONE);
                            }

                            String aliasNames = mediaDetail.getAlias();
                            if (!isEmptyText(aliasNames)) {
                                aliasText.setVisibility(View.VISIBLE);
                                aliasText.setText("" + aliasNames);
                            } else {
                                aliasText.setVisibility(View.GONE);
                            }

                            String descInfo = mediaDetail.getDesc();
                            if (!isEmptyText(descInfo)) {
                                descText.setText(descInfo);
                            } else {
                                descText.setText("");
                            }

                            // The list is cleared and refilled from the response; a null episode
                            // list leaves it empty until the placeholder below.
                            episodeList.clear();
                            if (mediaDetail.getEpisodes() != null) episodeList.addAll(mediaDetail.getEpisodes());
                            if (episodeList == null || episodeList.isEmpty()) {
                                // Placeholder episode when the media has none
                                MediaEpisodesBean mediaEpisodesBean = new MediaEpisodesBean();
                                // The placeholder sits in group 2 and is already marked as chosen,
                                // so the rows and selection logic below always have one item to
                                // work on.
                                mediaEpisodesBean.setEpisodeNum("");
                                mediaEpisodesBean.setEpisodeGroup(2);
                                mediaEpisodesBean.setChoose(true);
                                mediaEpisodesBean.setH5PlayUrl("");
                                episodeList.add(mediaEpisodesBean);
                            }

                            // Old rows and adapters are removed before rebuilding, so a reload
                            // does not stack rows.
                            episodeGroupContainer.removeAllViews();
                            episodeAdapters.clear();

                            // Episodes are grouped by group id in first-seen order; each group's
                            // name comes from the first episode seen in that group.
                            Map<Integer, List<MediaEpisodesBean>> groups = new LinkedHashMap<>();
                            Map<Integer, String> groupNames = new LinkedHashMap<>();
                            for (MediaEpisodesBean episodesBean : episodeList) {
                                if (episodesBean == null) {
                                    continue;
                                }
                                int groupId = episodesBean.getEpisodeGroup();
                                String groupName = episodesBean.getEpisodeGroupName();
                                List<MediaEpisodesBean> episodes = groups.get(groupId);
                                if (episodes == null) {
                                    episodes = new ArrayList<>();
                                    groups.put(groupId, episodes);
                                    groupNames.put(groupId, groupName);
                                }
                                episodes.add(episodesBean);
                            }

                            Set<Integer> keys = groups.keySet();
                            int index = 0;
                            boolean initPlayState = false;
                            // This local episodeKey is a preference key and hides the field of the
                            // same name inside this block.
                            String groupKey = "media_play_group_tzy_" + playParams.mMovieId;
                            String episodeKey = "media_play_index_tzy_" + playParams.mMovieId;
                            int playGroup = SpUtils.getInt(groupKey, 0);
                            int playIndex = SpUtils.getInt(episodeKey, 0);
                            for (Integer group : keys) {
                                // A stored group of 0 means nothing was saved, so the first group
                                // in order becomes the one to restore.
                                if (playGroup == 0) {
                                    playGroup = group;
                                }

                                View view = View.inflate(currentActivity,
                                        R.layout.item_movie_episodes_list, null);
                                TextView tvGroup = view.findViewById(R.id.tv_episodes_group);
                                ImageView ivHint = view.findViewById(R.id.iv_episodes_hint);
                                RecyclerView recyclerView = view.findViewById(R.id.rv_movie_episodes);
                                try {
                                    List<MediaEpisodesBean> groupEpisode = groups.get(group);
                                    String groupName = groupNames.get(group);
                                    // The hint icon shows when the group name contains one of the
                                    // listed markers.
                                    if (groupName != null && (groupName.contains("") || groupName.contains("fengxing") ||
                                            groupName.contains("waijudi"))) {
                                        ivHint.setVisibility(View.VISIBLE);
                                    } else {
                                        ivHint.setVisibility(View.GONE);
                                    }

                                    tvGroup.setText("" + (index + 1) + "");
                                    BaseRecyclerAdapter<MediaEpisodesBean, MediaEpisodesAdapter.EpisodeViewHolder> adapter =
                                            new MediaEpisodesAdapter(locationApp, groupEpisode);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(locationApp, LinearLayoutManager.HORIZONTAL, false));
                                    recyclerView.setAdapter(adapter);

                                    // A tap stores the episode's group and its position within
                                    // that group's row, then selects it as a user action.
                                    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MediaEpisodesBean, MediaEpisodesAdapter.EpisodeViewHolder>() {
                                        @Override
                                        public void onItemClick(MediaEpisodesBean item, MediaEpisodesAdapter.EpisodeViewHolder holder, int position, int type) {
                                            item.setLastPlayGroup(item.getEpisodeGroup());
                                            item.setLastPlayIndex(position);
                                            selectEpisode(item, true);
                                        }
                                    });

                                    episodeAdapters.put(group, adapter);
                                    episodeGroupContainer.addView(view);

                                    // Restore the last played episode of the saved group
                                    if (group == playGroup) {
                                        // The saved row is always scrolled, but selection needs
                                        // the saved index to fit: index 7 in a group of 5 scrolls
                                        // without selecting.
                                        recyclerView.scrollToPosition(playIndex);
                                        if (groupEpisode != null && groupEpisode.size() > playIndex) {
                                            MediaEpisodesBean groupMovie = groupEpisode.get(playIndex);
                                            groupMovie.setLastPlayGroup(group);
                                            groupMovie.setLastPlayIndex(playIndex);
                                            // This runs before the rows of later groups exist;
                                            // their adapters are built afterwards from episodes
                                            // whose choose flags are already set.
                                            selectEpisode(groupMovie, false);
                                            initPlayState = true;
                                        }
                                    }
                                } catch (Exception e) {
                                    ErrorReporter.report(e);
                                }
                                ++index;
                            }

                            // When no saved episode could be restored, the first episode in the
                            // flat list is selected.
                            if (!initPlayState) {
                                if (!episodeList.isEmpty()) {
                                    MediaEpisodesBean episodesBean = episodeList.get(0);
                                    selectEpisode(episodesBean, false);
                                }
                            }

                            // The summary text includes the total episode count and the number of
                            // groups.
                            episodeCountText.setText("" + episodeList.size() + "" + keys.size() + "");
                        }
                    }
                });
    }

    public void loadRecommendList() {
        HashMap<String, Object> param = buildParamMap();
        param.put("withDesc", false);
        param.put("withEpisodes", false);
        // Until the detail arrives, type 100 and an empty region are sent.
        param.put("type", mediaDetail == null ? 100 : mediaDetail.getType());
        param.put("region", mediaDetail == null ? "" : mediaDetail.getRegion());
        param.put("pageSize", 12);
        // The page is offset by one from the random draw; a draw of 3 asks for page 4.
        param.put("pageNum", RandomUtil.nextInt(5) + 1);

        ApiServiceHolder.request(param,
                new ApiServiceHolder.ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse<AmjDetailListBean> response) {
                        // Late, empty or list-less responses are ignored and the current list
                        // stays.
                        if (isDestroyedOrFinishing()) {
                            return;
                        }

                        if (response == null) {
                            return;
                        }

                        AmjDetailListBean detailListBean = response.getData();
                        if (response.getData() == null) {
                            return;
                        }

                        List<AmjDetailBean> data = detailListBean.getList();

                        if (data == null) {
                            return;
                        }

                        // The list is replaced in place, which keeps the adapter bound in
                        // initRecommendList valid.
                        relatedList.clear();
                        relatedList.addAll(data);

                        if (relatedAdapter != null) {
                            relatedAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
    }

    public final void loadRewardAd() {
        // The returned controller is kept in rewardAd; playVideo shows it and onDestroy releases
        // it.
        rewardAd = AdManager.requestAd(5889, 5890, 1, new RewardVideoCallback() {
            @Override
            public void onReward() {
                // Each reward adds one credit, which judgePlayType consumes through
                // cutRewardVideoNumber.
                UserModel.getInstance().addRewardVideoNumber();
            }

            @Override
            public void onClose() {
                // On close, a missing detail only gives a toast. Otherwise the prepare view is
                // clicked again when the player holds a stream and the original type is not 2.
                if (mediaDetail == null) {
                    showShortToast("\u70b9\u51fb\u5f00\u59cb\u64ad\u653e");
                    return;
                }

                if (prepareView == null) {
                    return;
                }

                if (videoView != null) {
                    if (videoView.isInPlaybackState() && playParams.mOriginal != 2) {
                        prepareView.callOnClick();
                        // The extra toast appears only when the local access check passes.
                        if (UserModel.getInstance().checkMediaStatus(mediaDetail)) {
                            showShortToast("\u70ed\u5267\u5f00\u59cb\u64ad\u653e");
                        }
                    } else {
                        showShortToast("\u70b9\u51fb\u5f00\u59cb\u64ad\u653e");
                    }
                }
            }

            @Override
            public void onError(int error, String message, boolean isLoaded) {
                if (prepareView == null) {
                    return;
                }

                // After an ad error the prepare view is clicked again only while playType is 0.
                if (playType == 0) {
                    prepareView.callOnClick();
                }
            }
        });
        // The ad starts loading as soon as it is requested.
        if (rewardAd != null) {
            rewardAd.load(AmjDetailActivity2.this, true);
        }
    }

    public final void reportEpisodeSelect(int mediaId, String mediaName, int episodeId, String episodeName) {
        UserBean userBean = UserModel.getInstance().userModel;
        final String shareContent;
        // Without a user or a loaded detail, mappingInfo is sent as an empty string.
        if (userBean != null && mediaDetail != null) {
            shareContent = HashUtils.hash(UserModel.getInstance().getAndroidId(locationApp) + userBean.getId() + mediaId);
        } else {
            shareContent = "";
        }

        HashMap<String, Object> params = buildParamMap();
        params.put("mediaId", mediaId);
        params.put("mediaName", mediaName);
        params.put("episodeId", episodeId);
        params.put("episodeName", episodeName);
        params.put("mappingInfo", shareContent);

        // The report is fire-and-forget; every callback is empty.
        getApiService().reportMediaMapping(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<Object>>() {

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<Object> response) {

                    }
                });
    }

    @Override
    public void onDownloadProgress(String totalSize, String downloadedSize, double totalProgress, double currentProgress) {
        // The maximum is set once, when the layout first becomes visible. With totalProgress 1.0
        // the maximum is 100, and a currentProgress of 0.37 sets the progress to 37.
        if (downloadProgressLayout.getVisibility() == View.GONE) {
            downloadProgressLayout.setVisibility(View.VISIBLE);
            downloadProgressBar.setMax((int) (totalProgress * 100));
        }

        downloadProgressText.setText("" + downloadedSize + "/" + totalSize + "");
        downloadProgressBar.setProgress((int) (currentProgress * 100));
    }

    /**
     * Maps the current media, episode and play-url state to the code the prepare view acts on.
     */
    public final int computePlayState() {
        // With no parameters, detail or episode, the code is 0 while ads are on and 2 otherwise.
        if (playParams == null) {
            return UserModel.getInstance().isShowAd() ? 0 : 2;
        }

        if (mediaDetail == null) {
            return UserModel.getInstance().isShowAd() ? 0 : 2;
        }

        if (currentEpisode == null) {
            return UserModel.getInstance().isShowAd() ? 0 : 2;
        }

        // Any request still running yields 2 before the access check.
        if (loadingFlag) {
            return 2;
        }

        // Authorized media map the skip type to a code: a ban gives 4, and types 3, 5, 4 and 6
        // give 5, 7, 6 and 8.
        if (UserModel.getInstance().checkMediaStatus(mediaDetail)) {
            if (accessBanned) {
                return 4;
            }

            if (playType == 0x03) {
                return 5;
            }

            if (playType == 0x05) {
                return 7;
            }

            if (playType == 0x04) {
                return 6;
            }

            if (playType == 0x06) {
                return 8;
            }

            // Any other authorized case gives 2 while the player has no stream and 3 once it has
            // one.
            if (videoView != null && !videoView.isInPlaybackState()) {
                return 2;
            }
            return 3;
        }

        // Media that fail the access check always give 4.
        return 4;
    }

    public final boolean handleConvertResponse(@NonNull BaseResponse<ConvertM3u8Bean> response) {
        if (isDestroyedOrFinishing()) {
            // Returns true on every early exit; false only when the method reaches its end, after
            // playback or URL resolution has started or an unhandled type has set the ban.
            return true;
        }

        // Loading is turned off at once, so computePlayState stops returning 2 even if a resolve
        // step follows.
        setLoading(false);

        if (response == null) {
            return true;
        }

        if (!response.isSuccess()) {
            showShortToast(response.getMsg());
            return true;
        }

        ConvertM3u8Bean m3u8Bean = response.getData();
        // Missing data counts as a failure and retries through loadPlayUrl, under the same cap of
        // 3.
        if (m3u8Bean == null) {
            ++retryCount;
            loadPlayUrl();
            return true;
        }

        // Data arrived, so the retry count starts over for the resolve step.
        retryCount = 0;
        if (mosaicView != null) {
            mosaicView.setMosaicParams(m3u8Bean.getMosaicParams());
        }

        List<ChapterPicsBean> comicList = m3u8Bean.getComicPicList();
        // Pages are appended to the list that loadPlayUrl cleared, so only this episode's pages
        // remain.
        if (comicList != null) {
            comicPics.addAll(comicList);
        }

        int skipPlayType = m3u8Bean.getSkipPlayType();
        // playType is stored before the ban check, so computePlayState can read it even for a
        // banned response.
        playType = skipPlayType;

        accessBanned = m3u8Bean.isAccessBan();
        // A banned response returns before any headers or URLs are stored.
        if (accessBanned) {
            return true;
        }

        Map<String, String> headers = m3u8Bean.getHeaderWebMap();
        if (headers != null) {
            webHeaders.putAll(headers);
        }

        Map<String, String> m3u8Headers = m3u8Bean.getHeaderM3u8Map();
        if (m3u8Headers != null) {
            this.m3u8Headers.putAll(m3u8Headers);
        }

        String playUrl = m3u8Bean.getFinalPlayUrl();
        // Types 3, 4, 5 and 6 are web types: the final URL becomes h5Url for the web, browser and
        // landscape handlers, and nothing plays in the embedded player.
        if (skipPlayType == 5 ||
                skipPlayType == 3 ||
                skipPlayType == 4 ||
                skipPlayType == 6) {
            h5Url = playUrl;
            mediaName = mediaDetail.getName();
            return true;
        }

        // Every other type clears h5Url and mediaName, so the web handlers do nothing for this
        // episode.
        h5Url = "";
        mediaName = "";
        if (skipPlayType == 2) {
            return true;
        }

        // Type 1 plays the final URL directly, or resolves it from the URL parameters when the
        // final URL is empty and those parameters exist.
        if (skipPlayType == 1) {
            if (TextUtils.isEmpty(playUrl) && m3u8Bean.getAmjPlayUrlParams() != null) {
                retryCount = 0;
                resolvePlayUrl(m3u8Bean.getAmjPlayUrlParams());
            } else {
                playUrl(playUrl);
            }
        } else {
            // Any type not handled above (0 included) sets the ban, and computePlayState then
            // gives 4.
            accessBanned = true;
        }
        return false;
    }

    public final void resolvePlayUrl(AmjPlayUrlParams params) {
        if (isDestroyedOrFinishing()) {
            return;
        }

        // A non-zero count means this call is a retry, and it is logged with its number.
        if (retryCount != 0) {
            EventTracker.track(locationApp, "AMJ_MOVIE_URL_CONVERT", "" + retryCount);
        }

        if (currentEpisode == null) {
            playUrl("");
            return;
        }

        if (params == null) {
            playUrl("");
            return;
        }

        // Same cap as loadPlayUrl: the attempts run with counts 0 to 3.
        if (retryCount > 3) {
            return;
        }

        setLoading(true);

        // The page URL to fetch comes from the parameters; an empty one stops the chain here.
        final String displayUrl = params.getUrlExchangeM3u8ForAll();
        if (TextUtils.isEmpty(displayUrl)) {
            return;
        }

        // The header map is copied into a new HashMap before it is sent with the request.
        HashMap<String, String> headers = new HashMap<>(params.getHeaderUrlMap());
        getApiService().convertPlayUrl(headers, displayUrl)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<ResponseBody>() {
                    // Errors are reported and retried with a higher count.
                    @Override
                    public void onError(Throwable e) {
                        ErrorReporter.report(e);
                        try {
                            ++retryCount;
                            resolvePlayUrl(params);
                        } catch (Exception e1) {
                            ErrorReporter.report(e1);
                        } finally {
                            setLoading(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        setLoading(false);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        EventTracker.track(locationApp, "AMJ_MOVIE_URL_CONVERT", "");
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody response) {
                        try {
                            if (isDestroyedOrFinishing()) {
                                return;
                            }

                            if (response == null) {
                                ++retryCount;
                                resolvePlayUrl(params);
                                return;
                            }

                            // The raw body is read once as a string; a null or empty body counts
                            // as a failure and retries.
                            String value = response.string();
                            if (TextUtils.isEmpty(value)) {
                                ++retryCount;
                                resolvePlayUrl(params);
                                return;
                            }

                            // With server parsing on, the body is sent to convertM3u8 and the
                            // answer goes through handleConvertResponse again, which can start
                            // another resolve with its own retry count.
                            if (params.isNeedServerParse()) {
                                HashMap<String, Object> data = buildParamMap();
                                data.put("originalData", value);
                                getApiService().convertM3u8(data)
                                        .compose(SchedulerUtils.applySchedulers())
                                        .compose(SchedulerUtils.errorResumeTransformer())
                                        .subscribe(new Observer<BaseResponse<ConvertM3u8Bean>>() {
                                            @Override
                                            public void onSubscribe(@NonNull Disposable d) {
                                                setLoading(true);
                                            }

                                            @Override
                                            public void onNext(@NonNull BaseResponse<ConvertM3u8Bean> response) {
                                                try {
                                                    handleConvertResponse(response);
                                                } catch (Exception e) {
                                                    ErrorReporter.report(e);
                                                } finally {
                                                    setLoading(false);
                                                }
                                            }

                                            @Override
                                            public void onError(@NonNull Throwable e) {
                                                ErrorReporter.report(e);
                                                setLoading(false);
                                            }

                                            @Override
                                            public void onComplete() {
                                                setLoading(false);
                                            }
                                        });
                                return;
                            }

                            // The stream URL is the regex's first capture group. For a pattern
                            // such as src="([^"]+)" applied to src="a/b.m3u8", playUrl receives
                            // a/b.m3u8; no match counts as a failure and retries.
                            Pattern pattern = Pattern.compile(params.getM3u8Regular());
                            Matcher matcher = pattern.matcher(value);
                            if (matcher.find()) {
                                EventTracker.track(locationApp, "AMJ_MOVIE_URL_CONVERT", "");
                                playUrl(matcher.group(1));
                            } else {
                                ++retryCount;
                                resolvePlayUrl(params);
                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        } finally {
                            setLoading(false);
                        }
                    }
                });
    }

    public final void showHeadsetView() {
        if (headsetView == null) {
            return;
        }

        // The headset view shows only while the player is playing; otherwise a toast is shown.
        if (videoView.isPlaying()) {
            headsetView.setVisibility(View.VISIBLE);
        } else {
            showShortToast("\u5f71\u5267\u8fd8\u672a\u5f00\u59cb\u64ad\u653e");
        }
    }

    @Override
    public void onDestroy() {
        // The lists are cleared and the player is released, then nulled, so later callbacks that
        // check videoView for null skip the player.
        episodeList.clear();
        episodeAdapters.clear();

        if (videoView != null) {
            videoView.release();
            videoView.clearListenerAndController();
            videoView = null;
        }
        // The reward ad is released and nulled, so playVideo and onAdRequired see no ad
        // afterwards.
        if (rewardAd != null) {
            rewardAd.release();
            rewardAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback pauses when the screen stops; resumePlayback is the method that restarts it.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity handles it only when the player
        // returns false.
        if (videoView != null && videoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public final void showRewardHint() {
        // With the hint config on, a three-button dialog comes first; otherwise the reward ad is
        // shown right away.
        if (UserModel.getInstance().configShowRewardHint) {
            EventTracker.track(AppContext.getContext(), "REWARD_VIDEO_HINT", "\u89e6\u53d1\u5c55\u793a\u63d0\u793a\u6846");

            AppDialogs.showThreeButtonDialog(currentActivity,
                    UserModel.getInstance().configVipRecharge ? "\u4f1a\u5458\u53ef\u51cf\u514d\u4e00\u5207\u5e7f\u544a\uff0c\u8d85\u591a\u7279\u6743\uff0c\u5c0a\u4eabVIP\u5168\u5bb6\u6876\uff01" : "",
                    getSafeString(R.string.text_video_hint), "",
                    UserModel.getInstance().configVipRecharge ? "" : "",
                    "", new Runnable() {
                        @Override
                        public void run() {
                            EventTracker.track(AppContext.getContext(), "REWARD_VIDEO_HINT", "\u540c\u610f\u5c55\u793a\u6fc0\u52b1\u89c6\u9891");

                            // Agreeing stores the hint flag and then shows the reward ad through
                            // playVideo.
                            SpUtils.putBoolean("reward_video_hint_tzy", true);
                            playVideo();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // Both VIP buttons stop when recharge is off or the activity has
                            // finished; the cancel button also needs configForceVipRecommend. Each
                            // one stores the hint flag only after it opens the recharge page.
                            if (!UserModel.getInstance().configVipRecharge) {
                                return;
                            }
                            if (ActivityUtils.isActivityFinished(currentActivity)) {
                                return;
                            }

                            VipRechargeActivity_.intentBuilder(currentActivity).originalText("vip_reward").start();
                            EventTracker.track(AppContext.getContext(), "REWARD_VIDEO_HINT", "\u67e5\u770b\u4f1a\u5458\u9875\u9762");
                            SpUtils.putBoolean("reward_video_hint_tzy", true);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            EventTracker.track(AppContext.getContext(), "REWARD_VIDEO_HINT", "");
                            if (!UserModel.getInstance().configVipRecharge) {
                                return;
                            }

                            if (ActivityUtils.isActivityFinished(currentActivity)) {
                                return;
                            }

                            if (!UserModel.getInstance().configForceVipRecommend) {
                                return;
                            }

                            VipRechargeActivity_.intentBuilder(currentActivity).originalText("cancel_reward").start();
                            SpUtils.putBoolean("reward_video_hint_tzy", true);
                        }
                    });
        } else {
            EventTracker.track(AppContext.getContext(), "REWARD_VIDEO_HINT", "\u4e0d\u9700\u8981\u5c55\u793a\u63d0\u793a\u6846");
            playVideo();
        }
    }

    public final void reportPlayStats(int itemVideo, int itemWeb, int itemComic, int itemVip, int playErr) {
        // Each call sets one flag to 1; a web play sends (0, 1, 0, 0, 0), which goes out as
        // playWeb 1. The response is ignored.
        HashMap<String, Object> param = buildParamMap();
        param.put("playMedia", itemVideo);
        param.put("playWeb", itemWeb);
        param.put("playComic", itemComic);
        param.put("authFail", itemVip);
        param.put("playError", playErr);

        getApiService().reportPlayStats(param)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<Object> objectBaseResponse) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
