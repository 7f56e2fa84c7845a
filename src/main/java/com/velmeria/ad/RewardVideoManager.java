package com.velmeria.ad;

import android.app.Activity;

/**
 * Shows a CSJ rewarded video in an interstitial slot and reports it through AdManager.AdCallback:
 * rewarded as onLoad(true), closed as onAdClose, failed as onResult(false).
 */
public class RewardVideoManager {

    public static final RewardVideoManager instance = new RewardVideoManager();

    public static RewardVideoManager getInstance() {
        return instance;
    }

    /**
     * A new controller on each call. Nothing is kept yet, so show loads first and the video
     * appears once loaded.
     */
    public void showRewardVideo(Activity activity, String posId, final AdManager.AdCallback callback) {
        CsjRewardAd.load(posId, new RewardVideoCallback() {
            @Override
            public void onReward() {
                if (callback != null) {
                    // A verified reward is reported as onLoad(true). A close without reward gives
                    // only onAdClose.
                    callback.onLoad(true);
                }
            }

            @Override
            public void onClose() {
                if (callback != null) {
                    callback.onAdClose();
                }
            }

            @Override
            public void onError(int code, String message, boolean showAfterLoad) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }).show(activity, null);
    }
}
