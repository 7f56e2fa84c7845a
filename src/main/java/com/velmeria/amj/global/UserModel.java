/*
 * Holds one app-wide UserModel, reached through instance or getInstance. loadConfig fills the
 * public fields by reflection, using each field's name as its remote-config key, so renaming a
 * field detaches it from its key. reRequestConfig reloads the config and then refreshes the stored
 * user. Sign-in needs both a stored user and a non-empty token, and the VIP, ad and play checks
 * all build on isLogin. The collect and history lists are read from preferences, changed and
 * rewritten whole on each save, newest first and unique by id.
 */
package com.velmeria.amj.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.umeng.cconfig.UMRemoteConfig;
import com.velmeria.amj.bean.AdControllerModel;
import com.velmeria.amj.bean.DownloadAppModel;
import com.velmeria.amj.bean.DragFlowBean;
import com.velmeria.amj.bean.InviteUserModel;
import com.velmeria.amj.bean.JieMuH5Model;
import com.velmeria.amj.bean.MediaPlayParamBean;
import com.velmeria.amj.bean.NotifyAppModel;
import com.velmeria.amj.bean.SelectVipModel;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.bean.VipRecommendModel;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.ChannelConfig;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.utils.AppInfo;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.SpUtils;
import com.velmeria.amj.ui.activity.SearchMediaActivity;
import com.velmeria.amj.ui.activity.SearchResultActivity_;
import com.velmeria.amj.ui.activity.SearchResultBlackActivity_;
import com.velmeria.amj.ui.activity.mj.AmjDetailActivity2_;
import com.velmeria.amj.ui.activity.mj.AmjDetailActivity_;
import com.velmeria.amj.ui.activity.mj.ComicDetailActivity_;
import com.velmeria.amj.ui.activity.mj.ComicDetailBlackActivity_;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's state: the signed-in user and its VIP state, privacy consent, the remote config
 * flags and models, counters, local lists (collect, history, search words) and run-time flags.
 * The user, token, consent, counters and lists are kept in SharedPreferences (SpUtils); the
 * config comes from the remote config, whose defaults are the app's R.xml files.
 */
public class UserModel {

    /**
     * Built when the class loads. The constructor reads the stored user only if AppContext is set
     * by then; otherwise userModel starts null until a sign-in.
     */
    public static final UserModel instance = new UserModel();

    public static UserModel getInstance() {
        return instance;
    }

    /** The user kept by the last sign-in comes back on start (AppContext must be set first). */
    public UserModel() {
        if (AppContext.getContext() != null) {
            // Reads the user that setUserToken or reRequestConfig saved under user_model_tzy.
            userModel = SpUtils.getObject("user_model_tzy", UserBean.class);
        }
    }

    // ---- 用户 ----
    public UserBean userModel;
    /**
     * setDevOaid turns null into an empty string, so this stays a string.
     */
    public String devOaid = "";

    // ---- 远程配置：开关与概率（名字即配置项） ----
    public boolean appAudit;
    public boolean appRobustUpdate;
    public boolean configAdSplashLimit;
    public boolean configBannerDialog;
    public boolean configForceVipRecommend;
    public boolean configPreLoadLocation;
    public boolean configShowAnime;
    public boolean configShowDispense;
    public boolean configShowInvite;
    public boolean configShowLive;
    public boolean configShowMedia;
    public boolean configShowNovel;
    public boolean configShowPaster;
    public boolean configShowRewardHint;
    public boolean configShowWechat;
    public boolean configShowYoung;
    public boolean configVipRecharge;
    /** 漫画页用黑色主题（首页、我的、详情） */
    public boolean configComicBlackTheme;
    public int configHooliganismCsjBannerProbability;
    public int configHooliganismCsjInteractionProbability;
    public int configHooliganismCsjSplashProbability;
    public int configHooliganismLockerProbability;
    public int configShowCsjBannerProbability;
    public int configShowCsjInteractionProbability;
    public int configShowCsjRewardProbability;
    public int configShowCsjSplashProbability;
    public int configThemeProbability;
    public int forceAdChannel;
    public String configAppSplashUrl = "";

