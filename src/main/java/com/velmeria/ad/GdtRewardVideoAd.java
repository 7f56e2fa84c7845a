/*
 * Wraps a GDT rewarded video so callers can load, show and release it through AdController, and
 * logs every listener stage as a GDT_APP_LOG event under reward_v1. load builds the RewardVideoAD
 * and its listener, show requests it with loadAD, and onADLoad then displays it. Rewards, closes
 * and errors are passed on to the RewardVideoCallback. Errors also retry, and failCount caps the
 * retries at three before control passes to AdManager. posId is static, so create changes it for
 * every instance and for all later loads.
 */
package com.velmeria.ad;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.AppConfig;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.SpUtils;
import com.velmeria.amj.tzyCommon.utils.ToastUtils;

import java.util.Map;

public class GdtRewardVideoAd implements AdController {

    /**
     * Read at each load and in the error log line, and overwritten by create, so one create call
     * changes the slot used by every instance afterward.
     */
    public static String posId = AppConfig.getGdtRewardPosId();
    public RewardVideoAD rewardVideoAd;
    /**
     * Counts consecutive errors since the last shown ad: onADShow resets it to 0, and onError
     * stops retrying once it reaches 3.
     */
    public int failCount = 0;
    public RewardVideoCallback callback;
    public String scene = "";

    public GdtRewardVideoAd(RewardVideoCallback callback, String scene) {
        this.callback = callback;
        this.scene = scene;
    }

    public static String getPosId() {
        return posId;
    }

    public static GdtRewardVideoAd create(RewardVideoCallback callback, String posId, String scene) {
        GdtRewardVideoAd.posId = posId;
        return new GdtRewardVideoAd(callback, scene);
    }

    @Override
    public void release() {
        // With callback null, later listener events are only logged. With rewardVideoAd null, a
        // late onADLoad builds a fresh instance instead of showing.
        rewardVideoAd = null;
        callback = null;
    }

    @Override
    public void show(Activity activity, String scene) {
        // An unshown instance is requested with loadAD and displayed when onADLoad fires. With no
        // instance or a used one, the user gets a wait toast and a new instance is built, so a
        // later tap can request it.
        if (rewardVideoAd != null && !rewardVideoAd.hasShown()) {
            rewardVideoAd.loadAD();
        } else {
            ToastUtils.showLongToast("加载中，请稍后点击");
            load(activity, true);
        }
    }

    /**
     * Only constructs the instance and its listener, replacing any previous rewardVideoAd, and
     * does not call loadAD itself. The listener captures activity and showAfterLoad for retries
     * and for the error callback.
     */
    @Override
    public void load(Activity activity, boolean showAfterLoad) {
        // 1. 创建广告实例
        rewardVideoAd = new RewardVideoAD(
                AppContext.getContext(),
                posId,
                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        Map<String, String> maps = EventTracker.newParams();
                        maps.put("reward_v1", "load");
                        EventTracker.onEvent(AppContext.getContext(), "GDT_APP_LOG", maps);
                        // Reached when release ran while a request was pending, and rebuilds the
                        // instance.
                        if (rewardVideoAd == null) {
                            load(activity, true);
                        } else {
                            // A loaded, unshown ad is displayed at once in the activity captured
                            // by load; an already shown one is replaced by a new instance.
                            if (!rewardVideoAd.hasShown()) {
                                rewardVideoAd.showAD(activity);
                            } else {
                                load(activity, showAfterLoad);
                            }
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        Map<String, String> maps = EventTracker.newParams();
                        maps.put("reward_v1", "cache");
                        EventTracker.onEvent(AppContext.getContext(), "GDT_APP_LOG", maps);
                    }

                    @Override
                    public void onADShow() {
                        Map<String, String> maps = EventTracker.newParams();
                        maps.put("reward_v1", "show");
                        EventTracker.onEvent(AppContext.getContext(), "GDT_APP_LOG", maps);
                        // A successful display ends the failure streak and prepares the next
                        // instance, so a later show call has an unused ad to request.
                        failCount = 0;
                        load(activity, showAfterLoad);
                    }

                    @Override
                    public void onADExpose() {
                        Map<String, String> maps = EventTracker.newParams();
                        maps.put("reward_v1", "expose");
                        EventTracker.onEvent(AppContext.getContext(), "GDT_APP_LOG", maps);
                    }

                    @Override
                    public void onReward(Map<String, Object> arg0) {
                        Map<String, String> maps = EventTracker.newParams();
                        maps.put("reward_v1", "rewardVerify");
                        EventTracker.onEvent(AppContext.getContext(), "GDT_APP_LOG", maps);
                        // callback is null after release, so a reward arriving then is only
                        // logged.
                        if (callback != null) {
                            callback.onReward();
                        }
                    }

                    @Override
                    public void onADClick() {
                        Map<String, String> maps = EventTracker.newParams();
                        maps.put("reward_v1", "click");
                        EventTracker.onEvent(AppContext.getContext(), "GDT_APP_LOG", maps);
                    }

                    @Override
                    public void onVideoComplete() {
                        Map<String, String> maps = EventTracker.newParams();
                        maps.put("reward_v1", "complete");
                        EventTracker.onEvent(AppContext.getContext(), "GDT_APP_LOG", maps);
                    }

                    @Override
                    public void onADClose() {
                        Map<String, String> maps = EventTracker.newParams();
                        maps.put("reward_v1", "close");
                        EventTracker.onEvent(AppContext.getContext(), "GDT_APP_LOG", maps);
                        if (callback != null) {
                            callback.onClose();
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (error == null) {
                            // Substitutes code 0 and "unknown" so that the log line and the
                            // callback never dereference null.
                            error = new AdError(0, "unknown");
                        }
                        Map<String, String> maps = EventTracker.newParams();
                        maps.put("reward_v1", "fail");
                        maps.put("fail_v1", "reward_v1 fail - id : " + getPosId() + " code : " + error.getErrorCode() + " message : " + error.getErrorMsg());
                        EventTracker.onEvent(AppContext.getContext(), "GDT_APP_LOG", maps);

                        // While ads are off for the user, the error is only logged: no counter,
                        // callback or retry follows.
                        if (!UserModel.getInstance().isShowAd())
                            return;
                        if (UserModel.getInstance().isShowAd())
                            UserModel.getInstance().addRewardVideoNumber();

                        if (callback != null) {
                            callback.onError(error.getErrorCode(), error.getErrorMsg(), showAfterLoad);
                        }
                        // Example: the first two errors rebuild the ad through load, and the third
                        // hands off to AdManager.showAd and stops retrying. failCount stays at 3
                        // until an ad shows, so any further error goes straight to that fallback.
                        failCount++;
                        if (failCount >= 3) {
                            AdManager.showAd(activity, null, 4814, 4818, 1);
                            // Writes 1 only while the stored value is still the default 0, so an
                            // existing value is kept.
                            if (SpUtils.getInt("reward_video_last_play_times_tzy", 0) == 0) {
                                SpUtils.putInt("reward_video_last_play_times_tzy", 1);
                            }
                        } else {
                            load(activity, showAfterLoad);
                        }
                    }
                },
                true
        );

    }
}
