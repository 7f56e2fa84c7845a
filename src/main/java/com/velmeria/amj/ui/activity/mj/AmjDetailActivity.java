/*
 * Shows one film or series and plays its episodes. The detail request fills the info views, groups
 * episodes into horizontal lists per group, and restores the last-played episode or starts the
 * first one. Selecting an episode releases the player, uploads a play record, and either plays a
 * ready server URL or asks the server to convert the episode's addresses. The conversion result,
 * or a page fetched and matched by regex, sets skipPlayType, accessBan, header maps, comic pages
 * and webPlayUrl. judgePlayType and getPlayJudgeType read that state, together with login, ad
 * credits and the parsing flag, to give PrepareView a play code on each tap. requestPlayUrl clears
 * this shared state before each request and handleConvertResponse fills it, so every handler acts
 * on the latest conversion.
 */
package com.velmeria.amj.ui.activity.mj;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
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
import com.velmeria.amj.engine.AppUpdateChecker;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.engine.ShareEngine;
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
import com.velmeria.amj.tzyCommon.utils.WebUtils;
import com.velmeria.amj.tzyCommon.utils.ClipboardUtils;
import com.velmeria.amj.tzyCommon.utils.HashUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.PlayPositionCache;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.SpUtils;
import com.velmeria.amj.tzyCommon.utils.ToastUtils;
import com.velmeria.amj.ui.activity.AdventureMediaActivity_;
import com.velmeria.amj.ui.activity.AppSettingActivity_;
import com.velmeria.amj.ui.activity.BaseRestActivity;
import com.velmeria.amj.ui.activity.HorizontalWebViewActivity_;
import com.velmeria.amj.ui.activity.ImageGalleryActivity;
import com.velmeria.amj.ui.activity.NaviMovieActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.activity.SearchMediaActivity_;
import com.velmeria.amj.ui.activity.comic.EpisodeComicReaderActivity_;
import com.velmeria.amj.ui.activity.user.UserInviteActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;
import com.velmeria.amj.ui.activity.tool.DownloadVideoActivity_;
import com.velmeria.amj.ui.activity.tool.FeedbackActivity_;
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
 * 影剧信息详情
 */
public class AmjDetailActivity extends BaseRestActivity {
    /**
     * Apart from the player components built in initVideoPlayer, no view field is assigned in this
     * class, so they must be bound before initData, initListeners and the response handlers
     * dereference them.
     */
    public TextView searchTimesText;
    public TextView collectText;
    public TextView languageText;
    public ImageView posterImage;
    public TextView seasonNumText;
    /**
     * The detail response shows this only when both the user and the media are VIP; nothing here
     * hides it again.
     */
    public View vipTagView;
    // 播放倍速控制器
    public PlaybackSpeedControlView speedControlView;
    public TextView episodeNumText;
    /**
     * trackMovieSource toggles this label and originalNormalText as a pair from
     * playParam.mOriginal.
     */
    public TextView originalVipText;
    /**
     * Built in initVideoPlayer; initListeners later asks it for its control wrapper, so
     * initVideoPlayer has to run first.
     */
    public StandardVideoController videoController;
    public TextView scriptWriterText;
    // 当前播放的分集
    public MediaEpisodesBean currentEpisode;
    public TextView inviteUserText;
    // 缓存进度布局
    public View cacheProgressLayout;
    /**
     * initViews gives this and rechargeHintText a coloured tail with a ForegroundColorSpan.
     */
    public TextView vipHintText;
    // 解析中的提示
    public View parsingView;
    /**
     * Created in initVideoPlayer; headsetThumb is looked up inside it so the detail response can
     * load the poster there, and showHeadset makes it visible only while the player is playing.
     */
    public HeadsetView headsetView;
    // 当前的播放参数
    public MediaPlayParamBean playParam;
    // 激励视频广告
    public AdController rewardAd;
    public TextView dispenseText;
    // 暂停时显示的图片
    public ImageView pauseImage;
    public TextView subNameText;
    // 线路提示
    public View lineHintView;
    /**
     * Created by initRecommendList over recommendList; initListeners sets its click handler, so it
     * must exist before that.
     */
    public AmjDetailAdapter recommendAdapter;
    public TextView awordText;
    public TextView vipRechargeText;
    public View playerContainer;
    public LinearLayout episodeGroupLayout;
    /**
     * Thumbnail found by id inside prepareView in initVideoPlayer; the detail response loads the
     * horizontal poster into it.
     */
    public ImageView prepareThumb;
    /**
     * Its max and progress are onDownloadProgress's values multiplied by 100 and truncated to int.
     */
    public NumberProgressBar cacheProgressBar;
    // 线路选择弹窗
    public OptionPopupWindow linePopup;
    /**
     * A TitleNormalView created in initVideoPlayer; updateTitle keeps its text in step with
     * mediaNameText.
     */
    public TitleView titleView;
    public TextView aliasText;
    public TextView tagText;
    /**
     * Released and set to null in onDestroy, which is why later callbacks check it for null.
     */
    public VideoView<IjkPlayer> videoView;
    public TextView episodeCountText;
    public TextView mediaNameText;
    public TextView playTimesText;
    public TextView premiereTimeText;
    public TextView originalNormalText;
    public RecyclerView recommendRecycler;
    public TextView promotionText;
    public TextView cacheSpeedText;
    public ImageView headsetThumb;
    public TextView markText;
    public TextView regionText;
    public TextView rechargeHintText;
    public TextView directorText;
    public TextView descText;
    /**
     * selectEpisode shows it only for episodes flagged for mosaic, and handleConvertResponse hands
     * it the server's mosaic parameters.
     */
    public MosaicView mosaicView;
    public TextView starringText;
    // 倍速选择弹窗
    public OptionPopupWindow speedPopup;
    // 当前播放的详情对象
    public AmjDetailBean detailBean;
    public TextView notifyText;
    /**
     * Prepare overlay whose judge listener handles every play tap; the reward-ad callbacks call
     * callOnClick on it to run that judgement again.
     */
    public PrepareView prepareView;
    // 分集
    public final List<MediaEpisodesBean> episodeList = new ArrayList<>();
    // key为分组，value为该组的分集适配器
    public final LinkedHashMap<Integer, MediaEpisodesAdapter> episodeAdapters = new LinkedHashMap<>();
    // 播放倍速
    public final Map<String, Float> speedMap = new LinkedHashMap<>();
    // 推荐影片
    public final List<AmjDetailBean> recommendList = new ArrayList<>();
    /**
     * Headers for the in-app web players; handleConvertResponse adds to it and requestPlayUrl
     * clears it before each new conversion.
     */
    public final HashMap<String, String> webHeaderMap = new HashMap<>();
    /**
     * Headers for native playback; startPlay passes them to setUrl only when the map is non-empty,
     * and they are filled and cleared like webHeaderMap.
     */
    public final HashMap<String, String> m3u8HeaderMap = new HashMap<>();
    // 当前倍速的下标
    public int speedIndex = 2;
    // 转换的次数
    public int convertRetryCount = 0;
    // 影片名字
    public String playTitle = "";
    /**
     * Starts as the detail's H5 address; handleConvertResponse then keeps the final URL here for
     * skip types 3, 4, 5 and 6 and clears it for types that go on past that check. The three
     * web-play handlers do nothing while it is empty.
     */
    public String webPlayUrl = "";
    public String webPlayTitle = "";
    // 当前集数播放到哪个组
    public String playGroupKey = "";
    /**
     * Latest skipPlayType from the server, reset to 0 by requestPlayUrl; getPlayJudgeType maps 3,
     * 5, 4 and 6 to codes 5, 7, 6 and 8, and the reward-ad error callback retries playback only
     * while it is 0.
     */
    public volatile int skipPlayType = 0;
    /**
     * Copied from the conversion result, and forced true by handleConvertResponse for any skip
     * type outside 1 to 6; while it is true getPlayJudgeType answers 4 for media that pass
     * checkMediaStatus.
     */
    public volatile boolean accessBan = false;
    /**
     * True while a conversion or page parse is running, and getPlayJudgeType answers 2 meanwhile;
     * change it through setParsing so the parsing view follows.
     */
    public volatile boolean parsing = false;
    // 漫画数据
    public ArrayList<ChapterPicsBean> comicPics = new ArrayList<>();
    /**
     * Time in milliseconds of the last showVipForceDialog call that passed its 5-second throttle.
     */
    public long lastForceDialogTime = 0L;

    /**
     * Fixed ad position ids returned as they are; the next overrides also turn off the interaction
     * ad and the dark status bar for this page.
     */
    @Override
    public int getBannerPosition() {
        return 10014;
    }

    @Override
    public int getInteractionPosition() {
        return 4818;
    }

    @Override
    public boolean shouldShowInteraction() {
        return false;
    }

    @Override
    public boolean useDarkStatusBar() {
        return false;
    }

    /**
     * The setup order matters: the update check runs first, then the playParam guard, then every
     * step that reads playParam or the player objects, with the reward ad loaded last.
     */
    @Override
    public void initData() {
        // 检查更新配置
        checkAppUpdate();
        // Without play parameters there is no movie id or name to load, so the page shows a toast
        // and finishes before any step that reads them.
        if (playParam == null) {
            showLongToast("");
            finish();
            return;
        }
        trackMediaLoad();
        trackMovieSource();
        adjustPlayerHeight();
        // Creates prepareView, titleView, speedControlView and videoController, which
        // initListeners dereferences, so this must precede it.
        initVideoPlayer();
        initConfigViews();
        // Creates recommendAdapter, needed by initListeners and by the recommend response handler.
        initRecommendList();
        // 加载广告
        loadRewardAd();
    }

    @Override
    public void setListeners() {
        // Both loads start together; requestRecommitList does not wait for the detail, so if
        // detailBean is still null it uses its fallback type and region.
        requestMediaDetail();
        requestRecommitList();
    }

