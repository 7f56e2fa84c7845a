/*
 * Shows a comic title's detail screen. It fetches the title's details with its episodes, fills the
 * metadata views, builds one horizontal episode row per episode group, and makes one episode
 * current, restoring the group and index saved for this title in shared preferences. Making an
 * episode current through playEpisode resets retries, asks loadPlayUrl for that episode's picture
 * list into comicPics, reports the play and saves the selection. playComic then checks login, VIP
 * status and that comicPics is not empty before opening the reader with those pictures. Related
 * titles, tag chips, the collect state, the VIP and limit dialogs, analytics events and a reward
 * video ad all use the same movieDetail and playParam state, and playParam must be set before
 * initViews, which finishes the activity when it is null.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.ad.AdController;
import com.velmeria.ad.AdManager;
import com.velmeria.ad.CsjSdkManager;
import com.velmeria.ad.RewardVideoCallback;
import com.velmeria.amj.adapter.AmjDetailAdapter;
import com.velmeria.amj.adapter.EpisodeAdapter;
import com.velmeria.amj.adapter.MovieTagAdapter;
import com.velmeria.amj.bean.ChapterPicsBean;
import com.velmeria.amj.bean.ConvertM3u8Bean;
import com.velmeria.amj.bean.DownloadAppModel;
import com.velmeria.amj.bean.MediaPlayParamBean;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.bean.VipRecommendModel;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.engine.AppUpdateChecker;
import com.velmeria.amj.engine.EngineCallback;
import com.velmeria.amj.engine.ShareEngine;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.bean.MediaEpisodesBean;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;
import com.velmeria.amj.tzyCommon.utils.ClipboardUtils;
import com.velmeria.amj.tzyCommon.utils.EncryptUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.SpUtils;
import com.velmeria.amj.tzyCommon.utils.ToastUtils;
import com.velmeria.amj.ui.activity.BaseRestActivity;
import com.velmeria.amj.ui.activity.NaviMovieActivity_;
import com.velmeria.amj.ui.activity.SearchMediaActivity_;
import com.velmeria.amj.ui.activity.comic.EpisodeComicReaderActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;
import com.tendcloud.tenddata.TalkingDataSDK;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Most view fields are used directly by initViews and the detail callback, so they have to be
 * bound before those run; only loadingView, titleText and detailPanel are checked for null before
 * use.
 */
public class ComicDetailBlackActivity extends BaseRestActivity {
    public TextView searchCountText;
    public TextView playCountText;
    public TextView ratingText;
    public TextView awardText;
    public TextView directorText;
    public TextView starringText;
    public TextView scriptWriterText;
    public TextView tagText;
    public TextView regionText;
    public TextView languageText;
    public TextView premiereTimeText;
    public TextView seasonText;
    public TextView episodeNumText;
    public TextView aliasText;
    public TextView originalSourceView;
    public TextView priceHintText;
    public TextView vipHintText;
    public TextView directorHintText;
    public TextView descText;
    public ImageView posterImage;
    public ImageView collectIcon;
    public ImageView wechatShareIcon;
    public View loadingView;
    public View vipBadgeView;
    public ImageView collectHintImage;
    public RecyclerView tagRecyclerView;
    public RecyclerView relatedRecyclerView;
    public View detailPanel;
    /**
     * Created and loaded at once by initRewardVideo, released and set to null in onDestroy; it
     * stays null when AdManager returns no controller.
     */
    public AdController rewardVideoAd;

    /**
     * Launch arguments. mMovieId keys the detail request and the saved group and index entries,
     * mOriginal is sent with the detail request and selects the source label, and mMovieName seeds
     * the page title and analytics.
     */
    public MediaPlayParamBean playParam;
    /**
     * Set only by a successful detail response. Until then playEpisode, toggleCollect and
     * playComic return early, and loadRecommendations sends its fallback type and region.
     */
    public AmjDetailBean movieDetail;
    /**
     * Counts consecutive failed play-url requests for the current episode; playEpisode and any
     * response carrying data set it back to 0.
     */
    public int retryCount = 0;

    public ImageView backgroundImage;
    public TextView titleText;
    public LinearLayout episodeGroupContainer;
    /**
     * Flat list of every episode across groups. The same bean objects also sit in the per-group
     * lists handed to each EpisodeAdapter, so the choose flag that playEpisode sets here is the
     * one those lists hold.
     */
    public final List<MediaEpisodesBean> episodes = new ArrayList<>();
    /**
     * One adapter per episode group, keyed by group id in the order the groups first appear;
     * playEpisode refreshes every entry after moving the selection.
     */
    public final LinkedHashMap<Integer, EpisodeAdapter> episodeAdapters = new LinkedHashMap<>();
    /**
     * Backing list for tagAdapter, replaced by the detail callback when the title has a tag
     * string.
     */
    public final List<String> tags = new ArrayList<>();
    /**
     * Backing list for relatedAdapter, replaced as a whole on each recommendation response that
     * carries a list.
     */
    public final List<AmjDetailBean> relatedMovies = new ArrayList<>();
    public TextView episodeCountText;
    /**
     * Text that updateTitle pushes to titleText: the title name, with the episode number appended
     * when that number is all digits.
     */
    public String title = "";
    public AmjDetailAdapter relatedAdapter;
    public MovieTagAdapter tagAdapter;
    /**
     * The selected episode, set only by playEpisode; loadPlayUrl returns at once while it is null.
     */
    public MediaEpisodesBean currentEpisode;

    /**
     * Mirrors the visibility of loadingView and is written only through setLoading.
     */
    public volatile boolean loading = false;

    /**
     * Pictures of the current episode. They are cleared at the start of each play-url request,
     * filled from a response's comic list, and passed to the reader by playComic, which refuses to
     * open the reader while the list is empty.
     */
    public ArrayList<ChapterPicsBean> comicPics = new ArrayList<>();

