/*
 * Receives reward, close and error events from GdtRewardVideoAd's listener.
 */
package com.velmeria.ad;

public interface RewardVideoCallback {
    void onReward();

    void onClose();

    void onError(int code, String message, boolean showAfterLoad);
}
