package com.velmeria.amj.ad.zoomOut.csj;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.velmeria.amj.ad.zoomOut.ZoomOutHelper;

/**
 * Holds the CSJ (穿山甲) splash ad and its view after the splash screen ends, so the next screen can show
 * it zoomed out in a corner. Available only while both are held.
 */
public class CsjZoomOutManager {

    public static final CsjZoomOutManager instance = new CsjZoomOutManager();

    public TTSplashAd splashAd;
    public View splashView;
    /** What the splash ad last reported of click-eye (corner) support */
    public boolean supportSplashClickEye;

    public interface ZoomOutListener {
        void onProgress(int progress);

        void onAnimationFinish();
    }

    public static CsjZoomOutManager getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        // Both must be set. Holding only one of them counts as nothing held.
        return splashAd != null && splashView != null;
    }

    public TTSplashAd getSplashAd() {
        return splashAd;
    }

    /**
     * Shows the held splash view over contentView's screen, in a corner of decorView; returns the
     * holder, or null when nothing is held.
     */
    public ViewGroup showSplash(ViewGroup decorView, ViewGroup contentView, ZoomOutListener listener) {
        if (!isAvailable() || decorView == null) {
            return null;
        }
        ViewGroup holder = ZoomOutHelper.zoomOut(splashView, decorView);
        if (listener != null) {
            // No animation runs: the listener gets 100 and then finish at once, after the view is
            // already in place.
            listener.onProgress(100);
            listener.onAnimationFinish();
        }
        return holder;
    }

    public void release() {
        // Only drops the references. A view already placed by showSplash stays on screen until
        // ZoomOutHelper.recycle removes it.
        splashAd = null;
        splashView = null;
    }

    public boolean isSupportSplashClickEye() {
        return supportSplashClickEye;
    }

    public void setSupportSplashClickEye(boolean supportSplashClickEye) {
        this.supportSplashClickEye = supportSplashClickEye;
    }

    /** The splash screen hands over its ad and view; the next screen shows them (showSplash). */
    public void setSplashInfo(TTSplashAd splashAd, View splashView, View decorView) {
        // Replaces any earlier pair. Nothing is placed until showSplash is called.
        this.splashAd = splashAd;
        this.splashView = splashView;
    }
}