    /**
     * Has an empty body; initViews calls it between setting the source label and setting the share
     * icon.
     */
    public final void initPlaceholder() {
    }

    /**
     * The name in the title bar (tv_pager_title).
     */
    public void setPageTitle(String text) {
        // notifyTitleView comes from the base class, and the text is skipped when the layout does
        // not provide it.
        if (notifyTitleView != null) {
            notifyTitleView.setText(text);
        }
    }

    /**
     * playEpisode calls this after building the title and again in its finally block, so titleText
     * shows the current title even when a later step in playEpisode throws.
     */
    public final void updateTitle() {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public final void updateWechatVisibility() {
        // Shown only when the config flag configShowWechat is on; wechatShareIcon is used without
        // a null check.
        wechatShareIcon.setVisibility(UserModel.getInstance().configShowWechat ? View.VISIBLE : View.GONE);
    }

    public void openMovieDetail() {
        // Shares the current movieDetail through ShareEngine.shareMedia; before the detail
        // response arrives this field is still null.
        ShareEngine.shareMedia(currentActivity, movieDetail);
    }

    /**
     * Reports the episode that was just selected. mappingInfo is the encoded concatenation of
     * device id, user id and movie id; for example device id a1, user 7 and movie 42 give
     * encode("a1742"). It is left blank when no user is logged in or movieDetail is null.
     */
    public final void reportEpisodePlay(int movieId, String movieName, int episodeId, String episodeName) {
        UserBean userModel = UserModel.getInstance().userModel;
        String shareInfo = "";
        if (userModel != null && movieDetail != null) {
            shareInfo = EncryptUtils.encode(UserModel.getInstance().getAndroidId(locationApp) + userModel.getId() + movieId);
        }

        HashMap<String, Object> params = buildParamMap();
        params.put("mediaId", movieId);
        params.put("mediaName", movieName);
        params.put("episodeId", episodeId);
        params.put("episodeName", episodeName);
        params.put("mappingInfo", shareInfo);

        // The observer ignores every signal, so neither a failed report nor a successful one
        // changes the screen.
        getApiService().reportEpisodePlay(params).compose(SchedulerUtils.applySchedulers()).compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDownloadProgress(String formatted, String address, double latitude, double longitude) {
    }

    @Override
    public void setListeners() {
        // Starts both network loads. The recommendation request goes out while the detail request
        // is still pending, so unless movieDetail was already set it carries the fallback type and
        // region, not the loaded title's.
        loadMediaDetail();
        loadRecommendations();
    }

    /**
     * Runs the automatic update check. Only when that check reports failure and the
     * preload-location flag is set does it ask CsjSdkManager to request permissions; status
     * messages are passed to EngineCallback.handleMessage. It does nothing once the activity is
     * finishing or destroyed.
     */
    public void requestLocationPermission() {
        if (isDestroyedOrFinishing()) return;
        AppUpdateChecker.UpdateCallback callback = new AppUpdateChecker.UpdateCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onParsing() {

            }

            @Override
            public void onMessage(String status) {
                EngineCallback.handleMessage(this, status);
            }

            @Override
            public void onFailed(String status) {
                if (UserModel.getInstance().configPreLoadLocation) {
                    CsjSdkManager.getInstance().requestPermissionIfNecessary(currentActivity);
                }
            }

            @Override
            public void onRequestFinished() {

            }

        };
        AppUpdateChecker.checkUpdateAuto(AppContext.getContext(), callback);
    }

    /**
     * Shows the questionnaire dialog with empty actions on both buttons, so dismissing it either
     * way only closes it.
     */
    public void showLoginHint() {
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

    /**
     * Sends USER_MEDIA_DETAIL with the title name, plus a detail string joining OAID, account,
     * nickname and title name. It reads playParam without a null check, which is why initViews
     * calls it only after the playParam guard.
     */
    public final void reportMediaDetail() {
        Map<String, String> params = EventTracker.newParams();
        params.put("load_v1", playParam.mMovieName);
        params.put("detail_v1", "oaid：" + UserModel.getInstance().getDevOaid()
                + " userName：" + UserModel.getInstance().getUserAccount()
                + " nickName：" + UserModel.getInstance().getNickName()
                + " mediaName：" + playParam.mMovieName);
        EventTracker.onEvent(AppContext.getContext(), "USER_MEDIA_DETAIL", params);
    }

    /**
     * The only writer of the loading flag; it keeps the flag and the spinner view in step, and
     * skips the view when it is absent.
     */
    public final void setLoading(boolean loading) {
        this.loading = loading;
        if (loadingView != null) {
            loadingView.setVisibility(this.loading ? View.VISIBLE : View.GONE);
        }
    }

    public void openSearch() {
        SearchMediaActivity_.intent(currentActivity).start();
    }

    public void openNaviMovie() {
        NaviMovieActivity_.intentBuilder(currentActivity).start();
    }

    @Override
    public void initViews() {
        // Order matters here: the update check runs before the playParam guard, every later step
        // reads playParam or the views, and initTagList and initRelatedList create the adapters
        // that the detail callback and initListeners use.
        requestLocationPermission();

        // Without launch arguments there is nothing to load, so the activity shows a toast and
        // finishes before any other setup runs.
        if (playParam == null) {
            showShortToast("");
            finish();
            return;
        }

        reportMediaDetail();

        setOriginalSourceVisibility();

        initPlaceholder();

        updateWechatVisibility();

        initTagList();

        initRelatedList();

        initRewardVideo();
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
    public boolean useDarkStatusBar() {
        return true;
    }

    @Override
    public int getInteractionPosition() {
        return 4818;
    }

    @Override
    public int getBannerPosition() {
        return 10014;
    }

    /**
     * Builds the colored VIP and price hint texts, sets a global UserModel flag and logs a
     * view-item event for the title. All steps share one try block, so an exception in any of them
     * is reported and every step after it is skipped.
     */
    @Override
    public void initData() {
        try {
            // Sets the global UserModel flag sShouldHooliganismInteraction before any step that
            // can throw, so it is set even if the hints fail.
            UserModel.getInstance().sShouldHooliganismInteraction = true;
            String text = "";
            if (UserModel.getInstance().configVipRecharge) {
                text = "";
            }
            SpannableStringBuilder span = new SpannableStringBuilder(text);
            // Colors the last two characters of the VIP hint, whose text depends on
            // configVipRecharge.
            span.setSpan(new ForegroundColorSpan(locationApp.getResources().getColor(R.color.rgb_245_166_35)),
                    text.length() - 2,
                    text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vipHintText.setText(span);

            SpannableStringBuilder spanPrice = new SpannableStringBuilder("");
            // Colors characters 1 through 4 of the price hint, since the end index 5 is exclusive.
            spanPrice.setSpan(new ForegroundColorSpan(locationApp.getResources().getColor(R.color.rgb_238_122_152)),
                    1,
                    5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceHintText.setText(spanPrice);

            // View-item event keyed by the movie id as a string, with the type "media" and the
            // title name; the last argument is a fixed number passed as given.
            TalkingDataSDK.onViewItem(String.valueOf(playParam.mMovieId), "media", playParam.mMovieName, 888);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Applies to VIP users only: when UserModel.checkMediaStatus rejects the loaded title, the VIP
     * or limit dialog is shown. Non-VIP users get nothing from this method.
     */
    public void checkVipRecommend() {
        boolean isVipUser = UserModel.getInstance().isVip();
        if (isVipUser) {
            if (!UserModel.getInstance().checkMediaStatus(movieDetail)) {
                showVipOrLimitDialog();
            }
        }
    }

    // 这里通知后台
    public final void reportPlayResult(int type8, int type1, int type25, int type26, int type27) {
        // Each argument becomes one counter field of the report. playComic sends (0, 0, 1, 0, 0),
        // which sets only playComic to 1. As in reportEpisodePlay, the result is ignored.
        HashMap<String, Object> params = buildParamMap();
        params.put("playMedia", type8);
        params.put("playWeb", type1);
        params.put("playComic", type25);
        params.put("authFail", type26);
        params.put("playError", type27);

        getApiService().reportPlayResult(params).compose(SchedulerUtils.applySchedulers()).compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {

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
     * Requests the play data for currentEpisode and stores the returned comic pictures in
     * comicPics. A null response, a response without data, or a transport error increments
     * retryCount and calls this method again. The guard stops once retryCount exceeds 3, so from 0
     * there are at most four requests: the first plus three retries. A response that is not
     * successful shows its message and is not retried.
     */
    public final void loadPlayUrl(boolean shouldPlay) {
        // 连续失败超过3次后不再重试
        if (isDestroyedOrFinishing() || currentEpisode == null || retryCount > 3) {
            return;
        }

        setLoading(true);
        // Cleared before the request so that a failed or rejected load leaves no pictures from the
        // previously selected episode.
        comicPics.clear();

        HashMap<String, Object> params = buildParamMap();
        // movieDetail is used here without a check. currentEpisode is set only by playEpisode,
        // which returns early while movieDetail is null, so the guard above on currentEpisode also
        // covers movieDetail.
        params.put("authorize", UserModel.getInstance().checkMediaStatus(movieDetail));
        params.put("movieId", movieDetail.getId());
        params.put("mediaStatus", movieDetail.getStatus());
        params.put("episodeGroupBan", movieDetail.getEpisodeGroupBan());
        params.put("episodeId", currentEpisode.getId());
        params.put("episodeGroup", currentEpisode.getEpisodeGroup());
        params.put("episodeStatus", currentEpisode.getStatus());
        params.put("episodeGroupName", currentEpisode.getEpisodeGroupName());
        params.put("playUrl", currentEpisode.getPlayUrl());
        params.put("", currentEpisode.getH5PlayUrl());
        params.put("pcPlayUrl", currentEpisode.getPcPlayUrl());

        getApiService().getPlayUrl(params).compose(SchedulerUtils.applySchedulers()).compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<ConvertM3u8Bean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<ConvertM3u8Bean> response) {
                        try {
                            // A late response is dropped once the activity is closing; the finally
                            // block below still clears the loading state.
                            if (isDestroyedOrFinishing()) {
                                return;
                            }

                            setLoading(false);
                            if (response == null) {
                                retryCount++;
                                loadPlayUrl(shouldPlay);
                                return;
                            }

                            if (!response.isSuccess()) {
                                showShortToast(response.getMsg());
                                return;
                            }

                            ConvertM3u8Bean data = response.getData();
                            if (data == null) {
                                retryCount++;
                                loadPlayUrl(shouldPlay);
                                return;
                            }

                            // A response with data ends the failure streak, so the next episode or
                            // a later failure starts counting from 0.
                            retryCount = 0;
                            List<ChapterPicsBean> comicList = data.getComicPicList();
                            // A missing picture list leaves comicPics empty, which playComic then
                            // treats as nothing to read.
                            if (comicList != null) {
                                comicPics.addAll(comicList);
                            }
                            // Selections made while building the episode rows pass false, so only
                            // a tapped episode opens the reader once its pictures arrive.
                            if (shouldPlay) {
                                playComic();
                            }
                        } catch (Exception ex) {
                            ErrorReporter.report(ex);
                        } finally {
                            setLoading(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            retryCount++;
                            loadPlayUrl(shouldPlay);
                            setLoading(false);
                        } catch (Exception ex) {
                            ErrorReporter.report(ex);
                        } finally {
                            setLoading(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        setLoading(false);
                    }
                });
    }

    /**
     * Chooses one of three dialogs. A non-VIP user gets the VIP recommendation when it is enabled
     * and VIP recharge is configured; failing that, the play-limit notice when the download model
     * asks for it. Everyone else, VIP users included, gets the media-ban dialog. Any exception is
     * reported and not passed on.
     */
    public final void showVipOrLimitDialog() {
        try {
            VipRecommendModel vipRecommendModel = UserModel.getInstance().vipRecommendModel;
            DownloadAppModel downloadAppModel = UserModel.getInstance().downloadAppModel;

            if (!UserModel.getInstance().isVip() && vipRecommendModel != null && vipRecommendModel.isEnable()
                    && UserModel.getInstance().configVipRecharge) {
                Map<String, String> map = EventTracker.newParams();
                map.put("dialog_v1", "play");
                // Logged just before the dialog opens, so the event counts each time the
                // recommendation is offered, whichever button is pressed.
                EventTracker.onEvent(AppContext.getContext(), "USER_WECHAT_PAY", map);

                String hintText = vipRecommendModel.getPlayRecommend();
                // The recommendation text is used as a format pattern whose first placeholder
                // receives the title name.
                hintText = String.format(hintText, "" + movieDetail.getName() + "");
                String hintSubText = vipRecommendModel.getPlaySub();
                AppDialogs.showHintDialog(currentActivity,
                        hintText,
                        hintSubText,
                        "",
                        "",
                        new Runnable() {
                            @Override
                            public void run() {
                                // Confirm opens the recharge page tagged no_play, unless the
                                // activity is no longer valid.
                                if (ActivityUtils.isActivityInvalid(currentActivity)) return;
                                VipRechargeActivity_.intentBuilder(currentActivity)
                                        .originalText("no_play")
                                        .start();
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                // Cancel opens the recharge page tagged cancel_play only when
                                // forced VIP recommendation is configured; otherwise it just
                                // closes.
                                if (ActivityUtils.isActivityInvalid(currentActivity)) return;
                                // 需要强行推荐后弹出次页面
                                if (!UserModel.getInstance().configForceVipRecommend) {
                                    return;
                                }
                                VipRechargeActivity_.intentBuilder(currentActivity)
                                        .originalText("cancel_play")
                                        .start();
                            }
                        });
            } else if (!UserModel.getInstance().isVip() && downloadAppModel != null && downloadAppModel.isShowLimitText()) {
                // 限制播放
                String hintText = downloadAppModel.getPlayLimitText();

                // The limit text is formatted only when it is non-empty; String.format would throw
                // on a null pattern.
                if (!TextUtils.isEmpty(hintText)) {
                    hintText = String.format(hintText, "" + movieDetail.getName() + "");
                }

                // showNotifyDialog comes from the base class and is titled with pageName.
                showNotifyDialog(pageName, hintText);
            } else {
                //VIP 推荐
                String hintText = "";

                if (vipRecommendModel != null && vipRecommendModel.isEnable()) {
                    hintText = vipRecommendModel.getMediaBanText();
                }

                String vipContent = "";
                String sureButtonText = "";
                String shareInfo = "";
                // Only VIP users with an enabled recommendation get mapping content: the same
                // device, user and movie id string as in reportEpisodePlay, encoded and inserted
                // into the mapping text pattern.
                if (UserModel.getInstance().isVip() && vipRecommendModel != null && vipRecommendModel.isEnable()) {
                    vipContent = vipRecommendModel.getMediaMappingInfo();
                    UserBean userModel = UserModel.getInstance().userModel;

                    if (!TextUtils.isEmpty(vipContent) && userModel != null && movieDetail != null) {
                        shareInfo = EncryptUtils.encode(UserModel.getInstance().getAndroidId(locationApp) + userModel.getId() + movieDetail.getId());
                        vipContent = String.format(vipContent, shareInfo);
                    }

                    // The confirm button text is set only when an encoded mapping string was
                    // produced.
                    if (!TextUtils.isEmpty(shareInfo)) {
                        sureButtonText = "";
                    }
                }

                // shareInfo is reassigned above and so cannot be captured by the Runnable; this
                // final copy can.
                String shareInfoClone = shareInfo;
                AppDialogs.showHintDialog(currentActivity,
                        hintText,
                        vipContent,
                        sureButtonText,
                        "",
                        new Runnable() {
                            @Override
                            public void run() {
                                // Without mapping info, confirm opens the detail activity for this
                                // title through UserModel. With it, the encoded string is copied
                                // to the clipboard under the label mediaInfo and a toast is shown.
                                if (TextUtils.isEmpty(shareInfoClone)) {
                                    UserModel.getInstance().startAmjDetailActivity(ComicDetailBlackActivity.this, movieDetail);
                                } else {
                                    ClipboardUtils.copy(currentActivity, "mediaInfo", shareInfoClone);
                                    ToastUtils.showShortToast("");
                                }
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    /**
     * Fetches the title with its episodes. On success it fills every view, rebuilds the episode
     * rows and makes one episode current. Null, data-less or unsuccessful responses leave the
     * screen as it was; unsuccessful ones also show their message. onError and onComplete both
     * dismiss the base class loading dialog.
     */
    public final void loadMediaDetail() {
        // Shows the name from the launch arguments at once, before the response arrives.
        setPageTitle(playParam.mMovieName);
        HashMap<String, Object> params = buildParamMap();
        params.put("movieId", playParam.mMovieId);
        params.put("original", playParam.mOriginal);
        params.put("withEpisodes", true);

        getApiService().getMediaDetail(params).compose(SchedulerUtils.applySchedulers()).compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AmjDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<AmjDetailBean> response) {
                        if (isDestroyedOrFinishing()) {
                            return;
                        }
                        if (response == null) {
                            return;
                        }

                        if (!response.isSuccess()) {
                            showShortToast(response.getMsg());
                            return;
                        }

                        movieDetail = response.getData();
                        if (movieDetail == null) {
                            return;
                        }

                        // Saved to history as soon as the detail arrives, before any view work
                        // that could throw.
                        UserModel.getInstance().saveHistoryMovieBean(movieDetail);

                        // The badge is only ever made visible here, for a VIP user viewing a VIP
                        // title.
                        if (UserModel.getInstance().isVip() && movieDetail.isVip()) {
                            vipBadgeView.setVisibility(View.VISIBLE);
                        }

                        title = movieDetail.getName();

                        // The same poster URL is loaded blurred into posterImage and faded into
                        // backgroundImage.
                        ImageLoader.loadBlurredWithMode(currentActivity, movieDetail.getPosterImageUrlOpt(), posterImage, false);
                        ImageLoader.loadWithThumbnailFade(currentActivity, movieDetail.getPosterImageUrlOpt(), backgroundImage);

                        // Starts from the stored collect state; toggleCollect keeps the icon in
                        // step afterwards.
                        if (UserModel.getInstance().isSaveCollectMovieBean(movieDetail)) {
                            collectIcon.setImageResource(R.mipmap.ic_media_collected);
                        } else {
                            collectIcon.setImageResource(R.mipmap.ic_media_collect3);
                        }

                        int playTimes = movieDetail.getPlayTimes();
                        playCountText.setText(playTimes + "");

                        searchCountText.setText(movieDetail.getSearchTimes() + "");

                        String mark = movieDetail.getMovieMark();
                        // A mark of 0 or 0.0, or text that isEmptyText rejects, counts as unrated
                        // and clears the rating view.
                        if (isEmptyText(mark) || TextUtils.equals(mark, "0") || TextUtils.equals(mark, "0.0")) {
                            ratingText.setText("");
                        } else {
                            ratingText.setText(mark + "");
                        }

                        // Each optional field below follows one pattern: shown with its text when
                        // isEmptyText accepts it, hidden otherwise. The director also fills
                        // directorHintText, which is never hidden here.
                        String aword = movieDetail.getAword();
                        if (!isEmptyText(aword)) {
                            awardText.setVisibility(View.VISIBLE);
                            awardText.setText("" + aword);
                        } else {
                            awardText.setVisibility(View.GONE);
                        }

                        String director = movieDetail.getDirector();
                        if (!isEmptyText(director)) {
                            directorText.setVisibility(View.VISIBLE);
                            directorText.setText("" + director);
                            directorHintText.setText("" + director);
                        } else {
                            directorText.setVisibility(View.GONE);
                        }

                        String starring = movieDetail.getStarring();
                        if (!isEmptyText(starring)) {
                            starringText.setVisibility(View.VISIBLE);
                            starringText.setText("" + starring);
                        } else {
                            starringText.setVisibility(View.GONE);
                        }

                        String scriptWriter = movieDetail.getScriptWriter();
                        if (!isEmptyText(scriptWriter)) {
                            scriptWriterText.setVisibility(View.VISIBLE);
                            scriptWriterText.setText("" + scriptWriter);
                        } else {
                            scriptWriterText.setVisibility(View.GONE);
                        }

                        List<String> tagList = new ArrayList<>();
                        String tagString = movieDetail.getTag();
                        if (!isEmptyText(tagString)) {
                            tagText.setVisibility(View.VISIBLE);
                            tagText.setText("" + tagString);
                            // Splits the tag string on commas, so "action,fantasy" gives two chips
                            // and a value without a comma gives one. The pieces are not trimmed,
                            // so "a, b" yields "a" and " b".
                            if (tagString.contains(",")) {
                                String[] tagArray = tagString.split(",");
                                for (String tagItem : tagArray) {
                                    tagList.add(tagItem);
                                }
                            } else {
                                tagList.add(tagString);
                            }
                            // The shared tags list is replaced only when a tag string exists, and
                            // the adapter is notified after the swap.
                            tags.clear();
                            tags.addAll(tagList);
                            tagAdapter.notifyDataSetChanged();
                        } else {
                            tagRecyclerView.setVisibility(View.GONE);
                            tagText.setVisibility(View.GONE);
                        }

                        String region = movieDetail.getRegion();
                        if (!isEmptyText(region)) {
                            regionText.setVisibility(View.VISIBLE);
                            regionText.setText("" + region);
                        } else {
                            regionText.setVisibility(View.GONE);
                        }

                        String language = movieDetail.getLanguage();
                        if (!isEmptyText(language)) {
                            languageText.setVisibility(View.VISIBLE);
                            languageText.setText("" + language);
                        } else {
                            languageText.setVisibility(View.GONE);
                        }

                        String premiereTime = movieDetail.getPremiereTime();
                        if (!isEmptyText(premiereTime)) {
                            premiereTimeText.setVisibility(View.VISIBLE);
                            premiereTimeText.setText("" + premiereTime);
                        } else {
                            premiereTimeText.setVisibility(View.GONE);
                        }

                        String seasonNum = movieDetail.getSeasonNum();
                        if (!isEmptyText(seasonNum)) {
                            seasonText.setVisibility(View.VISIBLE);
                            seasonText.setText("" + seasonNum);
                        } else {
                            seasonText.setVisibility(View.GONE);
                        }

                        int episodeNum = movieDetail.getEpisodeNum();
                        // An episode count of 0 hides the count field.
                        if (episodeNum != 0) {
                            episodeNumText.setVisibility(View.VISIBLE);
                            episodeNumText.setText("" + episodeNum);
                        } else {
                            episodeNumText.setVisibility(View.GONE);
                        }

                        String alias = movieDetail.getAlias();
                        if (!isEmptyText(alias)) {
                            aliasText.setVisibility(View.VISIBLE);
                            aliasText.setText("" + alias);
                        } else {
                            aliasText.setVisibility(View.GONE);
                        }

                        String desc = movieDetail.getDesc();
                        if (!isEmptyText(desc)) {
                            // A description equal to the title name hides descText, but its text
                            // is still set.
                            if (TextUtils.equals(desc, movieDetail.getName())) {
                                descText.setVisibility(View.GONE);
                            }
                            descText.setText(desc);
                        } else {
                            descText.setText("");
                        }

                        episodes.clear();
                        // Refilled from the response on each load, so the list never carries
                        // episodes over from an earlier response.
                        if (movieDetail.getEpisodes() != null) episodes.addAll(movieDetail.getEpisodes());

                        // When the title has no episodes, a single placeholder episode in group 2,
                        // already marked chosen, is added so the screen still gets one row and one
                        // current episode.
                        if (episodes == null || episodes.isEmpty()) {
                            MediaEpisodesBean item = new MediaEpisodesBean();
                            item.setEpisodeNum("");
                            item.setEpisodeGroup(2);
                            item.setChoose(true);
                            item.setH5PlayUrl("");
                            episodes.add(item);
                        }

                        // Rows and adapters are rebuilt from scratch on every detail response.
                        episodeGroupContainer.removeAllViews();
                        episodeAdapters.clear();

                        // Groups keep the order in which their first episode appears, and each
                        // group's name comes from that first episode. For example, episodes in
                        // groups 3, 5, 3 give rows for group 3 then group 5, with group 3 holding
                        // two items.
                        Map<Integer, List<MediaEpisodesBean>> episodesGroup = new LinkedHashMap<>();
                        Map<Integer, String> episodesGroupName = new LinkedHashMap<>();
                        for (MediaEpisodesBean episode : episodes) {
                            if (episode == null) continue;
                            int groupId = episode.getEpisodeGroup();
                            String groupName = episode.getEpisodeGroupName();
                            List<MediaEpisodesBean> items = episodesGroup.get(groupId);
                            if (items == null) {
                                items = new ArrayList<>();
                                episodesGroup.put(groupId, items);
                                episodesGroupName.put(groupId, groupName);
                            }
                            items.add(episode);
                        }

                        View view;
                        Set<Integer> groupIds = episodesGroup.keySet();
                        int groupIndex = 0;
                        // The selection saved for this title; 0 means nothing was saved. With
                        // group 0, the loop adopts the first group it visits, so a title opened
                        // for the first time starts at index 0 of its first group.
                        int groupId = SpUtils.getInt("media_play_group_tzy_" + playParam.mMovieId, 0);
                        int index = SpUtils.getInt("media_play_index_tzy_" + playParam.mMovieId, 0);
                        boolean isOpt = false;

                        for (int epGroupId : groupIds) {
                            if (groupId == 0) {
                                groupId = epGroupId;
                            }

                            // Each group gets its own inflated row holding a name label, a hint
                            // icon and a horizontal episode list.
                            view = View.inflate(currentActivity, R.layout.item_movie_episodes_list, null);
                            TextView groupName = view.findViewById(R.id.tv_episodes_group);
                            ImageView groupHint = view.findViewById(R.id.iv_episodes_hint);
                            RecyclerView episodesRecycler = view.findViewById(R.id.rv_movie_episodes);
                            try {
                                List<MediaEpisodesBean> items = episodesGroup.get(epGroupId);
                                String tempName = episodesGroupName.get(epGroupId);

                                // The hint icon shows when the group name contains one of the
                                // listed substrings; a null group name hides it.
                                if (tempName != null) {
                                    if (tempName.contains("") ||
                                            tempName.contains("fengxing") ||
                                            tempName.contains("waijudi")) {
                                        groupHint.setVisibility(View.VISIBLE);
                                    } else {
                                        groupHint.setVisibility(View.GONE);
                                    }
                                } else {
                                    groupHint.setVisibility(View.GONE);
                                }

                                // Rows are labeled by their 1-based position on screen, not by
                                // their group id.
                                groupName.setText("" + (groupIndex + 1) + "");
                                EpisodeAdapter episodeAdapter = new EpisodeAdapter(locationApp, items, movieDetail);
                                LinearLayoutManager manager = new LinearLayoutManager(locationApp, LinearLayoutManager.HORIZONTAL, false);
                                episodesRecycler.setLayoutManager(manager);
                                episodesRecycler.setAdapter(episodeAdapter);
                                episodeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MediaEpisodesBean, EpisodeAdapter.ViewHolder>() {
                                    @Override
                                    public void onItemClick(MediaEpisodesBean episode, EpisodeAdapter.ViewHolder holder, int position, int viewType) {
                                        episode.setLastPlayGroup(episode.getEpisodeGroup());
                                        episode.setLastPlayIndex(position);
                                        playEpisode(episode, true);
                                    }
                                });
                                episodeAdapters.put(epGroupId, episodeAdapter);
                                episodeGroupContainer.addView(view);
                                // Only the saved group scrolls to the saved index. If that index
                                // exists in the group, the episode there becomes current without
                                // opening the reader. For example, saved index 7 in a group of 2
                                // items scrolls but selects nothing.
                                if (epGroupId == groupId) {
                                    // 滚动到指定位置
                                    episodesRecycler.scrollToPosition(index);

                                    if (items != null && items.size() > index) {
                                        items.get(index).setLastPlayGroup(epGroupId);
                                        items.get(index).setLastPlayIndex(index);
                                        playEpisode(items.get(index), false);
                                        isOpt = true;
                                    }
                                }
                            } catch (Exception e) {
                                // A failure while building one row is reported, and the loop goes
                                // on to the next group while still advancing groupIndex.
                                ErrorReporter.report(e);
                            }

                            groupIndex++;
                        }

                        // Fallback when no saved selection matched, such as a saved group 5 that
                        // is no longer present or an index out of range: the first episode in the
                        // flat list becomes current.
                        if (!isOpt && !episodes.isEmpty()) {
                            MediaEpisodesBean episodeOpt = episodes.get(0);
                            playEpisode(episodeOpt, false);
                        }

                        // The count covers all groups, including the placeholder episode when one
                        // was added.
                        episodeCountText.setText("" + episodes.size() + "");
                    }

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
     * Makes episode current. It clears choose on every episode, sets it on this one, refreshes all
     * episode adapters and rebuilds the title. Then, given playParam, it resets retries, starts
     * loadPlayUrl, reports the play and saves the episode's last group and index under this
     * title's keys, which loadMediaDetail reads on the next visit. It returns without changes
     * while movieDetail or episode is null.
     */
    public final void playEpisode(MediaEpisodesBean episode, boolean shouldPlay) {
        try {
            if (movieDetail == null) {
                return;
            }

            if (episode == null) {
                return;
            }

            currentEpisode = episode;

            for (MediaEpisodesBean episodeBean : episodes) {
                if (episodeBean == null) continue;
                episodeBean.setChoose(false);
            }

            currentEpisode.setChoose(true);

            for (EpisodeAdapter adapter : episodeAdapters.values()) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            String episodeNum = currentEpisode.getEpisodeNum();
            // Only an all-digit episode number is appended, so name X with number 12 gives "X 12";
            // a non-numeric number leaves just the name.
            if (!TextUtils.isEmpty(episodeNum) && TextUtils.isDigitsOnly(episodeNum)) {
                episodeNum = "" + episodeNum + "";
                title = movieDetail.getName() + " " + episodeNum;
            } else {
                title = movieDetail.getName();
            }

            updateTitle();

            if (playParam != null) {
                // Each newly selected episode gets a fresh retry budget before its request starts.
                retryCount = 0;
                loadPlayUrl(shouldPlay);

                reportEpisodePlay(movieDetail.getId(), movieDetail.getName(),
                        currentEpisode.getId(), currentEpisode.getName());

                // These keys use the same prefixes that loadMediaDetail reads, scoped by movie id,
                // so each title remembers its own selection.
                String key = "media_play_group_tzy_" + playParam.mMovieId;
                String key2 = "media_play_index_tzy_" + playParam.mMovieId;
                SpUtils.putInt(key, currentEpisode.getLastPlayGroup());
                SpUtils.putInt(key2, currentEpisode.getLastPlayIndex());
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        } finally {
            updateTitle();
        }
    }

    /**
     * Flips the collect state and updates the icon. USER_COLLECT_EVENT is logged with the title
     * name in both directions, while the favorite analytics event is sent only when adding.
     */
    public void toggleCollect() {
        if (movieDetail == null) {
            return;
        }
        if (UserModel.getInstance().isSaveCollectMovieBean(movieDetail)) {
            UserModel.getInstance().removeCollectMovieBean(movieDetail);
            EventTracker.onEvent(this, "USER_COLLECT_EVENT", "" + movieDetail.getName());
            showShortToast("");
            collectIcon.setImageResource(R.mipmap.ic_media_collect3);
        } else {
            UserModel.getInstance().saveCollectMovieBean(movieDetail);
            EventTracker.onEvent(this, "USER_COLLECT_EVENT", "" + movieDetail.getName());
            showShortToast("");
            collectIcon.setImageResource(R.mipmap.ic_media_collected);
            TalkingDataSDK.onFavorite("comic", movieDetail.getName());
        }
    }

    /**
     * Shows the source label only for original values 6, 7 and 8; 1, 5 and any other value hide
     * it. The text built in the switch is only sent with the AMJ_MOVIE_ORIGINAL_SOURCE event and
     * is never set on originalSourceView here.
     */
    public final void setOriginalSourceVisibility() {
        if (playParam == null) return;

        String text = "";
        switch (playParam.mOriginal) {
            case 8: {
                originalSourceView.setVisibility(View.VISIBLE);
                text = text + "Faker";
                break;
            }
            case 7: {
                originalSourceView.setVisibility(View.VISIBLE);
                text = text + "";
                break;
            }
            case 6: {
                originalSourceView.setVisibility(View.VISIBLE);
                text = text + "";
                break;
            }
            case 5: {
                originalSourceView.setVisibility(View.GONE);
                text = text + "";
                break;
            }
            case 1: {
                originalSourceView.setVisibility(View.GONE);
                text = text + "";
                break;
            }
            default: {
                originalSourceView.setVisibility(View.GONE);
                break;
            }
        }

        EventTracker.onEvent(this, "AMJ_MOVIE_ORIGINAL_SOURCE", text);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Toggles the detail panel between visible and gone; it does nothing when the layout has no
     * panel.
     */
    public void toggleDetailPanel() {
        if (detailPanel == null) return;

        if (detailPanel.getVisibility() == View.VISIBLE) {
            detailPanel.setVisibility(View.GONE);
        } else {
            detailPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化标签列表
     */
    public final void initTagList() {
        LinearLayoutManager manager = new LinearLayoutManager(locationApp, LinearLayoutManager.HORIZONTAL, false);
        tagRecyclerView.setLayoutManager(manager);
        // Turns off nested scrolling for the tag list, so it does not take part in nested
        // scrolling with its parent.
        tagRecyclerView.setNestedScrollingEnabled(false);
        // tagAdapter has to exist before the detail response notifies it, which the order in
        // initViews ensures.
        tagAdapter = new MovieTagAdapter(currentActivity, tags);
        tagRecyclerView.setAdapter(tagAdapter);
    }

    /**
     * Requests 12 related titles of the loaded title's type and region, or type 100 and the
     * fallback region before the detail loads, from page RandomUtil.nextInt(5) + 1. Errors, and
     * responses lacking data or a list, leave relatedMovies as it was.
     */
    public void loadRecommendations() {
        HashMap<String, Object> params = buildParamMap();
        params.put("withDesc", false);
        params.put("withEpisodes", false);
        int type = movieDetail == null ? 100 : movieDetail.getType();
        params.put("type", type);
        String region = movieDetail == null ? "" : movieDetail.getRegion();
        params.put("region", region);
        params.put("pageSize", 12);
        int index = RandomUtil.nextInt(5);
        params.put("pageNum", (index + 1));

        ApiServiceHolder.request(params, new ApiServiceHolder.ApiCallback() {

            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> response) {
                if (isDestroyedOrFinishing()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                AmjDetailListBean data = response.getData();
                if (response.getData() == null) {
                    return;
                }
                List<AmjDetailBean> resultMovies = data.getList();
                if (resultMovies == null) {
                    return;
                }
                relatedMovies.clear();
                relatedMovies.addAll(resultMovies);
                if (relatedAdapter != null) {
                    relatedAdapter.notifyDataSetChanged();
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
     * Creates relatedAdapter over relatedMovies, so later recommendation responses only need to
     * notify it.
     */
    public final void initRelatedList() {
        relatedAdapter = new AmjDetailAdapter(currentActivity, relatedRecyclerView, relatedMovies);
        relatedRecyclerView.setNestedScrollingEnabled(false);
        relatedRecyclerView.setAdapter(relatedAdapter);
    }

    @Override
    public void initListeners() {
        // Uses relatedAdapter directly, which initRelatedList creates during initViews.
        relatedAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean movieBean, AmjDetailAdapter.AmjDetailViewHolder holder, int position, int viewType) {
                // Tapping a related title opens its detail screen through UserModel.
                UserModel.getInstance().startAmjDetailActivity(currentActivity, movieBean);
            }
        });
    }

    /**
     * Requests a reward video controller from AdManager with fixed ids and starts loading it at
     * once. Each granted reward increments the user's reward video count, and close and error are
     * ignored.
     */
    public final void initRewardVideo() {
        rewardVideoAd = AdManager.requestAd(5889, 5890, 1, new RewardVideoCallback() {
            @Override
            public void onReward() {
                // 累计激励视频次数
                UserModel.getInstance().addRewardVideoNumber();
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onError(int code, String msg, boolean isNormal) {
            }
        });

        if (rewardVideoAd != null) {
            rewardVideoAd.load(this, true);
        }
    }

    /**
     * With VIP recharge configured, opens the recharge page tagged text_detail. Otherwise it opens
     * the detail activity for movieDetail through UserModel and finishes this one.
     */
    public void openVipOrDetail() {
        if (ActivityUtils.isActivityInvalid(currentActivity)) {
            return;
        }
        if (UserModel.getInstance().configVipRecharge) {
            VipRechargeActivity_.intentBuilder(currentActivity)
                    .originalText("text_detail")
                    .start();
        } else {
            UserModel.getInstance().startAmjDetailActivity(currentActivity, movieDetail);
            finish();
        }
    }

    /**
     * Opens the reader for the current episode after four checks in order: a loaded title, a
     * logged-in user, VIP status when recharge is configured, and a non-empty picture list. Each
     * failed check shows its own prompt and stops.
     */
    public void playComic() {
        if (movieDetail == null) return;
        if (!UserModel.getInstance().isLogin()) {
            showShortToast("");
            UserLoginWithPasswordActivity_.intent(currentActivity).start();
            return;
        }
        // The VIP check applies only when recharge is configured; without it, non-VIP users go on
        // to read.
        if (!UserModel.getInstance().isVip() && UserModel.getInstance().configVipRecharge) {
            showVipComicDialog();
            return;
        }
        // With no pictures loaded, a toast and a hint dialog are shown, and confirming that dialog
        // opens the questionnaire.
        if (comicPics.isEmpty()) {
            showShortToast("");
            AppDialogs.showHintDialog(currentActivity, "", null,
                    "",
                    "",
                    new Runnable() {
                        @Override
                        public void run() {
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
                    }, new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
            return;
        }

        // The play is counted before the reader opens, then reported with only playComic set.
        UserModel.getInstance().statisticsPlayMovieTimes();

        EpisodeComicReaderActivity_.intentBuilder(currentActivity)
                .setAmjDetailBean(movieDetail)
                .setComicPicList(comicPics)
                .start();
        reportPlayResult(0, 0, 1, 0, 0);
    }

    /**
     * Shows a dialog with the poster, the title and fixed VIP text. Confirm opens the recharge
     * page tagged vip_comic and logs REWARD_VIDEO_HINT only when recharge is configured and the
     * activity is valid. Cancel always logs first and then opens the recharge page tagged
     * cancel_comic only when forced recommendation is also configured.
     */
    public void showVipComicDialog() {
        // movieDetail is used without a check; playComic calls this only after its own movieDetail
        // check.
        AppDialogs.showGenericHintDialog(currentActivity,
                movieDetail.getPosterImageUrlOpt(),
                "" + movieDetail.getName() + "》是VIP专享漫画，请开通VIP后观看",
                "",
                "",
                "",
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        if (!UserModel.getInstance().configVipRecharge) {
                            return;
                        }
                        if (ActivityUtils.isActivityInvalid(currentActivity)) return;
                        VipRechargeActivity_.intentBuilder(currentActivity)
                                .originalText("vip_comic")
                                .start();

                        EventTracker.onEvent(AppContext.getContext(), "REWARD_VIDEO_HINT", "查看会员页面");
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        EventTracker.onEvent(AppContext.getContext(), "REWARD_VIDEO_HINT", "取消漫画观看");
                        if (!UserModel.getInstance().configVipRecharge) {
                            return;
                        }
                        if (ActivityUtils.isActivityInvalid(currentActivity)) return;
                        // 需要强行推荐后弹出次页面
                        if (!UserModel.getInstance().configForceVipRecommend) {
                            return;
                        }
                        VipRechargeActivity_.intentBuilder(currentActivity)
                                .originalText("cancel_comic")
                                .start();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels pending UiThreadExecutor tasks registered under these three ids, so none of them
        // run after the activity is gone.
        org.androidannotations.api.UiThreadExecutor.cancelAll("requestRecommitList");
        org.androidannotations.api.UiThreadExecutor.cancelAll("requestPermissionIfNecessary");
        org.androidannotations.api.UiThreadExecutor.cancelAll("checkRecommendVipDialog");

        // Drops episode data and adapters, then releases the reward ad before the base class
        // teardown.
        episodes.clear();
        episodeAdapters.clear();

        if (rewardVideoAd != null) {
            rewardVideoAd.release();
            rewardVideoAd = null;
        }

        super.onDestroy();
    }

}
