/*
 * Loads one CSJ express banner for a position id, renders it and puts it into the caller's
 * container, reporting progress to AdManager.AdCallback and to the event tracker. Control runs
 * load, then render, then either onRenderSuccess or the shared onError path. onRenderSuccess swaps
 * the view in and calls onLoad(true). onError empties and hides the container and calls
 * onResult(false). Empty results and render failures are routed into that same path, so the caller
 * sees one failure outcome for all three cases.
 */
package com.velmeria.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velmeria.amj.engine.AdEngine;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;

import java.util.List;
import java.util.Map;

/**
 * CSJ express banner: the rendered view replaces the container's content and carries its ad as
 * tag, which is how BaseActivity.clearAdViews finds and destroys it.
 */
public class CsjBannerManager {

    public static void showBanner(Context context, String posId, final ViewGroup container, final AdManager.AdCallback callback) {
        // Asks for a single ad; only ads.get(0) is used below.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(posId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(360, 0)
                .build();
        CsjSdkManager.getInstance().createAdNative(context).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Also reached with code 0 and message "empty" for an empty result, and with the
                // SDK's code and message on render failure. Clearing and hiding the container
                // keeps a stale banner from staying visible.
                log("fail", "banner_v1 fail - id : " + posId + " code : " + code + " message : " + message);
                container.removeAllViews();
                container.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    onError(0, "empty");
                    return;
                }
                final TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        log("click", null);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        log("success", null);
                        // Reported only when the ad is actually shown, not when it loads or
                        // renders.
                        AdEngine.report(10010, true);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Resolves to the outer load listener's onError, so a render failure
                        // empties and hides the container just like a load failure.
                        onError(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        try {
                            // Old content, including an earlier banner, is removed first so the
                            // container holds only this view. Any exception in the swap is
                            // reported rather than thrown, and the callback is then skipped.
                            container.removeAllViews();
                            view.setTag(ad);
                            container.addView(view);
                            container.setVisibility(View.VISIBLE);
                            if (callback != null) {
                                callback.onLoad(true);
                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }
                });
                // The interaction listener is set before render so the render outcome reaches it.
                ad.render();
            }
        });
    }

    /**
     * Sends a CSJ_APP_LOG event with banner_v1 set to the state. fail_v1 is added only for a
     * non-null reason, so success and click events carry one parameter.
     */
    public static void log(String state, String fail) {
        Map<String, String> params = EventTracker.createParams();
        params.put("banner_v1", state);
        if (fail != null) {
            params.put("fail_v1", fail);
        }
        EventTracker.track(AppContext.getContext(), "CSJ_APP_LOG", params);
    }
}