    @Override
    public void initViews() {
        // Any failure while building the two hints is reported instead of breaking the page.
        try {
            // Sets UserModel's shared sShouldHooliganismInteraction flag to true on every entry to
            // this page.
            UserModel.getInstance().sShouldHooliganismInteraction = true;
            String vipHint;
            if (UserModel.getInstance().configVipRecharge) {
                vipHint = "";
            } else {
                vipHint = "";
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(vipHint);
            // Colours the last two characters of the VIP hint; the range is taken from the hint's
            // length, so a hint shorter than two characters makes setSpan throw, and the catch
            // reports it. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            builder.setSpan(new ForegroundColorSpan(locationApp.getResources().getColor(R.color.rgb_245_166_35)),
                    vipHint.length() - 2, vipHint.length(), 33);
            vipHintText.setText(builder);
            String rechargeHint;
            if (UserModel.getInstance().configVipRecharge) {
                rechargeHint = "";
            } else {
                rechargeHint = "";
            }
            SpannableStringBuilder rechargeBuilder = new SpannableStringBuilder(rechargeHint);
            // Same treatment for the recharge hint, colouring its last four characters, so it
            // needs at least four.
            rechargeBuilder.setSpan(new ForegroundColorSpan(locationApp.getResources().getColor(R.color.rgb_238_122_152)),
                    rechargeHint.length() - 4, rechargeHint.length(), 33);
            rechargeHintText.setText(rechargeBuilder);
            UserModel.getInstance().checkRecommendModel();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * 设置解析中状态
     */
    public final void setParsing(boolean parsing) {
        // The flag is stored even when the view is not bound, so getPlayJudgeType still sees the
        // current state.
        this.parsing = parsing;
        if (this.parsingView == null) {
            return;
        }

        this.parsingView.setVisibility(this.parsing ? View.VISIBLE : View.GONE);
    }

    /**
     * Dispatches the action-row buttons by view id; unknown ids reach default and do nothing.
     */
    public void onActionClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_collect: {
                // 添加收藏
                if (detailBean == null) {
                    return;
                }

                // Toggles the favourite: a saved item is removed and the label gets the other
                // colour, an unsaved one is saved and recoloured. Both paths send the same collect
                // event with the name, and only saving also reports a favourite to TalkingDataSDK.
                if (UserModel.getInstance().isSaveCollectMovieBean(detailBean)) {
                    UserModel.getInstance().removeCollectMovieBean(detailBean);
                    EventTracker.onEvent(this, "USER_COLLECT_EVENT", "" + detailBean.getName());
                    showShortToast("");
                    collectText.setText("");
                    collectText.setTextColor(getSafeColor(R.color.rgb_155_150_129));
                } else {
                    UserModel.getInstance().saveCollectMovieBean(detailBean);
                    EventTracker.onEvent(this, "USER_COLLECT_EVENT", "" + detailBean.getName());
                    showShortToast("");
                    collectText.setText("");
                    collectText.setTextColor(getSafeColor(R.color.rgb_255_143_202));
                    // 收藏事件埋点
                    TalkingDataSDK.onFavorite("media", detailBean.getName());
                }
                break;
            }
            case R.id.tv_app_download: {
                // 下载安装包
                AppDialogs.showShareAppDialog(currentActivity);
                break;
            }

            case R.id.tv_app_share: {
                ShareEngine.shareMedia(currentActivity, detailBean);
                break;
            }

            case R.id.tv_notify_msg: {
                // 打开通知栏信息
                showNotifyDialog(pageName, null);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the gallery with the vertical poster; taps before the detail loads are ignored.
     */
    public void onPosterClick() {
        if (this.detailBean == null) {
            return;
        }
        // 查看大图
        ImageGalleryActivity.start(this, this.detailBean.getPosterImageUrlOpt());
    }

    /**
     * 修改播放器的高度
     */
    public final void adjustPlayerHeight() {
        // Sets the container height to PlayerUtils.getPlayerHeight truncated to whole pixels; a
        // missing container or layout params is reported instead of crashing.
        try {
            ViewGroup.LayoutParams layoutParams = this.playerContainer.getLayoutParams();
            layoutParams.height = (int) com.dueeeke.videoplayer.util.PlayerUtils.getPlayerHeight(this);
            this.playerContainer.requestLayout();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Sends one USER_MEDIA_DETAIL event with the movie name under load_v1 and a detail string
     * joining device OAID, account, nickname and movie name; it needs playParam, which initData
     * checks first.
     */
    public final void trackMediaLoad() {
        Map<String, String> params = EventTracker.newParams();
        params.put("load_v1", playParam.mMovieName);
        params.put("detail_v1", "oaid：" + UserModel.getInstance().getDevOaid()
                + " userName：" + UserModel.getInstance().getUserAccount()
                + " nickName：" + UserModel.getInstance().getNickName()
                + " mediaName：" + playParam.mMovieName
        );
        EventTracker.onEvent(AppContext.getContext(), "USER_MEDIA_DETAIL", params);
    }

    /**
     * Speed labels go into speedMap in insertion order and the speed popup lists them in that
     * order, with speedIndex as a position in it. The controller and its components are then built
     * and attached to videoView.
     */
    @SuppressLint({"SetTextI18n", "SourceLockedOrientationActivity"})
    public final void initVideoPlayer() {
        // 播放倍速,通过map去维护
        speedMap.put("", 0.5f);
        speedMap.put("", 0.75f);
        speedMap.put("", 1.0f);
        speedMap.put("", 1.5f);
        speedMap.put("", 2.0f);

        this.videoController = new StandardVideoController(this);
        //开启重力感应，默认不开启
        this.videoController.setEnableOrientation(false);
        // The thumbnails are found inside the freshly created PrepareView and HeadsetView so
        // requestMediaDetail can load posters into them later.
        prepareView = new PrepareView(this);
        prepareThumb = (ImageView) prepareView.findViewById(R.id.iv_movie_thumb);
        headsetView = new HeadsetView(this);
        headsetThumb = (ImageView) headsetView.findViewById(R.id.iv_movie_thumb);
        // playTitle has not been set from the movie yet; the end of this method sets it to the
        // movie name and calls updateTitle.
        titleView = new TitleNormalView(this);
        titleView.setTitle(this.playTitle);
        speedControlView = new PlaybackSpeedControlView(this);
        final GestureView gestureView = new GestureView(this);
        // ErrorView gets the recharge config and the VIP state as read at this moment.
        ErrorView errorView = new ErrorView(this,
                UserModel.getInstance().configVipRecharge,
                UserModel.getInstance().isVip()
        );
        // Retry has no handler here; contact opens the questionnaire dialog with two no-op
        // actions, and the VIP button opens the recharge page tagged errorView.
        errorView.setOnPlayErrorListener(new ErrorView.OnPlayErrorListener() {
            @Override
            public void onContactClick() {
                // 联系客服
                AppDialogs.showQuestionnaireDialog(currentActivity, "", new Runnable() {
                    @Override
                    public void run() {
                        // do nothing
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // do nothing
                    }
                });
            }

            @Override
            public void onOpenVipClick() {
                // 充值
                VipRechargeActivity_.intentBuilder(currentActivity)
                        .originalText("errorView")
                        .start();
            }

            @Override
            public void onRetryClick() {
                // do nothing
            }
        });
        // Components are added in this order, mosaicView right after them, and then seeking,
        // normal-mode controls, gestures and cutout adaptation are switched on.
        this.videoController.addControlComponent(
                // 返回键
                new BackNormalView(this),
                // 播放完成
                new CompleteView(this),
                // 播放错误
                errorView,
                headsetView,
                prepareView,
                // 标题
                titleView,
                speedControlView,
                // 手势
                gestureView
        );

        mosaicView = new MosaicView(this);
        // The mosaic finish callback is empty, so its show count and interval go unused.
        mosaicView.setOnPlayFinishListener(new MosaicView.OnPlayFinishListener() {
            @Override
            public void onPlayFinish(int showTimes, int interval) {
            }
        });

        // 添加马赛克视图
        this.videoController.addControlComponent(mosaicView);
        // 允许拖动
        this.videoController.setCanChangePosition(true);
        // 正常模式中
        this.videoController.setEnableInNormal(true);
        // 开启手势监听
        this.videoController.setGestureEnabled(true);
        // 配置全面屏
        this.videoController.setAdaptCutout(true);
        // videoView must be bound before this call; after it, the title switches to the movie name
        // from playParam.
        videoView.setVideoController(videoController);
        this.playTitle = this.playParam.mMovieName;
        updateTitle();
    }

    /**
     * Keeps the player title and the name label showing the same playTitle; either view may be
     * missing.
     */
    public final void updateTitle() {
        if (this.titleView != null) {
            this.titleView.setTitle(this.playTitle);
        }

        if (this.mediaNameText != null) {
            this.mediaNameText.setText(this.playTitle);
        }
    }

    /**
     * Shows or hides the config-driven entries from UserModel flags; promotion needs both the
     * dispense and the wechat flags. The notice bar reads notifyAppModel without a null check, so
     * it relies on that model being set whenever isShowNotifyUI() is true.
     */
    public final void initConfigViews() {
        dispenseText.setVisibility(UserModel.getInstance().configShowDispense ? View.VISIBLE : View.GONE);
        inviteUserText.setVisibility(UserModel.getInstance().configShowInvite ? View.VISIBLE : View.GONE);
        // 充值
        vipRechargeText.setVisibility(UserModel.getInstance().configVipRecharge ? View.VISIBLE : View.GONE);
        // 推广管理
        promotionText.setVisibility((UserModel.getInstance().configShowDispense && UserModel.getInstance().configShowWechat) ? View.VISIBLE : View.GONE);
        // The invite label keeps its layout text unless an invite model exists.
        InviteUserModel inviteUserModel = UserModel.getInstance().inviteUserModel;
        if (inviteUserModel != null) {
            inviteUserText.setText(inviteUserModel.getBindTitle());
        }

        if (UserModel.getInstance().isShowNotifyUI()) {
            NotifyAppModel notifyAppModel = UserModel.getInstance().notifyAppModel;
            notifyText.setVisibility(View.VISIBLE);
            String notifyContent = notifyAppModel.getNotifyContent();
            notifyText.setText(notifyContent);
            notifyText.requestFocus();
        } else {
            notifyText.setVisibility(View.GONE);
        }
    }

    /**
     * Menu entries by view id. Download passes a copy of episodeList and whether it is empty;
     * feedback sends episode id 0 while no episode has been selected.
     */
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_pager:
                // 搜索影视
                SearchMediaActivity_.intent(currentActivity).start();
                break;

            case R.id.tv_user_vip:
                // 充值VIP
                if (ActivityUtils.isActivityFinished(currentActivity)) {
                    return;
                }
                VipRechargeActivity_.intentBuilder(currentActivity)
                        .originalText("button_detail")
                        .start();
                break;
            case R.id.tv_adventure_media:
                // 发现影视
                AdventureMediaActivity_.createIntentBuilder(currentActivity).start();
                break;
            case R.id.tv_invite_user:
                UserInviteActivity_.newIntentBuilder(currentActivity).start();
                break;
            case R.id.tv_video_download:
                // 下载：本片的剧集
                DownloadVideoActivity_.intent(currentActivity).title(playParam.mMovieName)
                        .hasEpisodes(!episodeList.isEmpty()).episodeList(new ArrayList<>(episodeList)).start();
                break;
            case R.id.tv_play_feedback:
                // 播放反馈：当前的剧集
                FeedbackActivity_.intent(currentActivity).movieName(playParam.mMovieName).seriesId(String.valueOf(playParam.mMovieId))
                        .episodeId(currentEpisode == null ? 0 : currentEpisode.getId()).start();
                break;
            default:
                break;
        }
    }

    public void onNaviMovieClick() {
        NaviMovieActivity_.intentBuilder(currentActivity).start();
    }

    // 加载激励视频广告
    public final void loadRewardAd() {
        // AdManager may return null, in which case nothing is loaded and onAdRequired hands out
        // credits without an ad.
        rewardAd = AdManager.requestAd(
                5889,
                5890,
                1,
                new RewardVideoCallback() {
                    @Override
                    public void onReward() {
                        // Each earned reward adds a play credit, which judgePlayType later spends
                        // through cutRewardVideoNumber.
                        UserModel.getInstance().addRewardVideoNumber();
                    }

                    @Override
                    public void onClose() {
                        // Closing the ad before the detail exists only prompts the user to tap
                        // play.
                        if (detailBean == null) {
                            showShortToast("点击开始播放");
                            return;
                        }

                        if (prepareView == null) {
                            return;
                        }

                        if (videoView == null) {
                            return;
                        }

                        // Starts automatically only when the player is already in a playback state
                        // and the page was not opened with original 2. Clicking prepareView runs
                        // the play judgement again, now with the new credit; otherwise the user is
                        // asked to tap play.
                        if (videoView.isInPlaybackState() && playParam.mOriginal != 2) {
                            prepareView.callOnClick();
                            // 是否激活了热剧
                            if (UserModel.getInstance().checkMediaStatus(detailBean)) {
                                showShortToast("热剧开始播放");
                            }
                            return;
                        }

                        showShortToast("点击开始播放");
                    }

                    @Override
                    public void onError(int rewardVerify, String rewardName, boolean rewardVerifyBack) {
                        // On ad error, playback is retried through prepareView, but only while
                        // skipPlayType is still 0.
                        if (prepareView == null) {
                            return;
                        }

                        if (skipPlayType != 0) {
                            return;
                        }

                        prepareView.callOnClick();
                    }
                }
        );

        if (rewardAd != null) {
            rewardAd.load(this, true);
        }
    }

    /**
     * 播放器事件监听
     */
    @Override
    public void initListeners() {
        // Tapping a recommendation opens another detail page for that item through UserModel.
        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean itemModel, AmjDetailAdapter.AmjDetailViewHolder objectHolder, int position, int cacheIndex) {
                UserModel.getInstance().startAmjDetailActivity(currentActivity, itemModel);
            }
        });
        // 判断广告跳转还是播放
        prepareView.setOnJudgeTimesListener(new PrepareView.OnJudgeTimesListener() {
            @Override
            public void onAdRequired() {
                // With no reward ad, a ready player gets a credit added and the prepare click
                // repeated so the user is not blocked; an unready one only gets a toast.
                if (rewardAd == null) {
                    if (videoView.isInPlaybackState()) {
                        UserModel.getInstance().addRewardVideoNumber();
                        prepareView.callOnClick();
                    } else {
                        showLongToast("");
                    }
                    return;
                }

                // The stored flag defaults to true, so this tip appears on the first such tap and
                // the flag is then stored as false.
                if (SpUtils.getBoolean("APP_PERMISSION_REQUEST_tzy", true)) {
                    SpUtils.putBoolean("APP_PERMISSION_REQUEST_tzy", false);
                    showLongToast("如果您的播放卡顿，可去“设置”页面主动开启播放加速！");
                }
                // Either shows the reward hint dialog or goes straight to the ad, depending on
                // config.
                showRewardHint();
            }

            @Override
            public int judgePlayType() {
                // Gives PrepareView its play code: -1 when logged out, 0 when the detail is
                // missing or ads apply and no credit can be spent, otherwise getPlayJudgeType.
                // Each call also records a play_v1 event.
                Map<String, String> params = EventTracker.newParams();
                params.put("play_v1", playParam.mMovieName);
                EventTracker.onEvent(AppContext.getContext(), "USER_MEDIA_DETAIL", params);
                // 是否登录，在尝试播放的时候去提示
                if (!UserModel.getInstance().isLogin()) {
                    // Login is checked before the detail or ads, so logged-out users get -1
                    // whatever else holds.
                    return -1;
                }
                // 详情数据有问题
                if (detailBean == null) {
                    return 0;
                }
                // 需要走广告
                if (UserModel.getInstance().isShowAd()) {
                    // Users who must see ads spend one reward credit per attempt; a failed spend
                    // returns 0.
                    if (UserModel.getInstance().cutRewardVideoNumber()) {
                        return getPlayJudgeType();
                    }
                    return 0;
                }

                // 是不是vip
                if (UserModel.getInstance().configVipRecharge && UserModel.getInstance().isVip()) {
                    // VIP users with recharge configured only get a toast here and then follow the
                    // same path as other ad-free users.
                    showLongToast("已为您跳过60秒广告");
                }
                return getPlayJudgeType();
            }

            @Override
            public void onFullScreenAdRequired() {
                // Counts the play and shows an interaction ad. Closing it or an unverified result
                // both call showVipForceDialog, and its 5-second throttle keeps that pair from
                // opening it twice: onResult(false) at 0 ms and onAdClose at 1200 ms give one
                // dialog.
                UserModel.getInstance().statisticsPlayMovieTimes();
                showInteractionAd(new AdManager.AdCallback() {
                    public int showTimes = 0;

                    @Override
                    public void onAdClose() {
                        // 显示充值弹窗
                        showVipForceDialog();
                    }

                    @Override
                    public void onResult(boolean rewardVerify) {
                        if (!rewardVerify) {
                            // 显示充值弹窗
                            showVipForceDialog();
                        }
                    }

                    @Override
                    public void onLoad(boolean videoComplete) {
                        // do nothing
                    }
                });
            }

            @Override
            public void onNotPrepared() {
                showLongToast("缓冲资源中，稍等一下");
            }

            // Web playback needs the detail and a non-empty webPlayUrl. Each web path counts the
            // play, opens its viewer with the stored title (the in-app ones also get webHeaderMap)
            // and reports web-play statistics.
            @Override
            public void onPlayInWebPage() {
                // 播放线路H5
                if (detailBean == null) {
                    return;
                }

                if (TextUtils.isEmpty(webPlayUrl)) {
                    return;
                }

                UserModel.getInstance().statisticsPlayMovieTimes();
                NormalWebViewActivity_.intent(AmjDetailActivity.this)
                        .withHeaderWebMap(webHeaderMap)
                        .withLoadUrl(webPlayUrl)
                        .withWebTitle(webPlayTitle)
                        .start();
                // 线路播放后统计
                uploadPlayStatistics(0, 1, 0, 0, 0);
            }

            // Same checks and reporting as onPlayInWebPage, but opens the landscape web view.
            @Override
            public void onPlayInLandscapeWebPage() {
                if (detailBean == null) {
                    return;
                }

                if (TextUtils.isEmpty(webPlayUrl)) {
                    return;
                }

                UserModel.getInstance().statisticsPlayMovieTimes();
                HorizontalWebViewActivity_.intentBuilder(AmjDetailActivity.this)
                        .setHeaders(webHeaderMap)
                        .setUrl(webPlayUrl)
                        .setWebTitle(webPlayTitle)
                        .start();
                // 播放后统计
                uploadPlayStatistics(0, 1, 0, 0, 0);
            }

            // Opens webPlayUrl outside the app through WebUtils; no headers are passed on this
            // path.
            @Override
            public void onPlayInBrowser() {
                // 浏览器播放
                if (detailBean == null) {
                    return;
                }

                if (TextUtils.isEmpty(webPlayUrl)) {
                    return;
                }

                UserModel.getInstance().statisticsPlayMovieTimes();
                WebUtils.openUrl(currentActivity, webPlayUrl);
                uploadPlayStatistics(0, 1, 0, 0, 0);
            }

            // After login, onLoginResult requests the play URL again when the result is OK.
            @Override
            public void onLoginRequired() {
                showLongToast("");
                UserLoginWithPasswordActivity_.intent(currentActivity).start();
            }

            // Reports an auth failure, then offers VIP or other help through
            // showVipRecommendDialog.
            @Override
            public void onNoAccess() {
                uploadPlayStatistics(0, 0, 0, 1, 0);
                showVipRecommendDialog();
            }

            // Logs the player state, reports a play error, and offers the same recommendation
            // dialog.
            @Override
            public void onCannotPlay() {
                // 播放失败
                uploadPlayLog();
                uploadPlayStatistics(0, 0, 0, 0, 1);
                showVipRecommendDialog();
            }

            @Override
            public void onVipOnlyPictures() {
                // Reads detailBean without a null check, so it assumes the detail has loaded.
                // Confirm opens recharge tagged vip_comic when recharge is configured; cancel
                // records its event and opens recharge tagged cancel_comic only when forced VIP
                // recommendation is also on.
                AppDialogs.showSimpleHintDialog(currentActivity, detailBean.getPosterImageUrlOpt(),
                        "" + detailBean.getName() + "》是VIP专享漫画，请开通VIP后观看", "", "", "", new Runnable() {
                            @Override
                            public void run() {
                                // 不进行会员提醒
                                if (!UserModel.getInstance().configVipRecharge) {
                                    return;
                                }
                                if (ActivityUtils.isActivityFinished(currentActivity)) {
                                    return;
                                }
                                VipRechargeActivity_.intentBuilder(currentActivity)
                                        .originalText("vip_comic")
                                        .start();
                                EventTracker.onEvent(AppContext.getContext(), "REWARD_VIDEO_HINT", "查看会员页面");
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                EventTracker.onEvent(AppContext.getContext(), "REWARD_VIDEO_HINT", "取消漫画观看");
                                // 不进行会员提醒
                                if (!UserModel.getInstance().configVipRecharge) {
                                    return;
                                }
                                if (ActivityUtils.isActivityFinished(currentActivity)) {
                                    return;
                                }
                                // 不需要进行会员推荐
                                if (!UserModel.getInstance().configForceVipRecommend) {
                                    return;
                                }
                                VipRechargeActivity_.intentBuilder(currentActivity)
                                        .originalText("cancel_comic")
                                        .start();
                            }
                        }
                );
            }

            @Override
            public void onShowPictures() {
                // Opens the comic reader only when the detail and the page list from the last
                // conversion are both present, then reports comic-play statistics.
                if (detailBean == null) {
                    return;
                }

                if (comicPics.isEmpty()) {
                    return;
                }

                UserModel.getInstance().statisticsPlayMovieTimes();
                EpisodeComicReaderActivity_.intentBuilder(currentActivity)
                        .setAmjDetailBean(detailBean)
                        .setComicPicList(comicPics)
                        .start();
                uploadPlayStatistics(0, 0, 1, 0, 0);
            }
        });
        // Player control bar callbacks; full-screen clicks have no handler here.
        speedControlView.setOnRateSwitchListener(new PlaybackSpeedControlView.OnRateSwitchListener() {
            @Override
            public void onHeadsetClick(ImageView lockView) {
                showHeadset();
            }

            @Override
            public void onScreenCastClick(ImageView lockView) {
                onScreenCast();
            }

            @Override
            public void onFullScreenClick(ImageView lockView) {
            }

            @Override
            public void onSpeedClick(final TextView rateTextView) {
                // 倍速
                if (videoController != null) {
                    videoController.show();
                }
                // Builds one popup entry per speed label in map order and marks the entry at
                // speedIndex as selected; a new popup is created on every click.
                Set<String> keys = speedMap.keySet();
                List<String> collect = new ArrayList<>(keys);
                List<ValueParamBean> valueParamBeans = new ArrayList<>();
                for (int i = 0; i < collect.size(); i++) {
                    final String speedKey = collect.get(i);
                    final ValueParamBean speedParam = new ValueParamBean();
                    speedParam.valueParamStr = "" + speedKey;
                    speedParam.valueParamStrClick = speedKey + "";
                    speedParam.position = i;
                    speedParam.isSelected = (speedIndex == i);
                    // Each entry captures its own label and position, so a tap sets the button
                    // text, stores the position as the new speedIndex and applies that label's
                    // rate.
                    speedParam.listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 切换倍速
                            if (speedParam == null) {
                                return;
                            }
                            rateTextView.setText(speedParam.valueParamStrClick);
                            speedIndex = speedParam.position;
                            // The key comes from the map's own key set, so the lookup finds a
                            // Float that unboxes to the rate.
                            videoView.setSpeed(speedMap.get(speedKey));
                            if (speedPopup != null) {
                                speedPopup.hide();
                            }
                        }
                    };
                    valueParamBeans.add(speedParam);
                }

                speedPopup = new OptionPopupWindow(AmjDetailActivity.this, valueParamBeans);
                speedPopup.show(rateTextView);
            }

            @Override
            public void onLineClick(final TextView cacheTextView) {
                // 线路
                if (videoController != null) {
                    videoController.show();
                }
                // The line popup has a single preselected entry; tapping it only copies its label
                // to the button and hides the popup.
                List<ValueParamBean> valueParamBeans = new ArrayList<>();
                final ValueParamBean lineParam = new ValueParamBean();
                lineParam.valueParamStr = "";
                lineParam.valueParamStrClick = "";
                lineParam.isSelected = true;
                lineParam.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            cacheTextView.setText(lineParam.valueParamStrClick);
                            if (linePopup != null) {
                                linePopup.hide();
                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }
                };
                valueParamBeans.add(lineParam);
                linePopup = new OptionPopupWindow(AmjDetailActivity.this, valueParamBeans);
                linePopup.show(cacheTextView);
            }