    // ---- 远程配置：模型（JSON 值） ----
    public AdControllerModel adControllerModel;
    public VipRecommendModel vipRecommendModel;
    public DownloadAppModel downloadAppModel;
    public NotifyAppModel notifyAppModel;
    public InviteUserModel inviteUserModel;
    public SelectVipModel selectVipModel;
    public JieMuH5Model jieMuH5Model;

    // ---- 运行时 ----
    public volatile boolean sAPPBackGround = false;
    public volatile boolean sAPPInitSplashFinish = false;
    public volatile boolean sIsForceShowNotifyDialog = false;
    public volatile boolean sIsShowUpdateDialog = false;
    public volatile boolean sShouldHooliganismInteraction = false;
    public volatile boolean sSplashADTooHigh = false;
    public volatile boolean sThreeSDKInit = false;
    /**
     * The final references cannot change, and loadConfig skips these lists because a List type
     * matches none of its branches.
     */
    public final List<AmjDetailBean> mRemainMediaList = new ArrayList<>();
    public final List<AmjDetailBean> mTopAmjList = new ArrayList<>();
    public final List<AmjDetailBean> mTopLiveList = new ArrayList<>();

    /**
     * Reads every config field (named as its remote config key) and every model (a JSON value)
     * from the remote config; a key without a value keeps the field as it is.
     */
    public void loadConfig() {
        UMRemoteConfig config = UMRemoteConfig.getInstance();
        // getFields returns only public fields, so a private field would not be read from the
        // config.
        for (Field field : UserModel.class.getFields()) {
            try {
                String value = config.getConfigValue(field.getName());
                // The static instance field is also public; it is skipped here so the singleton is
                // not replaced.
                if (TextUtils.isEmpty(value) || java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Class<?> type = field.getType();
                // Example: the value " TRUE " trims to TRUE and sets true, while "1" or "yes" set
                // false.
                if (type == boolean.class) {
                    field.setBoolean(this, Boolean.parseBoolean(value.trim()));
                } else if (type == int.class) {
                    // A value such as "12a" throws NumberFormatException, which the catch reports
                    // before the loop moves on to the next field.
                    field.setInt(this, Integer.parseInt(value.trim()));
                } else if (type == String.class) {
                    field.set(this, value);
                } else if (type.getName().startsWith("com.velmeria.amj.bean.") && type != UserBean.class) {
                    field.set(this, JSON.parseObject(value, type));
                }
            } catch (Exception e) {
                // One bad value costs only its own field; the loop goes on with the rest.
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * Loads the config again and, when signed in, the user from the server (its VIP state may
     * have changed); then runs success, or fail when the server call fails.
     */
    public void reRequestConfig(final Runnable success, final Runnable fail) {
        // The config is reloaded first, so callers see the new flags even when the user request
        // fails.
        loadConfig();
        // A guest has nothing to fetch, so success runs at once on the calling thread.
        if (!isLogin()) {
            if (success != null) {
                success.run();
            }
            return;
        }
        // The request carries the token and the other common parameters from getParamMap, and
        // results arrive on the thread set by applySchedulers.
        ApiServiceHolder.getApiService().getUserInfo(getParamMap())
                .compose(SchedulerUtils.<BaseResponse<UserBean>>applySchedulers())
                .subscribe(response -> {
                    // A reply without data still counts as success, but it keeps the current user
                    // and its stored copy.
                    if (response != null && response.getData() != null) {
                        userModel = response.getData();
                        SpUtils.putObject("user_model_tzy", userModel);
                    }
                    if (success != null) {
                        success.run();
                    }
                }, throwable -> {
                    // On error only fail runs; success is not called, and the reloaded config
                    // stays in place.
                    ErrorReporter.report(throwable);
                    if (fail != null) {
                        fail.run();
                    }
                });
    }

    // ---- 登录与会员 ----

    public boolean isLogin() {
        // Both checks are needed: a stored user without a token, or a token without a user, counts
        // as signed out.
        return userModel != null && !TextUtils.isEmpty(getUserToken());
    }

    public boolean isVip() {
        // isLogin is checked first, so userModel is not null when isVipHonour is read.
        return isLogin() && userModel.isVipHonour();
    }

    /** 会员不展示广告 */
    public boolean isShowAd() {
        return !isVip();
    }

    public String getUserToken() {
        return SpUtils.getString("user_token_tzy", "");
    }

    /** Sign-in sets userModel, then the token: both are kept across starts. */
    public void setUserToken(String token) {
        // The user is saved in the same call, so a caller must set userModel before the token, as
        // sign-in does.
        SpUtils.put("user_token_tzy", token);
        SpUtils.putObject("user_model_tzy", userModel);
    }

    /** 退出登录：清除用户与会话 */
    public void reset() {
        // userModel is cleared before setUserToken, so that call stores no user and an empty
        // token, and isLogin is false afterwards.
        userModel = null;
        setUserToken("");
    }

    public String getUserId() {
        // String.valueOf turns the id into text, and a guest gets an empty string.
        return isLogin() ? String.valueOf(userModel.getId()) : "";
    }

    public String getUserAccount() {
        return isLogin() ? userModel.getUserName() : "游客";
    }

    public String getSimpleUserAccount() {
        return isLogin() ? userModel.getUserName() : "";
    }

    public String getNickName() {
        if (!isLogin()) {
            return "游客";
        }
        // An empty nickname falls back to the user name; for example, a user named u123 with no
        // nickname shows u123.
        return TextUtils.isEmpty(userModel.getNickName()) ? userModel.getUserName() : userModel.getNickName();
    }

    public String getSimpleNickName() {
        return isLogin() && userModel.getNickName() != null ? userModel.getNickName() : "";
    }

    // ---- 隐私与设备 ----

    public boolean getUserPrivacyAgree() {
        // The default is false, so a fresh install counts as not having agreed until
        // setUserPrivacyAgree(true) is stored.
        return SpUtils.getBoolean("user_privacy_agree_tzy", false);
    }

    public void setUserPrivacyAgree(boolean agree) {
        SpUtils.putBoolean("user_privacy_agree_tzy", agree);
    }

    public String getDevOaid() {
        return devOaid;
    }

    public void setDevOaid(String oaid) {
        devOaid = oaid == null ? "" : oaid;
    }

    public String getAndroidId(Context context) {
        try {
            // A null id and an exception both become an empty string, so callers always get a
            // non-null value.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return "";
        }
    }

    public String getAppName() {
        Context context = AppContext.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getAppSplashUrl() {
        return configAppSplashUrl;
    }

    public String getUmengChannel() {
        return ChannelConfig.getChannel();
    }

    /** 线下渠道（kinf）用另一份默认配置 */
    public boolean isOfflineChannel() {
        return "kinf".equals(getUmengChannel());
    }

    /** 每个接口请求的公共参数，每次一个新的 map */
    public HashMap<String, Object> getParamMap() {
        // Each call returns a new map, so one request can add its own keys without affecting the
        // others.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("channel", getUmengChannel());
        map.put("versionCode", AppInfo.getVersionCode());
        map.put("androidId", getAndroidId(AppContext.getContext()));
        map.put("packageName", AppContext.getContext().getPackageName());
        return map;
    }

    // ---- 首页形态 ----

    public boolean showMediaHome() {
        return configShowMedia;
    }

    public boolean showComicHome() {
        // This is always the inverse of showMediaHome, so configShowMedia picks exactly one home
        // style.
        return !configShowMedia;
    }

    public boolean showAnimeModule() {
        return configShowAnime;
    }

    public boolean showNovelChannel() {
        return configShowNovel;
    }

    public boolean isShowDownloadUI() {
        // The model must exist and be enabled; before the config loads it is null, and the UI
        // stays hidden.
        return downloadAppModel != null && downloadAppModel.isEnable();
    }

    public boolean isShowNotifyUI() {
        return notifyAppModel != null;
    }

    /** 小说频道（LostReadXs）：小说首页 */
    public void startLostReadXs(Context context) {
        com.velmeria.amj.ui.activity.HomeNovelActivity_.intent(context).start();
    }

    /** 会员推荐配置可用时返回它，否则 null */
    public VipRecommendModel checkRecommendModel() {
        // Callers get null both when no model was loaded and when it is disabled, so one null
        // check covers both cases.
        return vipRecommendModel != null && vipRecommendModel.isEnable() ? vipRecommendModel : null;
    }

    // ---- 计数 ----

    public int getRewardVideoNumber() {
        return SpUtils.getInt("reward_video_number_tzy", 0);
    }

    public void addRewardVideoNumber() {
        SpUtils.putInt("reward_video_number_tzy", getRewardVideoNumber() + 1);
    }

    public void addTenRewardVideoNumber() {
        SpUtils.putInt("reward_video_number_tzy", getRewardVideoNumber() + 10);
    }

    /** Uses up one earned play; false when none is left. */
    public boolean cutRewardVideoNumber() {
        int number = getRewardVideoNumber();
        // Example: with 1 left, the first call stores 0 and returns true; the next call returns
        // false and writes nothing, so the count does not go below zero here.
        if (number <= 0) {
            return false;
        }
        SpUtils.putInt("reward_video_number_tzy", number - 1);
        return true;
    }

    /**
     * 该影片当前用户是否有权播放：会员影片只给会员（激励次数由播放入口先扣，这里不再看）
     */
    public boolean checkMediaStatus(AmjDetailBean bean) {
        // A null item is refused. A non-VIP item plays for anyone, and a VIP item plays only when
        // isVip, which also needs sign-in.
        return bean != null && (!bean.isVip() || isVip());
    }

    public void statisticsPlayMovieTimes() {
        SpUtils.put("play_movie_times_tzy", getPlayMovieTime() + 1);
    }

    public long getPlayMovieTime() {
        return SpUtils.getLong("play_movie_times_tzy", 0);
    }

    // ---- 详情页 ----

    /**
     * Opens an item's detail: a comic (type 100) in the comic detail; other media in
     * AmjDetailActivity on the media home and AmjDetailActivity2 (dark, as the comic pages) on the
     * comic home.
     */
    public void startAmjDetailActivity(Context context, AmjDetailBean bean) {
        if (context == null || bean == null) {
            return;
        }
        // Type 100 is tested first, so a comic opens the comic detail whichever home style is set.
        if (bean.getType() == 100) {
            startComicDetailActivity(context, bean);
        } else if (showComicHome()) {
            AmjDetailActivity2_.intentBuilder(context).setMediaPlayParam(createPlayParam(bean)).start();
        } else {
            AmjDetailActivity_.intentBuilder(context).setMediaPlayParam(createPlayParam(bean)).start();
        }
    }

    /** The white or the black comic detail, by configComicBlackTheme */
    public void startComicDetailActivity(Context context, AmjDetailBean bean) {
        Intent intent = new Intent(context, configComicBlackTheme ? ComicDetailBlackActivity_.class : ComicDetailActivity_.class);
        intent.putExtra("mMediaPlayParamBean", createPlayParam(bean));
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** What a detail page is opened with: the item's id, name and source */
    public static MediaPlayParamBean createPlayParam(AmjDetailBean bean) {
        MediaPlayParamBean param = new MediaPlayParamBean();
        param.mMovieId = bean.getId();
        param.mMovieName = bean.getName();
        param.mOriginal = bean.getOriginal();
        return param;
    }

    // ---- 本地列表：收藏、历史、搜索词（新的在前） ----

    public String getCollectListKey() {
        return "collect_list_tzy";
    }

    public String getPlayHistoryKey() {
        return "play_history_tzy";
    }

    public String getSearchWordKey() {
        return "search_word_tzy";
    }

    public List<AmjDetailBean> getCollectMovieBeanList() {
        return SpUtils.getList(getCollectListKey(), AmjDetailBean.class);
    }

    public List<AmjDetailBean> getHistoryMovieBeanList() {
        return SpUtils.getList(getPlayHistoryKey(), AmjDetailBean.class);
    }

    public List<DragFlowBean> getSearchWordBeanList() {
        return SpUtils.getList(getSearchWordKey(), DragFlowBean.class);
    }

    public boolean isSaveCollectMovieBean(AmjDetailBean bean) {
        // Membership is by id only, so a copy of an item whose other fields differ still counts as
        // saved.
        return bean != null && indexOf(getCollectMovieBeanList(), bean) >= 0;
    }

    public void saveCollectMovieBean(AmjDetailBean bean) {
        // Reads the stored list, moves the item to the front or adds it there, and writes the
        // whole list back as JSON.
        SpUtils.put(getCollectListKey(), JSON.toJSONString(putFirst(getCollectMovieBeanList(), bean)));
    }

    public void removeCollectMovieBean(AmjDetailBean bean) {
        List<AmjDetailBean> list = getCollectMovieBeanList();
        int index = indexOf(list, bean);
        if (index >= 0) {
            list.remove(index);
            SpUtils.put(getCollectListKey(), JSON.toJSONString(list));
        }
    }

    public void saveHistoryMovieBean(AmjDetailBean bean) {
        // A played item moves to the front, and each id appears once however often it is played.
        SpUtils.put(getPlayHistoryKey(), JSON.toJSONString(putFirst(getHistoryMovieBeanList(), bean)));
    }

    /** 搜索词放到最前，重复的只留一个 */
    public void saveSearchWordBean(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<DragFlowBean> list = getSearchWordBeanList();
        // Walking from the end keeps the indexes valid while entries are removed, and every entry
        // equal to the word is dropped. Example: saving a into [a, b, a] gives [a, b].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (keyword.equals(list.get(i).getSearchTag())) {
                list.remove(i);
            }
        }
        DragFlowBean bean = new DragFlowBean();
        bean.setSearchTag(keyword);
        list.add(0, bean);
        saveSearchWordBean(list);
    }

    public void saveSearchWordBean(List<DragFlowBean> list) {
        SpUtils.put(getSearchWordKey(), JSON.toJSONString(list));
    }

    /**
     * 打开搜索结果页：黑色搜索页（SearchMediaActivity 的 isWhiteUI 为 false）进入黑色结果页，
     * 其余进入白色结果页
     */
    public void startSearchResultActivity(Context context, String keyword) {
        // Only a dark SearchMediaActivity opens the dark results; any other context, including the
        // white search page, opens the white results.
        if (context instanceof SearchMediaActivity && !((SearchMediaActivity) context).whiteUi) {
            Intent intent = new Intent(context, SearchResultBlackActivity_.class);
            intent.putExtra("mSearchWorld", keyword);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        SearchResultActivity_.IntentBuilder builder = SearchResultActivity_.builder(context).withSearchWorld(keyword);
        if (!(context instanceof Activity)) {
            builder.flags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        builder.start();
    }

    public static List<AmjDetailBean> putFirst(List<AmjDetailBean> list, AmjDetailBean bean) {
        if (bean == null) {
            return list;
        }
        // The list is changed in place and also returned. Example: with ids [3, 5, 7], item 5
        // gives [5, 3, 7], and an unknown id 9 gives [9, 3, 5, 7].
        int index = indexOf(list, bean);
        if (index >= 0) {
            list.remove(index);
        }
        list.add(0, bean);
        return list;
    }

    public static int indexOf(List<AmjDetailBean> list, AmjDetailBean bean) {
        for (int i = 0; i < list.size(); i++) {
            // Ids are compared as text via String.valueOf, so the id's number type does not
            // matter, and the first match wins.
            if (String.valueOf(list.get(i).getId()).equals(String.valueOf(bean.getId()))) {
                return i;
            }
        }
        return -1;
    }
}
