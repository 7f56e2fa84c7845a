/*
 * Loads a full-width native express banner and places it into a container supplied by the caller.
 * loadBanner builds the request with a BannerAdListener bound to this manager, the container and
 * an optional callback. The SDK then drives that listener, which swaps the new view into the
 * manager's bannerView field through the static getBannerView and setBannerView accessors and
 * renders it. For video banners, a nested BannerMediaListener attaches the view again once the
 * video is cached. Each lifecycle event is logged through EventTracker under the banner_v1 key,
 * and load or render failures empty and hide the container.
 */
package com.velmeria.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dueeeke.videocontroller.component.ADPosterView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import com.velmeria.amj.engine.AdEngine;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;

import java.util.List;
import java.util.Map;

public class BannerAdManager {

    /**
     * Holds the view currently placed in the container. onADLoaded destroys the previous view
     * before replacing it, while onVideoCached replaces it without destroying it.
     */
    public NativeExpressADView bannerView;
    public String placementId = "";

    public BannerAdManager(String placementId) {
        this.placementId = placementId;
    }

    public static BannerAdManager create(String placementId) {
        return new BannerAdManager(placementId);
    }

    /**
     * Each call creates a fresh NativeExpressAD and listener, so the manager keeps no request
     * object, and the result arrives asynchronously in BannerAdListener. The width fills the
     * container and the height follows the ad content. callback may be null, because every
     * listener method checks it before use.
     */
    public void loadBanner(Context context, String adId, ViewGroup adContainerLayout, final AdManager.AdCallback callback){
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, adId, new BannerAdListener(this, adId, adContainerLayout, callback) );
        VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
        // Inline autoplay starts muted, while the detail page plays with sound.
        videoOptionBuilder.setAutoPlayPolicy(1);
        videoOptionBuilder.setAutoPlayMuted(true);
        videoOptionBuilder.setDetailPageMuted(false);
        nativeExpressAD.setVideoOption(videoOptionBuilder.build());
        nativeExpressAD.setMinVideoDuration(0);
        nativeExpressAD.setMaxVideoDuration(0);
        // Starts the asynchronous request; onADLoaded reads only the first entry of the list it
        // receives.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Receives the SDK callbacks for one loadBanner call. It holds the container and callback by
     * reference and writes each loaded view back into its manager.
     */
    public static class BannerAdListener implements NativeExpressAD.NativeExpressADListener {

        public final String adId;
        public final ViewGroup container;
        public final AdManager.AdCallback callback;
        public final BannerAdManager manager;

