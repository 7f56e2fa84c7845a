/*
 * Shows a comic's detail page and turns a chosen episode into an opened comic reader. initViews
 * checks the passed playParam, reports the view, sets up the tag and recommendation lists and
 * loads a reward ad; setListeners then requests the detail and a random page of recommendations.
 * The detail response fills the header and builds one horizontal episode row per episode group,
 * restoring the last group and index saved under keys built from the movie id. selectEpisode is
 * the one path that marks an episode, retitles the page, saves the choice and calls loadPlayUrl,
 * which collects the picture list into chapterPics; playEpisode checks login and VIP before
 * opening the reader with that list. The public fields are shared by these async callbacks, so
 * movieDetail must be set before selection, playback or permission checks do anything.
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
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.engine.AppUpdateChecker;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.engine.ShareEngine;
import com.velmeria.amj.engine.EngineCallback;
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
import com.velmeria.amj.tzyCommon.utils.EncodeUtils;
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

import org.androidannotations.api.UiThreadExecutor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComicDetailActivity extends BaseRestActivity {

    /**
     * Only made visible, when both the user and the loaded title are VIP; nothing in this class
     * hides it again.
     */
    public View vipBadgeView;

    /* ================= 播放条目 ================= */
    public LinearLayout groupContainer;
    /**
     * Receives the total size of episodeList after the detail loads, placeholder included.
     */
    public TextView episodeCountText;

    /* ================= 标签 ================= */
    public RecyclerView tagRecycler;
    /**
     * Shows the raw tag string, while tagRecycler shows the same tags split into separate items.
     */
    public TextView tagText;

    /* ================= 推荐 ================= */
    public RecyclerView recommendRecycler;

    /**
     * Hidden when the description equals the title name, but its text is still set in that case.
     */
    public TextView descText;

    /* ================= 数据核心 ================= */
    public MediaPlayParamBean playParam;
    /**
     * Set only by a successful detail response; most methods return early or send defaults while
     * it is still null.
     */
    public AmjDetailBean movieDetail;
    /**
     * The episode last passed to selectEpisode; loadPlayUrl reads its ids and URLs to build the
     * request.
     */
    public MediaEpisodesBean currentEpisode;

    /**
     * Flat list of every episode across all groups, so selectEpisode can clear the chosen flag on
     * all of them in one pass.
     */
    public final List<MediaEpisodesBean> episodeList = new ArrayList<>();

    /**
     * One adapter per episode group, keyed by group number in the order the rows were added, so a
     * new selection can redraw every row.
     */
    public final LinkedHashMap<Integer,
            EpisodeAdapter> groupAdapters = new LinkedHashMap<>();

    public MovieTagAdapter tagAdapter;
    /**
     * Backing list for tagAdapter; it is refilled in place and the adapter is notified.
     */
    public final List<String> tagList = new ArrayList<>();

    public AmjDetailAdapter recommendAdapter;
    /**
     * Backing list for recommendAdapter, replaced in place when recommendations arrive.
     */
    public final List<AmjDetailBean> recommendList = new ArrayList<>();

    /**
     * Counts failed play-URL requests for the current episode; loadPlayUrl stops once it exceeds
     * 3, and selectEpisode resets it to 0.
     */
    public int retryCount = 0;

    /* ================= 头部 UI ================= */
    public ImageView posterImage;
    public View detailExpandView;
    public TextView titleText;
    public TextView ratingText;
    public TextView playTimesText;
    public TextView searchTimesText;
    public ImageView collectIcon;
    public ImageView headerIcon;

    public TextView directorText;
    public TextView starringText;
    public TextView scriptWriterText;
    public TextView regionText;
    public TextView languageText;
    public TextView premiereText;
    public TextView seasonText;
    public TextView episodeNumText;
    public TextView aliasText;
    public TextView priceText;
    public TextView subtitleText;
    public ImageView wechatImage;
    public TextView sourceText;

    public AdController adBanner;
    public View loadingView;
    /**
     * Volatile so that a read from any thread sees the last value written by setLoading.
     */
    public volatile boolean loadingVisible = false;

    /**
     * The page title built by selectEpisode from the comic name and episode number; refreshTitle
     * copies it into titleText.
     */
    public String title = "";
    /**
     * Filled by loadPlayUrl with the current episode's pages and handed to the reader by
     * playEpisode; an empty list blocks playback.
     */
    public ArrayList<ChapterPicsBean> chapterPics = new ArrayList<>();

    // ================= 初始化 =================

    @Override
    public void initViews() {

        // Runs before the playParam check, so the update request starts even when the page is
        // about to close.
        initLocation();

        // Every later setup step reads playParam, so without it the page shows a toast and closes
        // instead of failing later.
        if (playParam == null) {
            showShortToast("");
            finish();
            return;
        }

        reportMediaDetail();

        // Must follow the null check above, because the check inside setOriginalSource only
        // returns and does not close the page.
        setOriginalSource();

        initExtraViews();

        updateWechatVisibility();

        // Both list setups create the adapters that loadDetail, loadRecommendMovies and
        // initListeners later use without creating them again.
        initTagList();
        initRecommendList();
        loadRewardAd(); // 激励视频广告
    }

    /**
     * Starts the automatic update check; only its failure callback acts, asking for permissions
     * through the SDK manager when configPreLoadLocation is on.
     */
    public void initLocation() {
        // Skips the request when the page is already going away, so no callback is registered for
        // a dead activity.
        if (isDestroyedOrFinishing()) return;
        AppUpdateChecker.checkUpdateAuto(AppContext.getContext(), new AppUpdateChecker.UpdateCallback() {
            @Override
            public void onFailed(String msg) {
                if (UserModel.getInstance().configPreLoadLocation) {
                    CsjSdkManager.getInstance().requestPermissionIfNecessary(currentActivity);
                }
            }

            @Override
            public void onMessage(String msg) {
                // Hands messages to the shared handler; start, parsing and finish callbacks do
                // nothing here.
                EngineCallback.handleMessage(this, msg);
            }

            @Override
            public void onStart() {}

            @Override
            public void onParsing() {}

            @Override
            public void onRequestFinished() {}
        });
    }

    /**
     * Posts one play-outcome record built from buildParamMap plus five counters; playEpisode sends
     * 0, 0, 1, 0, 0 to mark a comic as opened.
     */
    public final void reportPlayResult(int playMedia,
                             int playWeb,
                             int playComic,
                             int authFail,
                             int playError) {

        Map<String, Object> param = buildParamMap();

        param.put("playMedia", playMedia);
        param.put("playWeb", playWeb);
        param.put("playComic", playComic);
        param.put("authFail", authFail);
        param.put("playError", playError);

        // Every observer callback is empty, so the response and any error are dropped and the
        // caller never learns the result.
        getApiService()
                .reportPlayStatistics(param)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<Object>>() {

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(BaseResponse<Object> response) {}
                });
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
    public int getBannerPosition() {
        // Fixed constant returned to the base activity, paired with shouldShowBanner returning
        // false.
        return 10014;
    }

    @Override
    public int getInteractionPosition() {
        return 4818;
    }
    
    /**
     * Sends one USER_MEDIA_DETAIL event with two entries: the comic name alone, and a text that
     * joins the device oaid, account, nickname and comic name.
     */
    public final void reportMediaDetail() {

        // 上报当前详情页

        Map<String, String> eventMap = EventTracker.newParams();

        // Reads playParam without a null check, so this must only run after initViews has
        // confirmed playParam exists.
        eventMap.put("load_v1", playParam.mMovieName);

        eventMap.put(
                "detail_v1",
                "oaid："
                        + UserModel.getInstance().getDevOaid()
                        + " userName："
                        + UserModel.getInstance().getUserAccount()
                        + " nickName："
                        + UserModel.getInstance().getNickName()
                        + " mediaName："
                        + playParam.mMovieName
        );

        EventTracker.track(
                AppContext.getContext(),
                "USER_MEDIA_DETAIL",
                eventMap
        );
    }

    public final void initRecommendList() {
        // The adapter is given the RecyclerView itself as well as the list that
        // loadRecommendMovies later refills.
        recommendAdapter = new AmjDetailAdapter(currentActivity, recommendRecycler, recommendList);
        // Turning off nested scrolling lets the surrounding scroll container handle flings, so the
        // page scrolls as a whole.
        recommendRecycler.setNestedScrollingEnabled(false);
        recommendRecycler.setAdapter(recommendAdapter);
    }

    public final void initTagList() {
        // Horizontal layout puts the tags on one swipeable row instead of a vertical list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(locationApp,
                LinearLayoutManager.HORIZONTAL, false);
        tagRecycler.setLayoutManager(layoutManager);
        tagRecycler.setNestedScrollingEnabled(false);
        tagAdapter = new MovieTagAdapter(currentActivity, tagList);
        tagRecycler.setAdapter(tagAdapter);
    }

    /**
     * Sets sourceText visibility from playParam.mOriginal and logs an event: values 6, 7 and 8
     * show it, while 1, 5 and any other value hide it.
     */
    public final void setOriginalSource() {
        if (this.playParam == null) {
            return;
        }
        int original = playParam.mOriginal;
        String msg = "" + "";
        // Each case sets visibility and adds to msg; the event below is sent for every value,
        // including the default.
        switch (original) {
            case 1: {
                msg += "";
                sourceText.setVisibility(View.GONE);
            }
            break;
            case 6: {
                msg += "";
                sourceText.setVisibility(View.VISIBLE);
            }
            break;
            case 5: {
                msg += "";
                sourceText.setVisibility(View.GONE);
            }
            break;
            case 7: {
                msg += "";
                sourceText.setVisibility(View.VISIBLE);
            }

            break;
            case 8: {
                msg += "Faker";
                sourceText.setVisibility(View.VISIBLE);
            }
            break;
            default: {
                sourceText.setVisibility(View.GONE);
            }
            break;
        }

        // Sent after the switch, so every page open logs exactly one source event.
        EventTracker.track(this, "AMJ_MOVIE_ORIGINAL_SOURCE", msg);
    }

    // ================= 基础信息 =================

    /**
     * The name in the title bar (tv_pager_title).
     */
    public void setTitleText(String text) {
        // notifyTitleView is a base-class view and may be missing from some layouts, hence the
        // null check.
        if (notifyTitleView != null) {
            notifyTitleView.setText(text);
        }
    }

    /**
     * Copies the current title field into the header; selectEpisode calls it both on success and
     * in its finally block.
     */
    public final void refreshTitle() {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * Reads configShowWechat once at setup; a later config change is not seen until the page is
     * rebuilt.
     */
    public final void updateWechatVisibility() {
        wechatImage.setVisibility(UserModel.getInstance().configShowWechat ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListeners() {
        // Both requests start together, so the recommendation request usually goes out before the
        // detail has arrived.
        loadDetail();
        loadRecommendMovies();
    }

    public final void loadDetail() {

        // Shows the passed name right away so the bar is not blank while the detail request is in
        // flight.
        setTitleText(playParam.mMovieName);

        Map<String, Object> param = buildParamMap();
        param.put("movieId", playParam.mMovieId);
        param.put("original", playParam.mOriginal);
        // Asking for episodes with the detail lets the whole episode grid be built from this one
        // response.
        param.put("withEpisodes", true);

        getApiService()
                .getMediaDetail(param)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AmjDetailBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(BaseResponse<AmjDetailBean> response) {

                        // The response can arrive after the user leaves, and every view touched
                        // below would belong to a dead activity.
                        if (isDestroyedOrFinishing()) {return;}
                        if (response == null) { return;}
                        // A failed response only shows the server message; the screen keeps
                        // whatever it showed before and no retry is made.
                        if (!response.isSuccess()) {
                            showShortToast(response.getMsg());
                            return;
                        }

                        movieDetail = response.getData();
                        if (movieDetail == null) { return;}
                        // Every opened comic is recorded in history before any view is filled in.
                        UserModel.getInstance().saveHistoryMovieBean(movieDetail);
                        if (UserModel.getInstance().isVip() && movieDetail.isVip()) {
                            vipBadgeView.setVisibility(View.VISIBLE);
                        }

                        title = movieDetail.getName();
                        ImageLoader.loadWithThumbnailFade(currentActivity, movieDetail.getPosterImageUrlOpt(), posterImage);
                        // The collect icon shows the saved state so toggleCollect's first tap does
                        // the right thing.
                        if (UserModel.getInstance().isSaveCollectMovieBean(movieDetail)) {
                            collectIcon.setImageResource(R.mipmap.ic_media_collected);
                        } else {
                            collectIcon.setImageResource(R.mipmap.ic_media_collect3);
                        }
                        int playTimes = movieDetail.getPlayTimes();
                        playTimesText.setText(playTimes + "");
                        searchTimesText.setText(movieDetail.getSearchTimes() + "");

                        String rating = movieDetail.getMovieMark();
                        // A missing score and the two zero spellings, such as "0" or "0.0", all
                        // clear the rating text, while "7.5" is shown as is.
                        if (isEmptyText(rating)
                                || TextUtils.equals(rating, "0")
                                || TextUtils.equals(rating, "0.0")) {
                            ratingText.setText("");
                        } else {
                            ratingText.setText(rating + "");
                        }

                        // This and the blocks below share one rule: an empty value hides its row
                        // and a non-empty value shows the row with the text.
                        String director = movieDetail.getDirector();
                        if (!isEmptyText(director)) {
                            directorText.setVisibility(View.VISIBLE);
                            directorText.setText(director + "");
                        } else {
                            directorText.setVisibility(View.GONE);
                        }

                        String actor = movieDetail.getStarring();
                        if (!isEmptyText(actor)) {
                            starringText.setVisibility(View.VISIBLE);
                            starringText.setText(actor + "");
                        } else {
                            starringText.setVisibility(View.GONE);
                        }

                        String writer = movieDetail.getScriptWriter();
                        if (!isEmptyText(writer)) {
                            scriptWriterText.setVisibility(View.VISIBLE);
                            scriptWriterText.setText(writer + "");
                        } else {
                            scriptWriterText.setVisibility(View.GONE);
                        }

                        String tags = movieDetail.getTag();
                        if (!isEmptyText(tags)) {
                            tagText.setVisibility(View.VISIBLE);
                            tagText.setText(tags + "");

                            // Splits a comma list into chips: "a,b,c" gives three items and "a"
                            // gives one; split drops trailing empty parts, so "a,b," gives two.
                            List<String> ress = new ArrayList<>();
                            // 多个标签处理
                            if (tags.contains(",")) {
                                String[] str = tags.split(",");
                                for (String s : str) {
                                    ress.add(s);
                                }
                            } else {
                                ress.add(tags);
                            }
                            // Clearing before adding keeps a second detail load from doubling the
                            // chips.
                            tagList.clear();
                            tagList.addAll(ress);
                            tagAdapter.notifyDataSetChanged();
                        } else {
                            // With no tags, both the chip row and the plain tag text are hidden.
                            tagRecycler.setVisibility(View.GONE);
                            tagText.setVisibility(View.GONE);
                        }

                        String region = movieDetail.getRegion();
                        if (!isEmptyText(region)) {
                            regionText.setVisibility(View.VISIBLE);
                            regionText.setText(region + "");
                        } else {
                            regionText.setVisibility(View.GONE);
                        }

                        String language = movieDetail.getLanguage();
                        if (!isEmptyText(language)) {
                            languageText.setVisibility(View.VISIBLE);
                            languageText.setText(language + "");
                        } else {
                            languageText.setVisibility(View.GONE);
                        }

                        String premiere = movieDetail.getPremiereTime();
                        if (!isEmptyText(premiere)) {
                            premiereText.setVisibility(View.VISIBLE);
                            premiereText.setText(premiere + "");
                        } else {
                            premiereText.setVisibility(View.GONE);
                        }

                        String season = movieDetail.getSeasonNum();
                        if (!isEmptyText(season)) {
                            seasonText.setVisibility(View.VISIBLE);
                            seasonText.setText(season + "");
                        } else {
                            seasonText.setVisibility(View.GONE);
                        }

                        int episodeNum = movieDetail.getEpisodeNum();
                        // Zero counts as unknown, so an episode count of 0 hides the row instead
                        // of showing "0".
                        if (episodeNum != 0) {
                            episodeNumText.setVisibility(View.VISIBLE);
                            episodeNumText.setText(episodeNum + "");
                        } else {
                            episodeNumText.setVisibility(View.GONE);
                        }

                        String otherName = movieDetail.getAlias();
                        if (!isEmptyText(otherName)) {
                            aliasText.setVisibility(View.VISIBLE);
                            aliasText.setText(otherName + "");
                        } else {
                            aliasText.setVisibility(View.GONE);
                        }


                        String desc = movieDetail.getDesc();
                        if (!isEmptyText(desc)) {
                            // A description identical to the name would repeat the title, so it is
                            // hidden, though its text is still set.
                            if (TextUtils.equals(desc, movieDetail.getName())) {
                                descText.setVisibility(View.GONE);
                            }
                            descText.setText(desc);
                        } else {
                            descText.setText("");
                        }

                        // Cleared first so a reload does not append a second copy of the episodes.
                        episodeList.clear();
                        if (movieDetail.getEpisodes() != null) episodeList.addAll(movieDetail.getEpisodes());

                        // With no episodes, one placeholder in group 2, already marked as chosen,
                        // is added so one row renders and the fallback selection below has
                        // something to select.
                        if (episodeList == null || episodeList.isEmpty()) {
                            MediaEpisodesBean bean = new MediaEpisodesBean();
                            bean.setEpisodeNum("");
                            bean.setEpisodeGroup(2);
                            bean.setChoose(true);
                            bean.setH5PlayUrl("");
                            episodeList.add(bean);
                        }
                        // 播放条目

                        groupContainer.removeAllViews();
                        // Old rows and their adapters are dropped together, so groupAdapters never
                        // holds adapters for rows no longer on screen.
                        groupAdapters.clear();

                        // LinkedHashMap keeps groups in the order their first episode appears,
                        // which fixes both the row order and the default group.
                        Map<Integer, List<MediaEpisodesBean>> groupMap
                                = new LinkedHashMap<>();

                        Map<Integer, String> groupNames
                                = new LinkedHashMap<>();

                        for (MediaEpisodesBean episode : episodeList) {

                            // Null entries are skipped here, while the fallback below can still
                            // pick a null first entry, which selectEpisode ignores.
                            if (episode == null) {
                                continue;
                            }

                            int group
                                    = episode.getEpisodeGroup();

                            String groupName
                                    = episode.getEpisodeGroupName();

                            List<MediaEpisodesBean> list
                                    = groupMap.get(group);

                            // The name stored for a group comes from its first episode; names on
                            // later episodes of the same group are not read.
                            if (list == null) {

                                list = new ArrayList<>();

                                groupMap.put(group, list);

                                groupNames.put(group, groupName);
                            }

                            list.add(episode);
                        }

                        Set<Integer> groupKeys = groupMap.keySet();

                        // Set once a saved position is restored, so the fallback below only runs
                        // when nothing was selected.
                        boolean played = false;
                        int index = 0;

                        // ================= 记录播放条目 =================

                        String mediaKey
                                = "media_play_group_tzy_" + playParam.mMovieId;

                        String episodeKey
                                = "media_play_index_tzy_" + playParam.mMovieId;

                        // Both values default to 0; a saved group of 3 and index 5 scrolls group
                        // 3's row to position 5 and selects its sixth episode without playing it.
                        int selectedGroup = SpUtils.getInt(mediaKey, 0);
                        int selectedIndex = SpUtils.getInt(episodeKey, 0);

                        for (int groupNum : groupKeys) {
                            // A stored 0 counts as no saved choice, so the first group key reached
                            // becomes the one to restore.
                            if (selectedGroup == 0) {
                                selectedGroup = groupNum;
                            }
                            View groupView
                                    = View.inflate(currentActivity,
                                    R.layout.item_movie_episodes_list,
                                    null);

                            TextView groupTitle
                                    = groupView.findViewById(R.id.tv_episodes_group);

                            ImageView hintIcon
                                    = groupView.findViewById(R.id.iv_episodes_hint);

                            RecyclerView recyclerView
                                    = groupView.findViewById(R.id.rv_movie_episodes);

                            // A failure while building one row is reported and skipped, so the
                            // other groups still render.
                            try {

                                List<MediaEpisodesBean> list
                                        = groupMap.get(groupNum);

                                String groupName
                                        = groupNames.get(groupNum);

                                if (groupName != null &&
                                        (groupName.contains("") ||
                                                groupName.contains("fengxing")
                                                || groupName.contains("waijudi"))) {
                                    hintIcon.setVisibility(View.VISIBLE);
                                } else {
                                    hintIcon.setVisibility(View.GONE);
                                }

                                // The label uses the row's 1-based position, not the group number:
                                // the third row shows 3 whatever its group key is.
                                groupTitle.setText(
                                        "" +
                                                (index + 1) +
                                                "");

                                // Each row gets its own adapter over that group's list, plus the
                                // detail bean for its item rendering.
                                EpisodeAdapter adapter = new EpisodeAdapter(locationApp, list, movieDetail);

                                recyclerView.setLayoutManager(
                                        new LinearLayoutManager(
                                                locationApp,
                                                LinearLayoutManager.HORIZONTAL,
                                                false));
                                recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MediaEpisodesBean, EpisodeAdapter.ViewHolder>() {
                                    @Override
                                    public void onItemClick(MediaEpisodesBean data, EpisodeAdapter.ViewHolder holder, int layoutPosition, int dataPosition) {
                                        // The group and the tapped position are stored on the bean
                                        // so selectEpisode can save them as the resume point.
                                        data.setLastPlayGroup(data.getEpisodeGroup());
                                        data.setLastPlayIndex(layoutPosition);
                                        // A tap passes true, so the picture list is fetched and
                                        // the reader opens once it arrives.
                                        selectEpisode(data, true);
                                    }
                                });
                                // Registered so selectEpisode can redraw this row when the choice
                                // moves to another group.
                                groupAdapters.put(groupNum, adapter);

                                groupContainer.addView(groupView);

                                if (groupNum == selectedGroup) {

                                    // Scrolling happens even when the saved index is past the end
                                    // of the list, but selection below only happens when the index
                                    // is in range.
                                    recyclerView.scrollToPosition(selectedIndex);

                                    // Guards against a saved index left over from a longer episode
                                    // list; for example, index 5 in a group of 4 skips restore and
                                    // lets the fallback run.
                                    if (list != null && list.size() > selectedIndex) {

                                        list.get(selectedIndex).setLastPlayGroup(groupNum);
                                        list.get(selectedIndex).setLastPlayIndex(selectedIndex);
                                        // false prepares the pictures for the restored episode
                                        // without opening the reader.
                                        selectEpisode(list.get(selectedIndex), false);
                                        played = true;
                                    }
                                }

                            } catch (Exception e) {
                                ErrorReporter.report(e);
                            }

                            index++;
                        }

                        /**
                         * ================== 兜底逻辑 ==================
                         */
                        if (!played && !episodeList.isEmpty()) {
                            MediaEpisodesBean episode = episodeList.get(0);
                            selectEpisode(episode, false);
                        }
                        episodeCountText.setText(""+ episodeList.size() +"");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the loading dialog is closed on error, so the screen keeps its
                        // earlier state.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Requests 12 recommendations from a random page; the random value is offset by one, so a draw
     * of 0 asks for page 1.
     */
    public void loadRecommendMovies() {
        Map<String, Object> map = buildParamMap();
        map.put("withDesc", false);
        map.put("withEpisodes", false);
        // Unless the detail has already arrived, movieDetail is null here and type 100 with an
        // empty region is sent.
        map.put("type", movieDetail == null ? 100 : movieDetail.getType());
        map.put("region", movieDetail == null ? "" : movieDetail.getRegion());
        map.put("pageSize", 12);
        map.put("pageNum", RandomUtil.nextInt(5) + 1);

        ApiServiceHolder.request(map, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> data) {
                // Checked first because the callback can run after the page has closed.
                if (isDestroyedOrFinishing()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                AmjDetailListBean amjDetailListBean = data.getData();
                if (data.getData() == null) {
                    return;
                }
                List<AmjDetailBean> videos = amjDetailListBean.getList();
                if (videos == null) {
                    return;
                }
                // The list is replaced, not added to, so a repeat call shows only the newest page.
                recommendList.clear();
                recommendList.addAll(videos);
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

    @Override
    public void initListeners() {
        // Uses recommendAdapter without a null check, so initRecommendList must have run before
        // this.
        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean data, AmjDetailAdapter.AmjDetailViewHolder holder, int layoutPosition, int dataPosition) {
                // A recommended comic opens through the shared launcher, which receives the tapped
                // bean.
                UserModel.getInstance().startAmjDetailActivity(currentActivity, data);
            }
        });
    }

    // ================= 播放上报 =================

    public final void reportReadPlayParam(int movieId,
                                     String name,
                                     int episodeId,
                                     String episodeName) {

        UserBean user =
                UserModel.getInstance().userModel;

        String activationCode = "";

        if (user != null && movieDetail != null) { // 用户信息存在，进行编码
            // The Android id, user id and movie id are joined as text without separators, so ids
            // "a1", 7 and 42 give "a1742" before encoding.
            String mapping =
                    UserModel.getInstance().getAndroidId(locationApp) +
                            user.getId() + movieId;
            activationCode = EncodeUtils.encode(mapping);
        }

        Map<String, Object> param = buildParamMap();
        param.put("mediaId", movieId);
        param.put("mediaName", name);
        param.put("episodeId", episodeId);
        param.put("episodeName", episodeName);
        param.put("mappingInfo", activationCode);

        // All observer callbacks are empty; the report is sent and forgotten.
        getApiService()
                .reportPlayEpisode(param)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<Object>>() {

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(
                            BaseResponse<Object> response) {}
                });
    }

    // ================= 收藏 =================

    public void toggleCollect() {

        // Collecting needs the loaded detail, so taps before it arrives do nothing.
        if (movieDetail == null) { return; }

        // The stored state decides the direction of the toggle, and the icon is switched to match
        // after the change.
        if (UserModel.getInstance().isSaveCollectMovieBean(movieDetail)) {
            UserModel.getInstance().removeCollectMovieBean(movieDetail);
            EventTracker.track(this, "USER_COLLECT_EVENT", "" + movieDetail.getName());
            showShortToast("");
            collectIcon.setImageResource(R.mipmap.ic_media_collect3);
        } else {
            UserModel.getInstance().saveCollectMovieBean(movieDetail);
            EventTracker.track(this, "USER_COLLECT_EVENT", "" + movieDetail.getName());
            showShortToast("");
            collectIcon.setImageResource(R.mipmap.ic_media_collected);
            // The favorite event goes to the analytics SDK only when adding, not when removing.
            TalkingDataSDK.onFavorite("comic", movieDetail.getName());
        }
    }

    public void openSearch() {
        SearchMediaActivity_.intent(currentActivity).start();
    }

    public void openNavi() {
        NaviMovieActivity_.intentBuilder(currentActivity).start();
    }

    @Override
    public void initData() {
        // Wrapped so that a resource or span error is reported instead of crashing page setup.
        try {
            // Sets a global flag on the shared UserModel as soon as this page loads its data.
            UserModel.getInstance().sShouldHooliganismInteraction = true;
            String title =  UserModel.getInstance().configVipRecharge ? "" : "";
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            // The span covers the last two characters of the price text, so its length must be at
            // least 2 for the indices to be valid.
            builder.setSpan(
                    new ForegroundColorSpan(locationApp.getResources().getColor(R.color.rgb_245_166_35)),
                    title.length() - 2, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(builder);

            builder = new SpannableStringBuilder("");
            // Colors characters 1 to 4 of the subtitle; an end index of 5 is exclusive.
            builder.setSpan(
                    new ForegroundColorSpan(locationApp.getResources().getColor(R.color.rgb_238_122_152)),
                    1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subtitleText.setText(builder);
            // Reads playParam without a check, which relies on initViews having closed the page
            // when it was null.
            TalkingDataSDK.onViewItem(String.valueOf(playParam.mMovieId), "media",
                    playParam.mMovieName, 888);

        } catch (Exception exception) {
            ErrorReporter.report(exception);
        }
    }

    public void showLoginDialog() {
        // Both callbacks are empty, so either button only closes the dialog.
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
     * Moves the selection to one episode; playRightNow true opens the reader after the picture
     * list loads, and false only prepares the list.
     */
    public final void selectEpisode(MediaEpisodesBean episode, boolean playRightNow) {
        try {
            // Requires the detail, because the title, ids and the play request below all read
            // movieDetail.
            if (movieDetail == null) { return;}
            if (episode == null) { return;}

            currentEpisode = episode;

            // Clearing every flag first keeps a single chosen episode across all groups.
            for (MediaEpisodesBean e : episodeList) {
                if (e != null) e.setChoose(false);
            }

            currentEpisode.setChoose(true);

            // Every row is redrawn, since the old choice may sit in a different group's adapter
            // than the new one.
            for (EpisodeAdapter adapter : groupAdapters.values()) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            String epName = currentEpisode.getEpisodeNum();
            // Only a numeric episode label is added to the title: "12" gives the name plus the
            // decorated number, while "SP" or an empty label gives the name alone.
            if (TextUtils.isEmpty(epName) || !TextUtils.isDigitsOnly(epName)) {
                title = movieDetail.getName();
            } else {
                epName = "" + epName + "";
                title = movieDetail.getName() + " " + epName;
            }

            refreshTitle();

            if (playParam == null) {
                return;
            }
            // A new selection gets a fresh retry budget, so failures from an earlier episode do
            // not block this one.
            retryCount = 0;
            loadPlayUrl(playRightNow);
            // Read after the request starts; an exception before this point still reaches the
            // finally block.
            final int movieId = movieDetail.getId();
            final String movieName = movieDetail.getName();

            // 上报播放参数
            reportReadPlayParam(movieId, movieName, currentEpisode.getId(), currentEpisode.getName());
            String mediaKey = "media_play_group_tzy_" + playParam.mMovieId;
            String episodeKey = "media_play_index_tzy_" + playParam.mMovieId;
            // Saves the bean's recorded group and index, which loadDetail reads on the next visit
            // to restore the position.
            SpUtils.putInt(mediaKey, currentEpisode.getLastPlayGroup());
            SpUtils.putInt(episodeKey, currentEpisode.getLastPlayIndex());
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            // Runs even after an exception, so the header matches the title field whatever
            // happened above.
            refreshTitle();
        }
    }

    // ================= 播放地址 =================

    public final void loadPlayUrl(boolean playRightNow) {

        if (isDestroyedOrFinishing()) { return; }
        if (currentEpisode == null) { return; }

        // Caps retries: attempts run with counts 0 to 3, so four requests at most before it gives
        // up.
        if (retryCount > 3) {
            return;
        }

        setLoading(true);

        // Old pages are cleared before the request, so a failed load never leaves the previous
        // episode's pictures behind.
        chapterPics.clear();

        Map<String, Object> param = buildParamMap();

        // Sends the client's own access check for this comic together with the movie and episode
        // state.
        param.put("authorize",
                UserModel.getInstance().checkMediaStatus(movieDetail));

        // movieDetail and currentEpisode are dereferenced without checks here; selectEpisode has
        // already confirmed both.
        param.put("movieId", movieDetail.getId());
        param.put("mediaStatus", movieDetail.getStatus());
        param.put("episodeGroupBan", movieDetail.getEpisodeGroupBan());

        param.put("episodeId", currentEpisode.getId());
        param.put("episodeGroup", currentEpisode.getEpisodeGroup());
        param.put("episodeStatus", currentEpisode.getStatus());
        param.put("episodeGroupName", currentEpisode.getEpisodeGroupName());

        param.put("playUrl", currentEpisode.getPlayUrl());
        param.put("", currentEpisode.getH5PlayUrl());
        param.put("pcPlayUrl", currentEpisode.getPcPlayUrl());

        getApiService()
                .convertPlayUrl(param)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<ConvertM3u8Bean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(BaseResponse<ConvertM3u8Bean> response) {
                        try {
                            // The response can arrive after the page closes, so it is dropped
                            // then.
                            if (isDestroyedOrFinishing()) { return; }
                            setLoading(false);
                            // A null response counts as a failure and triggers the next attempt
                            // with the same playRightNow choice.
                            if (response == null) {
                                retryCount++;
                                loadPlayUrl(playRightNow);
                                return;
                            }
                            // A server-side refusal shows its message and does not retry.
                            if (!response.isSuccess()) {
                                showShortToast(response.getMsg());
                                return;
                            }

                            ConvertM3u8Bean data = response.getData();
                            if (data == null) {
                                retryCount++;
                                loadPlayUrl(playRightNow);
                                return;
                            }
                            // Success resets the counter so a later reload of the same episode
                            // gets the full retry budget.
                            retryCount = 0;
                            List<ChapterPicsBean> chapterPicsBeen = data.getComicPicList();
                            if (chapterPicsBeen != null) {
                                chapterPics.addAll(chapterPicsBeen);
                            }
                            // Only a user tap opens the reader; a restored or fallback selection
                            // just keeps the pictures ready.
                            if (playRightNow) {
                                playEpisode();
                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        } finally {
                            setLoading(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // Network errors use the same retry path as a null response, bounded
                            // by the check at the top.
                            retryCount++;
                            loadPlayUrl(playRightNow);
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
                });
    }

    @Override
    public void onDownloadProgress(String videoPath, String webPath,
                                double longitude, double latitude) {

    }

    public final void initExtraViews() {

    }

    /**
     * Only acts for VIP users whose access check for this comic fails, then shows the matching
     * dialog through checkPlayPermission.
     */
    public void checkVipOnResume() {
        if (UserModel.getInstance().isVip() && !UserModel.getInstance().checkMediaStatus(movieDetail)) {
            checkPlayPermission();
        }
    }

    /**
     * 检查播放权限
     **/
    public final void checkPlayPermission() {
        try {
            VipRecommendModel recommendModel = UserModel.getInstance().vipRecommendModel;
            DownloadAppModel downloadAppModel = UserModel.getInstance().downloadAppModel;
            // All four conditions must hold; a non-VIP whose recommend model is off falls through
            // to the download-limit branch.
            if (!UserModel.getInstance().isVip() && recommendModel != null && recommendModel.isEnable() && UserModel.getInstance().configVipRecharge) {
                Map<String, String> eventMap = EventTracker.newParams();
                eventMap.put("dialog_v1", "play");
                // 播放时的支付弹窗
                EventTracker.track(AppContext.getContext(), "USER_WECHAT_PAY", eventMap);
                // The comic name is formatted into the recommend text, so that text is expected to
                // hold one format placeholder.
                AppDialogs.showHintDialog(currentActivity,
                        String.format(recommendModel.getPlayRecommend(),
                                "" + movieDetail.getName() + ""),
                        recommendModel.getPlaySub(),
                        "", "",
                        new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityUtils.isDestroyed(currentActivity)) {return;}
                                VipRechargeActivity_.intentBuilder(currentActivity)
                                        .originalText("no_play")
                                        .start();
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityUtils.isDestroyed(currentActivity)) {return;}
                                // Cancelling only leads to the recharge page when the
                                // forced-recommend config is on.
                                if (!UserModel.getInstance().configForceVipRecommend) { return; }
                                VipRechargeActivity_.intentBuilder(currentActivity)
                                        .originalText("cancel_play")
                                        .start();
                            }
                        });
            } else if (!UserModel.getInstance().isVip() && downloadAppModel != null && downloadAppModel.isShowLimitText()) {
                String mediaBanText = downloadAppModel.getPlayLimitText();
                // An empty limit text is passed to the dialog unformatted instead of being run
                // through String.format.
                if (!TextUtils.isEmpty(mediaBanText)) {
                    mediaBanText = String.format(mediaBanText, "" + movieDetail.getName() + "");
                }
                showNotifyDialog(pageName, mediaBanText);
            } else {
                // Reached by VIP users and by non-VIPs that matched neither branch above; the ban
                // text stays empty unless the recommend model is enabled.
                String mediaBanText = "";
                if (recommendModel != null && recommendModel.isEnable()) {
                    mediaBanText = recommendModel.getMediaBanText();
                }
                boolean vipUser = UserModel.getInstance().isVip();
                String activationCode = "";
                String mediaMappingInfo = "";
                if (vipUser && recommendModel != null && recommendModel.isEnable()) {
                    mediaMappingInfo = recommendModel.getMediaMappingInfo();
                    UserBean user = UserModel.getInstance().userModel;
                    // The code is built from the Android id, user id and movie id, like the one in
                    // reportReadPlayParam, and is put into the mapping text only when that text is
                    // non-empty.
                    if (!TextUtils.isEmpty(mediaMappingInfo) && user != null && movieDetail != null) { // 用户信息存在，进行编码
                        activationCode = EncodeUtils.encode(UserModel.getInstance().getAndroidId(locationApp) + user.getId() + movieDetail.getId());
                        mediaMappingInfo = String.format(mediaMappingInfo, activationCode);
                    }
                }
                // Copied into a final local so the confirm callback can read the code.
                final String mappingCode = activationCode;
                AppDialogs.showHintDialog(currentActivity, mediaBanText, mediaMappingInfo, TextUtils.isEmpty(activationCode) ? "" : "",
                        "", new Runnable() {
                            @Override
                            public void run() {
                                // Without a code, confirm reopens the detail; with one, it copies
                                // the code to the clipboard.
                                if (TextUtils.isEmpty(mappingCode)) {
                                    UserModel.getInstance().startAmjDetailActivity(ComicDetailActivity.this, movieDetail);
                                } else {
                                    // 复制
                                    ClipboardUtils.copy(currentActivity, "mediaInfo", mappingCode);
                                    ToastUtils.showShortToast("");
                                }
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
            }
        } catch (Exception e) {
            // Any failure while building the dialog is reported, and no dialog is shown.
            ErrorReporter.report(e);
        }
    }

    // ================= Lifecycle =================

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

    @Override
    public void onDestroy() {
        // Cancels delayed UI tasks by their ids so none run against this activity after it is
        // destroyed.
        UiThreadExecutor.cancelAll("requestRecommitList");
        UiThreadExecutor.cancelAll("requestPermissionIfNecessary");
        UiThreadExecutor.cancelAll("checkRecommendVipDialog");

        episodeList.clear();
        groupAdapters.clear();
        // Read into a local so release and clear act on the same instance, and the field no longer
        // points to a released ad.
        AdController adBanner = this.adBanner;
        if (adBanner != null) {
            adBanner.release();
            this.adBanner = null;
        }

        super.onDestroy();
    }

    public void shareMovie() {
        // Passes the loaded detail, which is still null if the share runs before the detail
        // request finishes.
        ShareEngine.shareMedia(currentActivity, movieDetail);
    }

    public void showVipRecommendDialog() {
        // Reads movieDetail without a check; playEpisode calls this only after confirming it is
        // loaded.
        final String shareText = "" + movieDetail.getName() + "》是VIP专享漫画，请开通VIP后观看";
        AppDialogs.showGenericHintDialog(currentActivity, movieDetail.getPosterImageUrlOpt(),
                shareText,
                "", "", "", "",
                new Runnable() {
                    @Override
                    public void run() {
                        // Confirm does nothing when the recharge config is off or the activity is
                        // gone; the analytics event is sent only after the page opens.
                        if (!UserModel.getInstance().configVipRecharge) { return;}
                        if (ActivityUtils.isDestroyed(currentActivity)) {return;}
                        VipRechargeActivity_.intentBuilder(currentActivity)
                                .originalText("vip_comic")
                                .start();
                        EventTracker.track(AppContext.getContext(), "REWARD_VIDEO_HINT", "查看会员页面");
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // The cancel event is sent first, so it is counted even when no recharge
                        // page follows.
                        EventTracker.track(AppContext.getContext(), "REWARD_VIDEO_HINT", "取消漫画观看");
                        if (!UserModel.getInstance().configVipRecharge) { return;}
                        if (ActivityUtils.isDestroyed(currentActivity)) {return;}
                        if (!UserModel.getInstance().configForceVipRecommend) { return; }
                        VipRechargeActivity_.intentBuilder(currentActivity)
                                .originalText("cancel_comic")
                                .start();
                    }
                });
    }

    public void onTextDetailClick() {
        if (ActivityUtils.isDestroyed(currentActivity)) {return;}
        // With recharge on, this opens the recharge page; otherwise it reopens the detail through
        // the launcher and closes this copy.
        if (UserModel.getInstance().configVipRecharge) {
            VipRechargeActivity_.intentBuilder(currentActivity).originalText("text_detail").start();
        } else {
            UserModel.getInstance().startAmjDetailActivity(currentActivity, movieDetail);
            finish();
        }
    }

    /**
     * Runs three gates in order: login, then VIP when recharge is on, then a non-empty picture
     * list; only after all three does it open the reader.
     */
    public void playEpisode() {
        if (movieDetail == null) { return;}
        if (!UserModel.getInstance().isLogin()) {
            showShortToast("");
            UserLoginWithPasswordActivity_.intent(currentActivity).start();
            return;
        }
        // With recharge turned off, non-VIP users skip this gate and can read.
        if (!UserModel.getInstance().isVip() && UserModel.getInstance().configVipRecharge) {
            showVipRecommendDialog();
            return;
        }
        // An empty list means loadPlayUrl has not succeeded for this episode, so a hint is shown
        // instead of opening an empty reader.
        if (chapterPics.isEmpty()) {
            showShortToast("");
            AppDialogs.showHintDialog(currentActivity,
                    "", null, "", "", new Runnable() {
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
        // 统计播放次数
        UserModel.getInstance().statisticsPlayMovieTimes();
        // The reader receives chapterPics itself, which the next loadPlayUrl clears and refills.
        EpisodeComicReaderActivity_.intentBuilder(currentActivity).setAmjDetailBean(movieDetail).setComicPicList(chapterPics).start();
        // Reported after the reader is started, with only the comic counter set to 1.
        reportPlayResult(0, 0, 1, 0, 0);
    }

    // ================= 激励广告 =================
    public final void loadRewardAd() {
        // The returned controller is kept in adBanner so onDestroy can release it.
        adBanner = AdManager.requestAd(5889, 5890, 1, new RewardVideoCallback() {
            @Override
            public void onReward() {
                // Each completed reward video increases the user's reward count.
                UserModel.getInstance().addRewardVideoNumber();
            }

            @Override
            public void onClose() {}

            @Override
            public void onError(int code, String msg, boolean result) {}
        });
        // requestAd may return null, and then nothing is loaded and onDestroy has nothing to
        // release.
        if (adBanner != null) {
            adBanner.load(this, true);
        }
    }

    /**
     * The flag is always updated, even when the view is missing, so loadingVisible reflects the
     * last request.
     */
    public final void setLoading(boolean loading) {
        loadingVisible = loading;
        if (loadingView != null) {
            loadingView.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void toggleExpand() {
        // Toggles the extra detail section between shown and hidden; without the view it does
        // nothing.
        if (this.detailExpandView == null) { return; }
        if (this.detailExpandView.getVisibility() == View.VISIBLE) {
            this.detailExpandView.setVisibility(View.GONE);
        } else {
            this.detailExpandView.setVisibility(View.VISIBLE);
        }
    }
}