            // Hiding the control bar also closes any open speed or line popup.
            @Override
            public void onBarHidden() {
                if (linePopup != null) {
                    linePopup.hide();
                }
                if (speedPopup != null) {
                    speedPopup.hide();
                }
            }
        });
        // 播放状态变化
        videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // The pause image is visible exactly while the player reports STATE_PAUSED; state
                // changes after the page starts finishing are ignored.
                if (isDestroyedOrFinishing()) {
                    return;
                }

                if (playState != VideoView.STATE_PAUSED) {
                    if (pauseImage != null) {
                        pauseImage.setVisibility(View.GONE);
                    }
                } else {
                    if (pauseImage != null) {
                        pauseImage.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(int mode) {
            }
        });

        // 日志上传
        this.videoController.getControlWrapper().setOnPlayFailedListener(new com.dueeeke.videoplayer.controller.MediaPlayerControl.OnPlayFailedListener() {
            @Override
            public void onPlayFailed() {
                // Each play failure the controller reports is logged through uploadPlayLog unless
                // the page is finishing.
                if (isDestroyedOrFinishing()) {
                    return;
                }
                uploadPlayLog();
            }
        });
    }

    /**
     * 设置按钮显隐并统计影片来源
     */
    public final void trackMovieSource() {
        // Shows the VIP-origin label for mOriginal 6, 7 and 8 and the normal label for any other
        // value, then reports the source page string chosen for that value.
        if (playParam == null) {
            return;
        }

        String sourcePage = "";
        switch (playParam.mOriginal) {
            case 1:
                originalNormalText.setVisibility(View.VISIBLE);
                originalVipText.setVisibility(View.GONE);
                sourcePage += "";
                break;
            case 5:
                originalNormalText.setVisibility(View.VISIBLE);
                originalVipText.setVisibility(View.GONE);
                sourcePage += "";
                break;
            case 6:
                originalNormalText.setVisibility(View.GONE);
                originalVipText.setVisibility(View.VISIBLE);
                sourcePage += "";
                break;
            case 7:
                originalNormalText.setVisibility(View.GONE);
                originalVipText.setVisibility(View.VISIBLE);
                sourcePage += "";
                break;
            case 8:
                originalNormalText.setVisibility(View.GONE);
                originalVipText.setVisibility(View.VISIBLE);
                sourcePage += "Faker";
                break;
            default:
                sourcePage += "";
                originalNormalText.setVisibility(View.VISIBLE);
                originalVipText.setVisibility(View.GONE);
                break;
        }
        // 影片来源
        EventTracker.onEvent(AmjDetailActivity.this, "AMJ_MOVIE_ORIGINAL_SOURCE", sourcePage);
    }

    /**
     * 推荐影视
     */
    public final void initRecommendList() {
        // The adapter holds recommendList itself, so the response handler refreshes it by clearing
        // and refilling that list and calling notifyDataSetChanged.
        recommendAdapter = new AmjDetailAdapter(currentActivity, recommendRecycler, this.recommendList, true);
        recommendRecycler.setNestedScrollingEnabled(false);
        recommendRecycler.setAdapter(recommendAdapter);
    }

    /**
     * 获取推荐影片
     */
    public void requestRecommitList() {
        // Asks for 12 titles without descriptions or episodes, using the detail's type and region
        // when known (type 100 and an empty region otherwise), from a random page: nextInt(5) + 1
        // turns a draw of 0 into page 1 and a draw of 4 into page 5.
        final HashMap<String, Object> paramsMap = this.buildParamMap();
        paramsMap.put("withDesc", false);
        paramsMap.put("withEpisodes", false);
        paramsMap.put("type", this.detailBean == null ? 100 : this.detailBean.getType());
        paramsMap.put("region", this.detailBean == null ? "" : this.detailBean.getRegion());
        paramsMap.put("pageSize", 12);
        paramsMap.put("pageNum", RandomUtil.nextInt(5) + 1);
        ApiServiceHolder.request(paramsMap, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> baseResponse) {
                // A response is applied only when the page is alive and every level down to the
                // list is non-null; then the list is replaced as a whole. Errors keep the previous
                // recommendations.
                if (isDestroyedOrFinishing()) {
                    return;
                }

                if (baseResponse == null) {
                    return;
                }

                AmjDetailListBean amjDetailListBean = baseResponse.getData();
                if (baseResponse.getData() == null) {
                    return;
                }

                List<AmjDetailBean> recommendMedias = amjDetailListBean.getList();
                if (recommendMedias == null) {
                    return;
                }

                recommendList.clear();
                recommendList.addAll(recommendMedias);
                // 列表更新
                if (recommendAdapter != null) {
                    recommendAdapter.notifyDataSetChanged();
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
     * 显示缓存进度
     */
    @Override
    public void onDownloadProgress(final String title, final String cacheSpeed, final double maxCacheSize, double progress) {
        // The max is set when the layout goes from gone to visible; nothing here hides it again,
        // so later changes to maxCacheSize are ignored. Both values are scaled by 100 and
        // truncated: maxCacheSize 12.5 gives max 1250, progress 3.456 gives 345.
        if (this.cacheProgressLayout.getVisibility() == View.GONE) {
            // 显示缓存进度
            this.cacheProgressLayout.setVisibility(View.VISIBLE);
            this.cacheProgressBar.setMax((int) (maxCacheSize * 100.0));
        }

        // The speed and the title are joined with a slash, speed first.
        cacheSpeedText.setText("" + cacheSpeed + "/" + title + "");
        this.cacheProgressBar.setProgress((int) (progress * 100.0));
    }

    /**
     * 查询当前影片信息
     */
    public final void requestMediaDetail() {
        // The waiting dialog named after the movie is dismissed in onError or onComplete, not in
        // onNext.
        this.showWaitingDialog(playParam.mMovieName);
        final HashMap<String, Object> paramsMap = buildParamMap();
        paramsMap.put("movieId", playParam.mMovieId);
        // 记录影片来源
        paramsMap.put("original", playParam.mOriginal);
        // 分集
        paramsMap.put("withEpisodes", Boolean.TRUE);
        // onNext updates views directly, so SchedulerUtils.main() must deliver on the main thread.
        getApiService()
                .getMediaDetail(paramsMap)
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.main())
                .subscribe(new Observer<BaseResponse<AmjDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<AmjDetailBean> baseResponse) {
                        // Results arriving after the page starts finishing are dropped.
                        if (isDestroyedOrFinishing()) {
                            return;
                        }

                        if (baseResponse == null) {
                            return;
                        }

                        // A failed response shows the server message and keeps the old detailBean;
                        // a successful one with no data sets detailBean to null and stops.
                        if (!baseResponse.isSuccess()) {
                            showLongToast(baseResponse.getMsg());
                            return;
                        }

                        detailBean = baseResponse.getData();
                        if (detailBean == null) {
                            // 影片数据获取失败
                            return;
                        }

                        // 添加历史记录
                        UserModel.getInstance().saveHistoryMovieBean(detailBean);
                        if (UserModel.getInstance().isVip() && detailBean.isVip()) {
                            vipTagView.setVisibility(View.VISIBLE);
                        }
                        // 当前影片的h5播放地址
                        webPlayUrl = detailBean.getH5Url();
                        // The web title follows the media name; handleConvertResponse may later
                        // keep or clear the URL set just above.
                        webPlayTitle = detailBean.getName();
                        // 影片名字
                        playTitle = detailBean.getName();
                        String subName = detailBean.getNameSub();
                        subNameText.setText("" + (TextUtils.isEmpty(subName) ? "" : subName));
                        // 列表图片
                        ImageLoader.loadImage(currentActivity, detailBean.getPosterImageHorizUrlOpt(), prepareThumb);
                        // The vertical poster goes to both the page poster and the headset
                        // overlay; the horizontal one went to the prepare thumbnail.
                        ImageLoader.loadImage(currentActivity, detailBean.getPosterImageUrlOpt(), posterImage);
                        ImageLoader.loadImage(currentActivity, detailBean.getPosterImageUrlOpt(), headsetThumb);
                        // 获奖词
                        String aword = detailBean.getAword();
                        // An empty award line hides its view; otherwise the line is shown in
                        // double quotes.
                        if (TextUtils.isEmpty(aword)) {
                            awordText.setVisibility(View.GONE);
                        } else {
                            awordText.setText("\"" + aword + "\"");
                        }
                        // The collect label and colour are set from the saved state, matching the
                        // toggle in onActionClick.
                        if (UserModel.getInstance().isSaveCollectMovieBean(detailBean)) {
                            collectText.setText("");
                            collectText.setTextColor(getSafeColor(R.color.rgb_255_143_202));
                        } else {
                            collectText.setText("");
                            collectText.setTextColor(getSafeColor(R.color.rgb_155_150_129));
                        }
                        // 播放次数
                        int playTimes = detailBean.getPlayTimes();
                        playTimesText.setText(playTimes + "");
                        searchTimesText.setText(detailBean.getSearchTimes() + "");
                        // 评分
                        String movieMaskWrap = detailBean.getMovieMark();
                        // A score that is empty, 0 or 0.0 counts as having no score.
                        if (isEmptyText(movieMaskWrap) || TextUtils.equals(movieMaskWrap, "0") || TextUtils.equals(movieMaskWrap, "0.0")) {
                            markText.setText("");
                        } else {
                            markText.setText(movieMaskWrap + "");
                        }
                        // 导演
                        String directorWrap = detailBean.getDirector();
                        // This and each optional text field after it follow one rule: an empty
                        // value hides its view, otherwise the view is shown with the value.
                        if (isEmptyText(directorWrap)) {
                            directorText.setVisibility(View.GONE);
                        } else {
                            directorText.setVisibility(View.VISIBLE);
                            directorText.setText("" + directorWrap);
                        }
                        String starringWrap = detailBean.getStarring();
                        if (isEmptyText(starringWrap)) {
                            starringText.setVisibility(View.GONE);
                        } else {
                            starringText.setVisibility(View.VISIBLE);
                            starringText.setText("" + starringWrap);
                        }
                        String scriptWriterWrap = detailBean.getScriptWriter();
                        if (isEmptyText(scriptWriterWrap)) {
                            scriptWriterText.setVisibility(View.GONE);
                        } else {
                            scriptWriterText.setVisibility(View.VISIBLE);
                            scriptWriterText.setText("" + scriptWriterWrap);
                        }
                        String tagWrap = detailBean.getTag();
                        if (isEmptyText(tagWrap)) {
                            tagText.setVisibility(View.GONE);
                        } else {
                            tagText.setVisibility(View.VISIBLE);
                            tagText.setText("" + tagWrap);
                        }
                        String regionWrap = detailBean.getRegion();
                        if (isEmptyText(regionWrap)) {
                            regionText.setVisibility(View.GONE);
                        } else {
                            regionText.setVisibility(View.VISIBLE);
                            regionText.setText("" + regionWrap);
                        }

                        String languageWrap = detailBean.getLanguage();
                        if (isEmptyText(languageWrap)) {
                            languageText.setVisibility(View.GONE);
                        } else {
                            languageText.setVisibility(View.VISIBLE);
                            languageText.setText("" + languageWrap);
                        }
                        String premiereTimeWrap = detailBean.getPremiereTime();
                        if (isEmptyText(premiereTimeWrap)) {
                            premiereTimeText.setVisibility(View.GONE);
                        } else {
                            premiereTimeText.setVisibility(View.VISIBLE);
                            premiereTimeText.setText("" + premiereTimeWrap);
                        }
                        String seasonNumWrap = detailBean.getSeasonNum();
                        if (isEmptyText(seasonNumWrap)) {
                            seasonNumText.setVisibility(View.GONE);
                        } else {
                            seasonNumText.setVisibility(View.VISIBLE);
                            seasonNumText.setText("" + seasonNumWrap);
                        }
                        int episodeNumWrap = detailBean.getEpisodeNum();
                        // The episode count uses 0 to mean missing.
                        if (episodeNumWrap == 0) {
                            episodeNumText.setVisibility(View.GONE);
                        } else {
                            episodeNumText.setVisibility(View.VISIBLE);
                            episodeNumText.setText("" + episodeNumWrap);
                        }
                        String aliasWrap = detailBean.getAlias();
                        if (isEmptyText(aliasWrap)) {
                            aliasText.setVisibility(View.GONE);
                        } else {
                            aliasText.setVisibility(View.VISIBLE);
                            aliasText.setText("" + aliasWrap);
                        }
                        // 描述
                        String descWrap = detailBean.getDesc();
                        if (isEmptyText(descWrap)) {
                            descText.setText("");
                        } else {
                            descText.setText(descWrap);
                        }
                        // 分集
                        episodeList.clear();
                        // A null episode list from the server leaves episodeList empty and leads
                        // to the placeholder below.
                        if (detailBean.getEpisodes() != null) episodeList.addAll(detailBean.getEpisodes());
                        // When the server sends no episodes, one placeholder episode in group 2,
                        // already chosen, is added so the grouping below has an entry to show and
                        // select.
                        if (episodeList == null || episodeList.isEmpty()) {
                            MediaEpisodesBean defaultEpisode = new MediaEpisodesBean();
                            defaultEpisode.setEpisodeNum("");
                            defaultEpisode.setEpisodeGroup(2);
                            defaultEpisode.setChoose(true);
                            defaultEpisode.setH5PlayUrl("");
                            episodeList.add(defaultEpisode);
                        }

                        // Clearing both the group views and the adapter map keeps them in step
                        // with the groups rebuilt below.
                        episodeGroupLayout.removeAllViews();
                        episodeAdapters.clear();
                        // 解析分集信息
                        final Map<Integer, List<MediaEpisodesBean>> episodeMap = new LinkedHashMap<>();
                        final Map<Integer, String> nameMap = new LinkedHashMap<>();

                        // Groups episodes by episodeGroup in first-seen order, skipping nulls, and
                        // takes each group's name from its first episode. For groups 3, 3, 7, 3
                        // the map becomes 3 with the first, second and fourth episodes, then 7
                        // with the third.
                        for (MediaEpisodesBean episodeBean : episodeList) {
                            if (episodeBean == null) {
                                continue;
                            }

                            int episodeGroup = episodeBean.getEpisodeGroup();
                            String episodeName = episodeBean.getEpisodeGroupName();
                            List<MediaEpisodesBean> groupEpisodes = episodeMap.get(episodeGroup);
                            if (groupEpisodes == null) {
                                groupEpisodes = new ArrayList<>();
                                episodeMap.put(episodeGroup, groupEpisodes);
                                nameMap.put(episodeGroup, episodeName);
                            }
                            groupEpisodes.add(episodeBean);
                        }

                        // cacheIndex counts groups for the 1-based header label; playedStatus
                        // records whether a saved episode was restored.
                        int cacheIndex = 0;
                        boolean playedStatus = false;
                        Set<Integer> keys = episodeMap.keySet();

                        // 上次播放的组和下标
                        String cacheLinkKey = "media_play_group_tzy_" + playParam.mMovieId;
                        // The restore point is kept per movie id as a group key and an index
                        // inside that group, both defaulting to 0.
                        String cacheIndexKey = "media_play_index_tzy_" + playParam.mMovieId;

                        // lastGroupId holds the saved group key and lastGroup the saved index
                        // within that group.
                        int lastGroupId = SpUtils.getInt(cacheLinkKey, 0);
                        int lastGroup = SpUtils.getInt(cacheIndexKey, 0);

                        for (Integer key : keys) {
                            // With no saved group, the first group key seen becomes the target, so
                            // a first visit lands on the first group.
                            if (lastGroupId == 0) {
                                lastGroupId = key;
                            }

                            View itemView = View.inflate(currentActivity, R.layout.item_movie_episodes_list, null);
                            // 组名
                            TextView episodeGroupName = itemView.findViewById(R.id.tv_episodes_group);
                            // 是否有注释
                            ImageView imageView = itemView.findViewById(R.id.iv_episodes_hint);
                            // 剧集子项
                            RecyclerView mediaEpisodesList = itemView.findViewById(R.id.rv_movie_episodes);

                            // A failure while building one group is reported and the loop goes on
                            // with the next group.
                            try {
                                final List<MediaEpisodesBean> episodeGroupList = episodeMap.get(key);
                                String episodeNameWrap = nameMap.get(key);
                                // The hint icon is shown or hidden from the group name; a null
                                // name hides it.
                                if (episodeNameWrap != null && (episodeNameWrap.contains("") || (episodeNameWrap.contains("fengxing") || episodeNameWrap.contains("waijudi")))) {
                                    imageView.setVisibility(View.VISIBLE);
                                } else {
                                    imageView.setVisibility(View.GONE);
                                }
                                // 展示组信息
                                episodeGroupName.setText("" + (cacheIndex + 1) + "");

                                // 集数组信息
                                MediaEpisodesAdapter episodesAdapter =
                                        new MediaEpisodesAdapter(locationApp, episodeGroupList);
                                // Each group gets its own horizontal list and adapter over its
                                // sublist, which holds the same episode objects as episodeList, so
                                // state selectEpisode sets on an episode is seen through both.
                                mediaEpisodesList
                                        .setLayoutManager(
                                                new LinearLayoutManager(
                                                        locationApp,
                                                        RecyclerView.HORIZONTAL,
                                                        false
                                                )
                                        );
                                mediaEpisodesList.setAdapter(episodesAdapter);
                                episodesAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MediaEpisodesBean, MediaEpisodesAdapter.EpisodeViewHolder>() {
                                    @Override
                                    public void onItemClick(MediaEpisodesBean itemModel, MediaEpisodesAdapter.EpisodeViewHolder objectHolder, int position, int cacheIndex) {
                                        // 记录最后播放的组和下标
                                        itemModel.setLastPlayGroup(itemModel.getEpisodeGroup());
                                        // A tap stores the group key and the tapped position on
                                        // the episode before selecting it, and selectEpisode saves
                                        // those two numbers as the restore point.
                                        itemModel.setLastPlayIndex(position);
                                        selectEpisode(itemModel, true);
                                    }
                                });

                                // Adapters are keyed by group so selectEpisode can redraw all of
                                // them.
                                episodeAdapters.put(key, episodesAdapter);
                                episodeGroupLayout.addView(itemView);

                                // For the saved group, scrolls to the saved index and selects that
                                // episode if the index is still in range. Example: saved group 7,
                                // index 4, but group 7 now has 3 episodes, so nothing is restored
                                // here and the first episode plays instead.
                                if (key == lastGroupId) {
                                    mediaEpisodesList.scrollToPosition(lastGroup);
                                    if (episodeGroupList != null && episodeGroupList.size() > lastGroup) {
                                        // 播放上次记录的分集
                                        playedStatus = true;
                                        // The restored episode gets the same group and index
                                        // again, so selectEpisode writes back the same restore
                                        // point.
                                        episodeGroupList.get(lastGroup).setLastPlayGroup(key);
                                        episodeGroupList.get(lastGroup).setLastPlayIndex(lastGroup);
                                        selectEpisode(episodeGroupList.get(lastGroup), false);
                                    }
                                }
                            } catch (Exception e) {
                                ErrorReporter.report(e);
                            }
                            ++cacheIndex;
                        }
                        // 如果没有播过，启动播放第一集
                        if (!playedStatus && !episodeList.isEmpty()) {
                            // Without a restored episode, playback starts from the first entry of
                            // the whole list.
                            MediaEpisodesBean firstEpisode = episodeList.get(0);
                            selectEpisode(firstEpisode, false);
                        }
                        // 显示集数信息
                        episodeCountText.setText("" + episodeList.size() + "" + keys.size() + "");
                    }

                    // Both endings close the waiting dialog opened at the start.
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 添加影剧播放记录
     */
    public final void uploadPlayRecord(final int movieId, final String movieName, final int episodeId, final String episodeName) {
        // The mapping value is a HashUtils digest of the Android id, the user id and the movie id
        // when a user and a detail exist, and is sent empty otherwise; the upload result is
        // ignored.
        UserBean userBean = UserModel.getInstance().userModel;
        String convertInfo = "";
        if (userBean != null && detailBean != null) {
            convertInfo = HashUtils.digest(UserModel.getInstance().getAndroidId(locationApp) + userBean.getId() + movieId);
        }

        final HashMap<String, Object> paramsMap = this.buildParamMap();
        paramsMap.put("mediaId", movieId);
        paramsMap.put("mediaName", movieName);
        paramsMap.put("episodeId", episodeId);
        paramsMap.put("episodeName", episodeName);
        paramsMap.put("mappingInfo", convertInfo);
        getApiService()
                .addPlayRecord(paramsMap)
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.main())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<Object> baseResponse) {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        // do nothing
                    }

                    @Override
                    public void onComplete() {
                        // do nothing
                    }
                });
    }

    /**
     * 选择分集并开始播放
     */
    public final void selectEpisode(final MediaEpisodesBean col, boolean fromClick) {
        // The outer try reports any exception, and the finally block logs the play state even when
        // the method returns early.
        try {
            if (detailBean == null) {
                return;
            }

            if (col == null) {
                return;
            }

            // 记录当前播放的分集
            currentEpisode = col;
            // The old stream is released before anything else, so switching episodes stops the
            // previous playback first.
            if (videoView != null) {
                videoView.release();
            }

            // 设置最后一次播放的组和下标
            playGroupKey = (currentEpisode.getLastPlayGroup() + "-" + currentEpisode.getLastPlayIndex());
            // 取消其他分集的选中
            for (MediaEpisodesBean chapter : this.episodeList) {
                // Exactly one non-null episode stays chosen: all are cleared, the current one is
                // set, and each group adapter is redrawn.
                if (chapter == null) {
                    continue;
                }
                chapter.setChoose(false);
            }
            currentEpisode.setChoose(true);
            if (mosaicView != null) {
                mosaicView.setVisibility(currentEpisode.isShowMosaic() ? View.VISIBLE : View.GONE);
            }
            // 刷新列表
            for (MediaEpisodesAdapter episodesAdapter : episodeAdapters.values()) {
                if (episodesAdapter == null) {
                    continue;
                }
                episodesAdapter.notifyDataSetChanged();
            }
            // 显示播放名字
            final String episodeNum = currentEpisode.getEpisodeNum();
            // An all-digit episode number is added to the detail name; anything else leaves the
            // bare name. The empty check matters because TextUtils.isDigitsOnly accepts an empty
            // string.
            if (!TextUtils.isEmpty(episodeNum) && TextUtils.isDigitsOnly(episodeNum)) {
                String episodeNumWrap = "" + episodeNum + "";
                playTitle = detailBean.getName() + " " + episodeNumWrap;
            } else {
                playTitle = detailBean.getName();
            }

            // 修改名字
            updateTitle();

            if (playParam == null) {
                return;
            }

            // A play record is uploaded for each selection, restored or tapped.
            uploadPlayRecord(
                    detailBean.getId(),
                    detailBean.getName(),
                    currentEpisode.getId(),
                    currentEpisode.getName()
            );

            // 服务器解析地址
            final String serverChangeUrl = currentEpisode.getServerChangeUrl();
            // A new selection starts with a zero retry count; an episode that already carries a
            // server URL plays it directly, otherwise the server is asked to convert.
            convertRetryCount = 0;
            if (TextUtils.isEmpty(serverChangeUrl)) {
                requestPlayUrl();
            } else {
                startPlay(serverChangeUrl);
            }

            // These keys match the ones read in requestMediaDetail; they are written after
            // playback is started, even if the conversion later fails.
            String cacheLinkKey = "media_play_group_tzy_" + playParam.mMovieId;
            String cacheIndexKey = "media_play_index_tzy_" + playParam.mMovieId;
            // 记录播放的组
            SpUtils.putInt(cacheLinkKey, currentEpisode.getLastPlayGroup());
            // 记录播放集数
            SpUtils.putInt(cacheIndexKey, currentEpisode.getLastPlayIndex());
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            uploadPlayLog();
        }
    }

    /**
     * 解析播放地址
     */
    public final void parsePlayUrl(final AmjPlayUrlParams playUrlParams) {
        // Fetches the page named in the params and extracts the playable address, through the
        // server or a regex. Each failure increments convertRetryCount and calls this method
        // again; once the count is above 3 it stops, so at most four fetches run, for counts 0, 1,
        // 2 and 3.
        if (this.isDestroyedOrFinishing()) {
            return;
        }

        // 上传转换失败次数
        if (convertRetryCount != 0) {
            // A non-zero count means this call is a retry, and the count so far is reported.
            EventTracker.onEvent(locationApp, "AMJ_MOVIE_URL_CONVERT", "" + convertRetryCount);
        }

        // Without an episode or params there is nothing to fetch, so the player gets an empty URL.
        if (currentEpisode == null) {
            startPlay("");
            return;
        }

        if (playUrlParams == null) {
            startPlay("");
            return;
        }

        // The limit is checked after the null guards, so an exhausted retry returns without
        // starting anything.
        if (convertRetryCount > 3) {
            return;
        }

        // 开启解析
        setParsing(true);
        // The page address comes from the params; an empty one ends the attempt without a retry.
        String originalPlayUrl = playUrlParams.getUrlExchangeM3u8ForAll();
        if (TextUtils.isEmpty(originalPlayUrl)) {
            return;
        }
        // The params' header map is copied and sent with the request for the page.
        HashMap<String, String> headerUrlMap = new HashMap<>(playUrlParams.getHeaderUrlMap());
        getApiService()
                .getUrl(headerUrlMap, originalPlayUrl)
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.main())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        EventTracker.onEvent(locationApp, "AMJ_MOVIE_URL_CONVERT", "");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            if (isDestroyedOrFinishing()) {
                                return;
                            }

                            // A missing or empty body counts as a failed attempt and retries.
                            if (responseBody == null) {
                                convertRetryCount++;
                                parsePlayUrl(playUrlParams);
                                return;
                            }

                            // OkHttp's string() reads the whole page into one string.
                            String htmlPageStr = responseBody.string();
                            if (TextUtils.isEmpty(htmlPageStr)) {
                                convertRetryCount++;
                                parsePlayUrl(playUrlParams);
                                return;
                            }
                            // 交给服务器解析
                            if (playUrlParams.isNeedServerParse()) {
                                // Server parsing sends the whole page as originalData; its reply
                                // goes through handleConvertResponse like a normal conversion, so
                                // it can start playback or a new parse.
                                final HashMap<String, Object> paramsMap = buildParamMap();
                                paramsMap.put("originalData", htmlPageStr);

                                getApiService()
                                        .parseM3u8Data(paramsMap)
                                        .compose(SchedulerUtils.io())
                                        .compose(SchedulerUtils.main())
                                        .subscribe(new Observer<BaseResponse<ConvertM3u8Bean>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                // 开启解析
                                                setParsing(true);
                                            }

                                            @Override
                                            public void onNext(BaseResponse<ConvertM3u8Bean> convertM3u8BeanBaseResponse) {
                                                try {
                                                    handleConvertResponse(convertM3u8BeanBaseResponse);
                                                } catch (Exception e) {
                                                    ErrorReporter.report(e);
                                                } finally {
                                                    setParsing(false);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                ErrorReporter.report(e);
                                                setParsing(false);
                                            }

                                            @Override
                                            public void onComplete() {
                                                setParsing(false);
                                            }
                                        });

                                return;
                            }
                            // 通过正则去获取播放地址进行播放
                            Pattern p = Pattern.compile(playUrlParams.getM3u8Regular());
                            // The pattern must have a first capture group holding the URL; the
                            // first match starts playback, and no match counts as a failed
                            // attempt.
                            Matcher m = p.matcher(htmlPageStr);
                            if (m.find()) {
                                EventTracker.onEvent(locationApp, "AMJ_MOVIE_URL_CONVERT", "");
                                // 播放M3u8地址
                                String playUrl = m.group(1);
                                startPlay(playUrl);
                            } else {
                                convertRetryCount++;
                                parsePlayUrl(playUrlParams);
                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        } finally {
                            setParsing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors also count as failed attempts and retry.
                        ErrorReporter.report(e);
                        try {
                            convertRetryCount++;
                            parsePlayUrl(playUrlParams);
                        } catch (Exception ex) {
                            ErrorReporter.report(ex);
                        } finally {
                            setParsing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        setParsing(false);
                    }
                });
    }

    /**
     * 处理播放地址转换结果
     */
    public final boolean handleConvertResponse(@NonNull BaseResponse<ConvertM3u8Bean> baseResponse) {
        // Applies one conversion result to the shared play state. Missing data triggers a new
        // requestPlayUrl, which clears headers and comic pages; real data stores mosaic params,
        // comic pages, skipPlayType and the ban flag before choosing what to do.
        if (isDestroyedOrFinishing()) {
            return true;
        }

        setParsing(false);

        if (baseResponse == null) {
            return true;
        }

        // A failed response shows the server message and leaves the previous play state in place.
        if (!baseResponse.isSuccess()) {
            showLongToast(baseResponse.getMsg());
            return true;
        }

        ConvertM3u8Bean data = baseResponse.getData();
        if (data == null) {
            convertRetryCount++;
            requestPlayUrl();
            return true;
        }

        // Real data resets the retry count, so a page parse started from here gets its own four
        // attempts.
        convertRetryCount = 0;
        if (mosaicView != null) {
            mosaicView.setMosaicParams(data.getMosaicParams());
        }

        // 漫画设置
        List<ChapterPicsBean> chapterPicsBeans = data.getComicPicList();
        // Comic pages are appended, so they build up until requestPlayUrl clears them.
        if (chapterPicsBeans != null) {
            comicPics.addAll(chapterPicsBeans);
        }
        int skipPlayType = data.getSkipPlayType();
        // 记录影片状态
        this.skipPlayType = skipPlayType;
        // 是否被权限禁用了
        accessBan = data.isAccessBan();
        // A banned result stops here before headers or URLs change.
        if (accessBan) {
            return true;
        }
        Map<String, String> headerWebMap = data.getHeaderWebMap();
        if (headerWebMap != null) {
            webHeaderMap.putAll(headerWebMap);
        }

        Map<String, String> headerM3u8Map = data.getHeaderM3u8Map();
        if (headerM3u8Map != null) {
            m3u8HeaderMap.putAll(headerM3u8Map);
        }

        String finalPlayUrl = data.getFinalPlayUrl();

        // Types 3, 4, 5 and 6 keep the final URL for the web-play paths, and getPlayJudgeType
        // turns each into its own code.
        if (skipPlayType == 5
                || skipPlayType == 3
                || skipPlayType == 4
                || skipPlayType == 6
        ) {
            webPlayUrl = finalPlayUrl;
            webPlayTitle = detailBean.getName();
            return true;
        }

        // 清空数据
        webPlayUrl = "";
        // Other types drop the web address; type 2 then stops without starting playback.
        webPlayTitle = "";

        if (skipPlayType == 2) {
            return true;
        }

        // Type 1 is native playback: with no final URL but page params, the page parse runs with a
        // reset count; otherwise startPlay gets the final URL, which may be empty.
        if (skipPlayType == 1) {
            if (TextUtils.isEmpty(finalPlayUrl) && data.getAmjPlayUrlParams() != null) {
                convertRetryCount = 0;
                parsePlayUrl(data.getAmjPlayUrlParams());
            } else {
                startPlay(finalPlayUrl);
            }
            return false;
        }

        // Any type not handled above, including 0, counts as a ban.
        accessBan = true;
        return false;
    }

    /**
     * 开始播放
     */
    public void startPlay(String originalPlayUrl) {
        // Loads one URL into the player: it resets the retry count, releases the current stream,
        // applies the m3u8 headers if there are any, installs a PlayPositionCache as progress
        // manager and prepares. The cache key joins playTitle, movie id and playGroupKey with
        // underscores, so each group and index of a title gets its own key.
        if (this.isDestroyedOrFinishing()) {
            return;
        }

        try {
            convertRetryCount = 0;
            if (this.videoView == null) {
                return;
            }

            if (TextUtils.isEmpty(originalPlayUrl)) {
                originalPlayUrl = "";
            }

            videoView.setCashKey(playTitle + "_" + playParam.mMovieId + "_" + playGroupKey);
            // Releasing before setUrl makes the new address replace the old stream.
            videoView.release();
            // 添加请求头
            if (m3u8HeaderMap == null || m3u8HeaderMap.isEmpty()) {
                videoView.setUrl(originalPlayUrl);
            } else {
                videoView.setUrl(originalPlayUrl, m3u8HeaderMap);
            }
            // 记录播放位置
            videoView.setProgressManager(new PlayPositionCache());
            videoView.prepare();
            // Any exception in this block, including one from reading currentEpisode, is printed
            // and otherwise ignored.
            Map<String, String> params = EventTracker.newParams();
            params.put("", playParam.mMovieName + "-" + currentEpisode.getEpisodeNum() + "-" + currentEpisode.getEpisodeGroupName() + "-" + originalPlayUrl);
            EventTracker.onEvent(AppContext.getContext(), "USER_MEDIA_DETAIL", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传播放日志：影片、分集和播放器状态（选集后、播放出错时）
     */
    public final void uploadPlayLog() {
        // Needs both the parameters and an episode; the value joins movie name, episode number and
        // whether the player is in a playback state, so movie Name at episode 3 gives Name-3-true.
        if (playParam == null || currentEpisode == null) {
            return;
        }
        Map<String, String> params = EventTracker.newParams();
        params.put("play_log_v1", playParam.mMovieName + "-" + currentEpisode.getEpisodeNum()
                + "-" + (videoView != null && videoView.isInPlaybackState()));
        EventTracker.onEvent(AppContext.getContext(), "USER_MEDIA_DETAIL", params);
    }

    // 副标题、标签、编剧（AmjDetailActivity_ 在主线程调用）
    public void setSubtitle(String subtitle) {
        subNameText.setText(subtitle);
    }

    public void setItemName(String itemName) {
        tagText.setText(itemName);
    }

    public void setScriptwriter(String scriptwriter) {
        scriptWriterText.setText(scriptwriter);
    }

    // 长按片名：重新取用户信息与配置（会员状态可能已变）
    public void onMovieNameLongClick() {
        UserModel.getInstance().reRequestConfig(null, null);
    }

    // 登录页返回（请求码 4814）：登录后重新取播放地址
    public void onLoginResult(int resultCode) {
        // Only an OK result with a logged-in user starts a new conversion for the current episode.
        if (resultCode == RESULT_OK && UserModel.getInstance().isLogin()) {
            requestPlayUrl();
        }
    }

    // 显示线路图标提示
    public void toggleLineHint() {
        // Flips the hint between visible and gone; an invisible hint counts as not visible and
        // becomes visible.
        if (lineHintView == null) {
            return;
        }

        if (lineHintView.getVisibility() == View.VISIBLE) {
            lineHintView.setVisibility(View.GONE);
        } else {
            lineHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查更新，按配置预先申请权限
     */
    public void checkAppUpdate() {
        // Starts the automatic update check. Only its failure callback acts, asking CsjSdkManager
        // for permissions when configPreLoadLocation is on; the other callbacks are empty.
        if (this.isDestroyedOrFinishing()) {
            return;
        }

        AppUpdateChecker.checkUpdateAuto(AppContext.getContext(), new AppUpdateChecker.UpdateCallback() {
            @Override
            public void onFailed(String newAppDownloadUrl) {
                if (UserModel.getInstance().configPreLoadLocation) {
                    CsjSdkManager.getInstance().requestPermissionIfNecessary(currentActivity);
                }
            }

            @Override
            public void onParsing() {

            }

            @Override
            public void onMessage(String msg) {
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onRequestFinished() {

            }
        });
    }

    /**
     * 加载视频解析地址
     */
    public final void requestPlayUrl() {
        // Asks the server to convert the current episode's addresses. It shares the retry limit
        // with parsePlayUrl: above 3 it stops, and each network error increments the count and
        // calls this method again.
        if (isDestroyedOrFinishing()) {
            return;
        }

        // With no episode the player gets an empty URL.
        if (currentEpisode == null) {
            startPlay("");
            return;
        }

        if (convertRetryCount > 3) {
            return;
        }

        // 开启解析
        setParsing(true);
        // 还原数据
        skipPlayType = 0;
        // The previous result is wiped before the request so stale headers, comic pages or a ban
        // do not carry over to the new episode.
        accessBan = false;
        webHeaderMap.clear();
        m3u8HeaderMap.clear();
        comicPics.clear();
        final HashMap<String, Object> paramsMap = buildParamMap();
        // Reads detailBean without a null check, so callers must run this only after the detail
        // has loaded, as selectEpisode does.
        paramsMap.put("authorize", UserModel.getInstance().checkMediaStatus(detailBean));
        paramsMap.put("movieId", detailBean.getId());
        paramsMap.put("mediaStatus", detailBean.getStatus());
        paramsMap.put("episodeGroupBan", detailBean.getEpisodeGroupBan());
        paramsMap.put("episodeId", currentEpisode.getId());
        paramsMap.put("episodeGroup", currentEpisode.getEpisodeGroup());
        paramsMap.put("episodeStatus", currentEpisode.getStatus());
        paramsMap.put("episodeGroupName", currentEpisode.getEpisodeGroupName());
        paramsMap.put("playUrl", currentEpisode.getPlayUrl());
        paramsMap.put("", currentEpisode.getH5PlayUrl());
        paramsMap.put("pcPlayUrl", currentEpisode.getPcPlayUrl());

        getApiService()
                .convertPlayUrl(paramsMap)
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.main())
                .subscribe(new Observer<BaseResponse<ConvertM3u8Bean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<ConvertM3u8Bean> convertM3u8BeanBaseResponse) {
                        try {
                            // Success goes through handleConvertResponse, which may start
                            // playback, start a page parse, or call this method again when data is
                            // missing.
                            handleConvertResponse(convertM3u8BeanBaseResponse);
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        } finally {
                            setParsing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // 重试
                            convertRetryCount++;
                            requestPlayUrl();
                            setParsing(false);
                        } catch (Exception ex) {
                            ErrorReporter.report(ex);
                        } finally {
                            setParsing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        setParsing(false);
                    }
                });
    }

    // 激励视频提示
    public final void showRewardHint() {
        // When the config asks for it, a three-button dialog offers the ad, the recharge page
        // (only with recharge configured) or cancel, which opens recharge only if forced
        // recommendation is also on; each action that gets past its checks stores
        // reward_video_hint_tzy as true. Without the config the ad is shown at once.
        if (UserModel.getInstance().configShowRewardHint) {
            EventTracker.onEvent(AppContext.getContext(), "REWARD_VIDEO_HINT", "触发展示提示框");
            String msg = UserModel.getInstance().configVipRecharge ? "会员可减免一切广告，超多特权，尊享VIP全家桶！" : "";

            AppDialogs.showThreeButtonDialog(currentActivity, msg, getSafeString(R.string.text_video_hint), "",
                    (UserModel.getInstance().configVipRecharge ? "" : ""),
                    "", new Runnable() {
                        @Override
                        public void run() {
                            EventTracker.onEvent(AppContext.getContext(), "REWARD_VIDEO_HINT", "同意展示激励视频");
                            // 记住这个操作
                            SpUtils.putBoolean("reward_video_hint_tzy", true);
                            showRewardAd();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // 不进行会员提醒
                            if (!UserModel.getInstance().configVipRecharge) {
                                return;
                            }
                            if (ActivityUtils.isActivityFinished(currentActivity)) {
                                return;
                            }
                            VipRechargeActivity_.intentBuilder(currentActivity)
                                    .originalText("vip_reward")
                                    .start();
                            EventTracker.onEvent(AppContext.getContext(), "REWARD_VIDEO_HINT", "查看会员页面");
                            // 记住这个操作
                            SpUtils.putBoolean("reward_video_hint_tzy", true);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            EventTracker.onEvent(AppContext.getContext(), "REWARD_VIDEO_HINT", "");
                            // 不进行会员提醒
                            if (!UserModel.getInstance().configVipRecharge) {
                                return;
                            }
                            if (ActivityUtils.isActivityFinished(currentActivity)) {
                                return;
                            }
                            // 不需要进行会员推荐
                            if (!UserModel.getInstance().configForceVipRecommend) {
                                return;
                            }
                            VipRechargeActivity_.intentBuilder(currentActivity)
                                    .originalText("cancel_reward")
                                    .start();
                            // 记住这个操作
                            SpUtils.putBoolean("reward_video_hint_tzy", true);
                        }
                    }
            );
        } else {
            EventTracker.onEvent(AppContext.getContext(), "REWARD_VIDEO_HINT", "不需要展示提示框");
            showRewardAd();
        }
    }

    // 展示激励视频
    public final void showRewardAd() {
        // Does nothing while no reward ad exists; the show label carries the current playTitle.
        if (rewardAd != null) {
            rewardAd.show(currentActivity, "play video : " + playTitle);
        }
    }

    // 获取播放判定类型
    public final int getPlayJudgeType() {
        // Turns the state into a play code. Missing parameters, detail or episode give 2 for
        // ad-free users and 0 otherwise; parsing gives 2. For media passing checkMediaStatus: a
        // ban gives 4, skip types 3, 5, 4 and 6 give 5, 7, 6 and 8, else 3 when the player is
        // missing or in a playback state and 2 when not. Media failing the check get 4.
        if (playParam == null) {
            return !UserModel.getInstance().isShowAd() ? 2 : 0;
        }

        // 影片数据没有
        if (detailBean == null) {
            return !UserModel.getInstance().isShowAd() ? 2 : 0;
        }

        // 分集数据没有
        if (currentEpisode == null) {
            return !UserModel.getInstance().isShowAd() ? 2 : 0;
        }

        // Parsing is checked before the media checks, so a tap during conversion cannot reach the
        // skip-type codes.
        if (parsing) {
            return 2;
        }

        if (UserModel.getInstance().checkMediaStatus(detailBean)) {
            if (accessBan) {
                return 4;
            }
            // 服务器控制的
            if (skipPlayType == 3) {
                return 5;
            }

            if (skipPlayType == 5) {
                return 7;
            }

            if (skipPlayType == 4) {
                return 6;
            }

            if (skipPlayType == 6) {
                return 8;
            }

            final boolean set = (videoView == null || videoView.isInPlaybackState());
            return set ? 3 : 2;
        }

        return 4;
    }

    // 强制推荐会员弹窗
    public void showVipForceDialog() {
        // Allows one attempt per 5 seconds, and the time is stored before the other checks, so
        // even an attempt that shows nothing blocks the next one: a call at 0 ms from a VIP and
        // another at 3000 ms both return without a dialog.
        if (System.currentTimeMillis() - lastForceDialogTime < 5000L) {
            return;
        }

        lastForceDialogTime = System.currentTimeMillis();
        if (UserModel.getInstance().isVip()) {
            return;
        }

        // The dialog needs a non-VIP user, forced recommendation, an enabled recommend model with
        // a force text, recharge configured, and a playing player.
        if (!UserModel.getInstance().configForceVipRecommend) {
            return;
        }

        VipRecommendModel vipRecommendModel = UserModel.getInstance().vipRecommendModel;
        if (vipRecommendModel == null || !vipRecommendModel.isEnable() || !UserModel.getInstance().configVipRecharge) {
            return;
        }

        String playEndRecommend = vipRecommendModel.getPlayForce();
        if (TextUtils.isEmpty(playEndRecommend)) {
            return;
        }

        if (videoView == null) {
            return;
        }

        if (!videoView.isPlaying()) {
            return;
        }

        // Reports a media play and a USER_WECHAT_PAY dialog event before the dialog appears.
        uploadPlayStatistics(1, 0, 0, 0, 0);

        Map<String, String> params = EventTracker.newParams();
        params.put("dialog_v1", "media_success");
        EventTracker.onEvent(AppContext.getContext(), "USER_WECHAT_PAY", params);

        // The force text is a format template filled with the media name; both buttons open the
        // recharge page, with different origin tags.
        AppDialogs.showHintDialog(currentActivity, String.format(playEndRecommend, detailBean.getName()),
                "", "", "",
                new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityUtils.isActivityFinished(currentActivity)) {
                            return;
                        }

                        VipRechargeActivity_.intentBuilder(currentActivity)
                                .originalText("media_success_click")
                                .start();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityUtils.isActivityFinished(currentActivity)) {
                            return;
                        }

                        VipRechargeActivity_.intentBuilder(currentActivity)
                                .originalText("media_success_cancel")
                                .start();
                    }
                }
        );
    }

    /**
     * Picks one of three dialogs after a refused or failed play. Non-VIP users with an enabled
     * recommend model and recharge configured get the recharge pitch. Otherwise VIPs, or users
     * without a download model showing limit text, get the ban-text dialog, and the rest get the
     * notify dialog with the play-limit text.
     */
    public final void showVipRecommendDialog() {
        try {
            // 获取到播放推荐
            VipRecommendModel vipRecommendModel = UserModel.getInstance().vipRecommendModel;
            DownloadAppModel downloadAppModel = UserModel.getInstance().downloadAppModel;
            // This branch covers VIPs and every case where the recharge pitch cannot be shown.
            if (UserModel.getInstance().isVip() || vipRecommendModel == null || !vipRecommendModel.isEnable() || !UserModel.getInstance().configVipRecharge) {
                if (UserModel.getInstance().isVip() || downloadAppModel == null || !downloadAppModel.isShowLimitText()) {
                    String referralCode = "";
                    if (vipRecommendModel != null && vipRecommendModel.isEnable()) {
                        referralCode = vipRecommendModel.getMediaBanText();
                    }
                    String mappingInfo = "";
                    String playMappingInfo;
                    // Only VIPs with an enabled model get mapping info. When the template is
                    // non-empty and user and detail exist, the same digest uploadPlayRecord builds
                    // goes into the template through String.format.
                    if (UserModel.getInstance().isVip() && vipRecommendModel != null && vipRecommendModel.isEnable()) {
                        // 映射参数
                        playMappingInfo = vipRecommendModel.getMediaMappingInfo();
                        UserBean userBean = UserModel.getInstance().userModel;
                        if (!TextUtils.isEmpty(playMappingInfo) && userBean != null && detailBean != null) {
                            mappingInfo = HashUtils.digest(UserModel.getInstance().getAndroidId(locationApp) + userBean.getId() + detailBean.getId());
                            playMappingInfo = String.format(playMappingInfo, mappingInfo);
                        }
                    } else {
                        playMappingInfo = "";
                    }

                    final String mappingInfoWrap = mappingInfo;
                    AppDialogs.showHintDialog(currentActivity, referralCode, playMappingInfo,
                            TextUtils.isEmpty(mappingInfo) ? "" : "",
                            "", new Runnable() {
                                @Override
                                public void run() {
                                    // With no mapping info, confirm reopens this media's detail
                                    // page; with it, the value is copied to the clipboard for
                                    // support.
                                    if (TextUtils.isEmpty(mappingInfoWrap)) {
                                        UserModel.getInstance().startAmjDetailActivity(AmjDetailActivity.this, detailBean);
                                    } else {
                                        ClipboardUtils.copy(currentActivity, "mediaInfo", mappingInfoWrap);
                                        ToastUtils.showShortToast("复制成功，请联系在线客服");
                                    }
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    // 联系客服
                                    AppDialogs.showQuestionnaireDialog(currentActivity, "", new Runnable() {
                                        @Override
                                        public void run() {
                                            // do nothing
                                        }
                                    }, new Runnable() {
                                        @Override
                                        public void run() {
                                            // do nothing
                                        }
                                    });
                                }
                            }
                    );
                } else {
                    // 下载地址限制
                    String playLimitText = downloadAppModel.getPlayLimitText();
                    // The limit text is a format template filled with the media name; an empty one
                    // is passed on unformatted.
                    if (!TextUtils.isEmpty(playLimitText)) {
                        playLimitText = String.format(playLimitText, "" + detailBean.getName() + "");
                    }

                    showNotifyDialog(this.pageName, playLimitText);
                }
            } else {
                // Non-VIP pitch: reports the dialog event and fills the play recommendation with
                // the media name; cancel opens recharge only when forced recommendation is on.
                Map<String, String> params = EventTracker.newParams();
                params.put("dialog_v1", "play");
                EventTracker.onEvent(AppContext.getContext(), "USER_WECHAT_PAY", params);

                AppDialogs.showHintDialog(currentActivity, String.format(vipRecommendModel.getPlayRecommend(), "" + detailBean.getName() + ""),
                        vipRecommendModel.getPlaySub(), "", "",
                        new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityUtils.isActivityFinished(currentActivity)) {
                                    return;
                                }

                                VipRechargeActivity_.intentBuilder(currentActivity)
                                        .originalText("no_play")
                                        .start();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityUtils.isActivityFinished(currentActivity)) {
                                    return;
                                }
                                // 不需要进行会员推荐
                                if (!UserModel.getInstance().configForceVipRecommend) {
                                    return;
                                }

                                VipRechargeActivity_.intentBuilder(currentActivity)
                                        .originalText("cancel_play")
                                        .start();
                            }
                        }
                );
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Shows the recommendation dialog only to a VIP whose media fails checkMediaStatus.
     */
    public void checkRecommendVipDialog() {
        if (!UserModel.getInstance().isVip() || UserModel.getInstance().checkMediaStatus(detailBean)) {
            return;
        }

        // 是vip就进行提示
        showVipRecommendDialog();
    }

    /**
     * Sends five 0/1 counters to the server and ignores the reply; each call in this class sets
     * exactly one of them to 1.
     */
    public final void uploadPlayStatistics(int autoPlay, int webPlay, int comicPlay, int stopPlay, int errorPlay) {
        final HashMap<String, Object> paramsMap = buildParamMap();
        paramsMap.put("playMedia", autoPlay);
        paramsMap.put("playWeb", webPlay);
        paramsMap.put("playComic", comicPlay);
        paramsMap.put("authFail", stopPlay);
        paramsMap.put("playError", errorPlay);
        getApiService()
                .reportPlayStatus(paramsMap)
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.main())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<Object> baseResponse) {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        // do nothing
                    }

                    @Override
                    public void onComplete() {
                        // do nothing
                    }
                });
    }

    /**
     * VIPs get an unsupported-device toast; everyone else gets the notify dialog.
     */
    public final void onScreenCast() {
        if (UserModel.getInstance().isVip()) {
            showLongToast("抱歉，您的机型暂不支持投屏，我们将在下版本丰富机型");
        } else {
            showNotifyDialog(pageName, null);
        }
    }

    /**
     * Hides the pause image and resumes only if the player is paused.
     */
    public void onPauseImageClick() {
        if (pauseImage != null) {
            pauseImage.setVisibility(View.GONE);
        }
        if (videoView != null && videoView.isPaused()) {
            this.videoView.start();
        }
    }

    /**
     * With recharge configured this opens the settings page; otherwise it shows the questionnaire
     * dialog with no-op actions.
     */
    public void onSettingClick() {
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

    /**
     * Reads videoView without a null check, so it assumes the player still exists.
     */
    public final void showHeadset() {
        if (headsetView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            headsetView.setVisibility(View.VISIBLE);
        } else {
            showLongToast("影剧还未开始播放");
        }
    }

    /**
     * Without recharge configured, the VIP text leads to settings instead of the recharge page.
     */
    public void onVipTextClick() {
        if (ActivityUtils.isActivityFinished(currentActivity)) {
            return;
        }
        if (UserModel.getInstance().configVipRecharge) {
            VipRechargeActivity_.intentBuilder(currentActivity).originalText("text_detail").start();
        } else {
            AppSettingActivity_.intentBuilder(currentActivity).start();
        }
    }

    /**
     * The player gets the back press first, and the activity handles it only when the player does
     * not consume it.
     */
    @Override
    public void onBackPressed() {
        if (videoView == null || !videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Cancels pending UI-thread tasks registered under these ids, drops the episode state,
     * releases the player, clears its listeners and nulls it, and releases the reward ad before
     * the base teardown.
     */
    @Override
    public void onDestroy() {
        org.androidannotations.api.UiThreadExecutor.cancelAll("requestRecommitList");
        org.androidannotations.api.UiThreadExecutor.cancelAll("requestPermissionIfNecessary");
        org.androidannotations.api.UiThreadExecutor.cancelAll("checkRecommendVipDialog");
        episodeList.clear();
        episodeAdapters.clear();
        if (videoView != null) {
            videoView.release();
            this.videoView.clearListenerAndController();
            this.videoView = null;
        }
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
    public void onResume() {
        super.onResume();
    }

    /**
     * The player is paused on stop; onPause only calls the base method and leaves playback
     * running.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.pause();
        }
    }
}
