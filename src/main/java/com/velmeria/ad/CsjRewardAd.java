/*
 * Wraps one CSJ rewarded-video slot. A loaded ad is held in rewardVideoAd until show takes it, so
 * each loaded ad is shown at most once. Showing with nothing held starts a load and sets
 * showWhenLoaded, and the load callback then calls show again. SDK events are logged through log
 * and forwarded to the callback only while it is non-null, which release relies on.
 */
package com.velmeria.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.velmeria.amj.engine.AdEngine;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.EventTracker;

import java.util.Map;

/**
 * CSJ rewarded video: load fetches and keeps the ad, show shows it (loading first when none is
 * kept), and reward, close and error go to the callback.
 */
public class CsjRewardAd implements AdController {

    public final String posId;
    public RewardVideoCallback callback;
    public TTRewardVideoAd rewardVideoAd;
    /** show() found no ad kept: the next loaded one is shown */
    public boolean showWhenLoaded;

    public CsjRewardAd(String posId, RewardVideoCallback callback) {
        this.posId = posId;
        this.callback = callback;
    }

    /**
     * Only constructs the wrapper; no request starts until load or show is called.
     */
    public static CsjRewardAd load(String posId, RewardVideoCallback callback) {
        return new CsjRewardAd(posId, callback);
    }

    @Override
    public void load(final Activity activity, final boolean showAfterLoad) {
        AdSlot slot = new AdSlot.Builder().setCodeId(posId).build();
        CsjSdkManager.getInstance().createAdNative(activity).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // showAfterLoad tells the callback whether this failure came from a show request
                // or a plain preload.
                log("fail");
                if (callback != null) {
                    callback.onError(code, message, showAfterLoad);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                log("load");
                // Stored before any pending show runs, so show below finds it.
                rewardVideoAd = ad;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        log("show");
                        AdEngine.report(5889, true);
                    }

                    @Override
                    public void onAdClose() {
                        log("close");
                        if (callback != null) {
                            callback.onClose();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name) {
                        log("rewardVerify");
                        // Reward only on a verified result; an unverified one is logged but not
                        // forwarded.
                        if (verify && callback != null) {
                            callback.onReward();
                        }
                    }
                });
                if (showWhenLoaded) {
                    // Cleared before calling show so a pending request is served once. show then
                    // finds the ad just stored and displays it.
                    showWhenLoaded = false;
                    show(activity, null);
                }
            }
        });
    }

    @Override
    public void show(Activity activity, String scene) {
        // Example: show on a fresh instance sets the flag and loads. When the ad arrives, the load
        // callback calls show, which now takes the held ad.
        if (rewardVideoAd == null) {
            showWhenLoaded = true;
            load(activity, true);
            return;
        }
        TTRewardVideoAd ad = rewardVideoAd;
        // The field is cleared before display, so a second show cannot replay this ad and instead
        // loads a new one.
        rewardVideoAd = null;
        ad.showRewardVideoAd(activity);
    }

    @Override
    public void release() {
        // After release, SDK callbacks that still arrive skip the callback because of its null
        // checks.
        rewardVideoAd = null;
        callback = null;
    }

    public static void log(String state) {
        Map<String, String> params = EventTracker.createParams();
        params.put("reward_v1", state);
        EventTracker.track(AppContext.getContext(), "CSJ_APP_LOG", params);
    }
}
