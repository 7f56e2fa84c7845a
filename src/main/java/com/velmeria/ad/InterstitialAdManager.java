/*
 * Loads a single interstitial ad for an Activity and shows it as a popup once it is ready. loadAd
 * first closes and destroys any previous ad, then builds a new UnifiedInterstitialAD with an
 * anonymous listener. That listener logs each lifecycle event under interaction_v1 and relays
 * load, failure and close to an optional callback. It calls showAsPopupWindow when the video is
 * cached or rendering succeeds, provided the Activity has not finished. The ad field is the state
 * shared between loadAd and the listener.
 */
package com.velmeria.ad;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import com.velmeria.amj.engine.AdEngine;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;

import java.util.Map;

public class InterstitialAdManager {

    /**
     * The current ad, or null before the first load; loadAd replaces it, and the listener checks
     * it before showing.
     */
    public UnifiedInterstitialAD ad;
    public String placementId = "";

    public InterstitialAdManager(String placementId) {
        this.placementId = placementId;
    }

    public static InterstitialAdManager create(String placementId) {
        return new InterstitialAdManager(placementId);
    }

    public static UnifiedInterstitialAD getAd(InterstitialAdManager manager) {
        return manager.ad;
    }

    /**
     * context must be an Activity because it is cast directly, and any other Context throws
     * ClassCastException before a request starts. The placementId parameter shadows the field, so
     * failure messages log the id passed here, not the one given to the constructor.
     */
    public void loadAd(Context context, String placementId, final AdManager.AdCallback callback){
        // The previous ad is closed and destroyed before the field is overwritten, so it is
        // released first.
        if (ad != null) {
            ad.close();
            ad.destroy();
            ad = null;
        }
        final Activity activity = (Activity)context;
        ad = new UnifiedInterstitialAD(
                activity,
                placementId,
                new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        try {
                            Map<String, String> params = EventTracker.createParams();
                            params.put("interaction_v1", "load");
                            EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        try {
                            Map<String, String> params = EventTracker.createParams();
                            params.put("interaction_v1", "download");
                            EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
                            // The listener reads the manager's current ad field, not the instance
                            // it was created for, and returns when that field is null.
                            if (ad == null) return;
                            // Showing is skipped when the Activity has finished, so no popup opens
                            // over it.
                            if (!ActivityUtils.isActivityFinished(activity)) {
                                ad.showAsPopupWindow();
                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        try {
                            // The caller gets onResult(false) before the error is checked, so even
                            // a null error reaches the callback. A null error then becomes code 0
                            // with the message unknown for the log.
                            if (callback != null) {
                                callback.onResult(false);
                            }
                            if (error == null) {
                                error = new AdError(0, "unknown");
                            }
                            Map<String, String> params = EventTracker.createParams();
                            params.put("interaction_v1", "fail");
                            params.put("fail_v1", "interaction_v1 fail - id : " + placementId + " code : " +
                                    error.getErrorCode() + " message : " + error.getErrorMsg());
                            EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrorReporter.report(e);
                        }
                    }

                    @Override
                    public void onADOpened() {
                        Map<String, String> params = EventTracker.createParams();
                        params.put("interaction_v1", "open");
                        EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
                    }

                    @Override
                    public void onADExposure() {
                        if (callback != null) {
                            // The caller is told of success on exposure, and exposure is also the
                            // only interstitial event reported to AdEngine.
                            callback.onLoad(false);
                        }
                        Map<String, String> params = EventTracker.createParams();
                        params.put("interaction_v1", "show");
                        EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
                        AdEngine.report(4814, false);
                        if (ad == null) return;
                    }

                    @Override
                    public void onADClicked() {
                        Map<String, String> params = EventTracker.createParams();
                        params.put("interaction_v1", "click");
                        EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
                    }

                    @Override
                    public void onADLeftApplication() {
                        Map<String, String> params = EventTracker.createParams();
                        params.put("interaction_v1", "leave");
                        EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
                    }

                    @Override
                    public void onADClosed() {
                        if (callback != null) {
                            // Closing is passed to the caller before it is logged.
                            callback.onAdClose();
                        }
                        Map<String, String> params = EventTracker.createParams();
                        params.put("interaction_v1", "close");
                        EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
                    }

                    @Override
                    public void onRenderSuccess() {
                        try {
                            Map<String, String> params = EventTracker.createParams();
                            params.put("interaction_v1", "render");
                            EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
                            // Render success is the second point that shows the popup, under the
                            // same null and Activity checks as onVideoCached.
                            if (ad == null) return;
                            if (!ActivityUtils.isActivityFinished(activity)) {
                                ad.showAsPopupWindow();
                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }

                    @Override
                    public void onRenderFail() {
                        // Render failure reports onResult(false) and logs code 0, because this
                        // callback carries no AdError.
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        Map<String, String> params = EventTracker.createParams();
                        params.put("interaction_v1", "fail");
                        params.put("fail_v1", "interaction_v1 fail - id : " + placementId + " code : "
                                + 0 + " message : onRenderFail");
                        EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
                    }
                });

        // Same video settings as the banner: muted inline autoplay, with sound on the detail page.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setAutoPlayPolicy(1)
                .build();
        ad.setVideoOption(videoOption);
        ad.setMinVideoDuration(0);
        ad.setMaxVideoDuration(0);
        // Starts the asynchronous request; nothing is shown until a listener callback calls
        // showAsPopupWindow.
        ad.loadAD();
    }

}
