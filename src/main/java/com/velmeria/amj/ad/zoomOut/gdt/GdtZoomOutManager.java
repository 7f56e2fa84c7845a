package com.velmeria.amj.ad.zoomOut.gdt;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.velmeria.amj.ad.zoomOut.ZoomOutHelper;

/**
 * Holds the GDT (广点通) splash ad and its view after the splash screen ends, so the next screen can show
 * it zoomed out in a corner. Available only while both are held.
 */
public class GdtZoomOutManager {

    public static final GdtZoomOutManager instance = new GdtZoomOutManager();

    public SplashAD splashAd;
    public View splashView;
    public boolean pending;

    public interface ZoomOutListener {
        void onProgress(int progress);

        void onAnimationFinish();
    }

    public static GdtZoomOutManager getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        return splashAd != null && splashView != null;
    }

    public SplashAD getSplashAd() {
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

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * The splash screen hands over its zoomed-out ad and view; the next screen shows them
     * (showSplash).
     */
    public void show(SplashAD splashAd, View splashView, View decorView) {
        // Replaces any earlier pair. Nothing is placed until showSplash is called.
        this.splashAd = splashAd;
        this.splashView = splashView;
    }
}