        public BannerAdListener(BannerAdManager manager, String adId, ViewGroup container, AdManager.AdCallback callback) {
            this.manager = manager;
            this.adId = adId;
            this.container = container;
            this.callback = callback;
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // Any exception is caught here and reported rather than thrown back to the SDK,
            // including an empty list at get(0).
            try {
                Map<String, String> params = EventTracker.createParams();
                params.put("banner_v1", "load");
                EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
                // The earlier banner is destroyed before the field is overwritten, so the view
                // being replaced is released.
                if (BannerAdManager.getBannerView(manager) != null) {
                    BannerAdManager.getBannerView(manager).destroy();
                }
                if (container.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                }
                // Clearing old children leaves the container holding just the new ad view.
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                BannerAdManager.setBannerView(manager, list.get(0));
                container.setVisibility(View.VISIBLE);
                container.addView(getBannerView(manager));
                // render() only starts rendering; onRenderSuccess or onRenderFail reports the
                // outcome.
                BannerAdManager.getBannerView(manager).render();
                // When the container's tag is an ADPosterView.OnAdAttachedListener, it is handed the
                // container through onAdAttached after each attach. onVideoCached repeats the same
                // step.
                Object obj = container.getTag();
                if (obj instanceof ADPosterView.OnAdAttachedListener) {
                    ((ADPosterView.OnAdAttachedListener) obj).onAdAttached(container);
                }
                // Video ads are attached again once their video is cached
                if (BannerAdManager.getBannerView(manager).getBoundData().getAdPatternType() == 2) {
                    BannerAdManager.getBannerView(manager).setMediaListener(new BannerMediaListener(this));
                    BannerAdManager.getBannerView(manager).preloadVideo();
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            Map<String, String> params = EventTracker.createParams();
            params.put("banner_v1", "show");
            EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
            // The caller is told of success only after rendering, not on load, and always with
            // onLoad(false).
            if (callback != null) {
                callback.onLoad(false);
            }
        }

        /**
         * Render failure empties and hides the container but does not notify the callback. The log
         * uses code 0 because no AdError is supplied here.
         */
        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            Map<String, String> params = EventTracker.createParams();
            params.put("banner_v1", "fail");
            params.put("fail_v1", "banner_v1 fail - id : " + adId + " code : "
                    + 0 + " message : onRenderFail");
            EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
            if (container != null) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            Map<String, String> params = EventTracker.createParams();
            params.put("banner_v1", "success");
            EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
            // Exposure is the only banner event that also reports to AdEngine.
            AdEngine.report(10010, false);
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            Map<String, String> params = EventTracker.createParams();
            params.put("banner_v1", "click");
            EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
            // A click reaches the caller as onAdClose, the same notification that onADClosed
            // sends.
            if (callback != null) {
                callback.onAdClose();
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            Map<String, String> params = EventTracker.createParams();
            params.put("banner_v1", "leave");
            EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            Map<String, String> params = EventTracker.createParams();
            params.put("banner_v1", "close");
            EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
            if (callback != null) {
                callback.onAdClose();
            }
        }

        @Override
        public void onNoAD(AdError error) {
            try {
                // A null error is replaced by code 0 and the message unknown, so the failure text
                // can always be built. After that, the container is emptied and hidden, and the
                // callback receives onResult(false).
                if (error == null) {
                    error = new AdError(0, "unknown");
                }
                Map<String, String> params = EventTracker.createParams();
                params.put("banner_v1", "fail");
                params.put("fail_v1", "banner_v1 fail - id : " + adId + " code : "
                        + error.getErrorCode() + " message : " + error.getErrorMsg());
                EventTracker.track(AppContext.getContext(), "GDT_APP_LOG", params);
                if (container != null) {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }

        /**
         * Only onVideoCached acts; the other video callbacks do nothing. It keeps the parent
         * listener so it can reach the same container and manager.
         */
        public class BannerMediaListener implements NativeExpressMediaListener {

            public final BannerAdListener listener;
            public BannerMediaListener(BannerAdListener listener) {
                this.listener = listener;
            }

            @Override
            public void onVideoInit(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoLoading(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoCached(NativeExpressADView nativeExpressADView) {
                // Repeats the attach steps of onADLoaded with the view the SDK reports as cached,
                // replacing whatever is in the container. A null view leaves everything unchanged.
                if (nativeExpressADView != null) {
                    if (listener.container.getChildCount() > 0) {
                        listener.container.removeAllViews();
                    }
                    BannerAdManager.setBannerView(listener.manager, nativeExpressADView);
                    listener.container.setVisibility(View.VISIBLE);
                    listener.container.addView(getBannerView(listener.manager));
                    BannerAdManager.getBannerView(listener.manager).render();
                    Object obj = listener.container.getTag();
                    if (obj instanceof ADPosterView.OnAdAttachedListener) {
                        ((ADPosterView.OnAdAttachedListener) obj).onAdAttached(listener.container);
                    }
                }
            }

            @Override
            public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

            }

            @Override
            public void onVideoStart(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoPause(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoComplete(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

            }

            @Override
            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

            }
        }
    }

    /**
     * Static accessors through which the listener classes read and replace a manager's bannerView;
     * a null manager throws NullPointerException.
     */
    public static NativeExpressADView getBannerView(BannerAdManager manager) {
        return manager.bannerView;
    }

    /**
     * Returns the view it stored, so the call can be used as an expression.
     */
    public static NativeExpressADView setBannerView(BannerAdManager manager, NativeExpressADView adView) {
        manager.bannerView = adView;
        return adView;
    }
}
