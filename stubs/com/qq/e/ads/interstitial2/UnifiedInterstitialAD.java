/*
 * Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt: an interstitial
 * ad. A load is received and rendered at once, on the main thread; showAsPopupWindow puts a
 * placeholder over the activity, which reports opened and exposure when on screen, a click on a
 * tap and a close on its close control. A placeholder is no video, so onVideoCached never comes.
 * See README, Stand-ins.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;

import standin.ads.PlaceholderAd;

public class UnifiedInterstitialAD {

    public final Activity activity;
    public final String posId;
    /** Null once destroyed: later callbacks are dropped. */
    public UnifiedInterstitialADListener listener;
    public VideoOption videoOption;
    public int minVideoDuration;
    public int maxVideoDuration;
    public PlaceholderAd view;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public void loadAD() {
        PlaceholderAd.onMain(() -> {
            if (listener != null) {
                listener.onADReceive();
            }
            if (listener != null) {
                listener.onRenderSuccess();
            }
        });
    }

    public void showAsPopupWindow() {
        final UnifiedInterstitialADListener shownListener = listener;
        if (view != null || shownListener == null) {
            return;
        }
        view = new PlaceholderAd(activity, "gdt interstitial " + posId, 0xFF00796B, "关闭");
        view.onClick = shownListener::onADClicked;
        view.onClose = () -> {
            view = null;
            shownListener.onADClosed();
        };
        view.whenShown(() -> {
            shownListener.onADOpened();
            shownListener.onADExposure();
        });
        view.showOver(activity);
    }

    /** Takes the ad off the screen without a close report. */
    public void close() {
        if (view != null) {
            view.remove();
            view = null;
        }
    }

    public void destroy() {
        close();
        listener = null;
    }
}
