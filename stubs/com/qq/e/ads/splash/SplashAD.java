/*
 * Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt: a splash ad.
 * The load succeeds at once, on the main thread, and a placeholder fills the given container; on
 * screen it reports present and exposure, then ticks each second and is dismissed at once when its
 * skip control is tapped; after SHOW_MILLIS it zooms out when the listener supports it (the app
 * puts it in a corner, its close control ends it) and is dismissed otherwise. A tap reports a click.
 * See README, Stand-ins.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import standin.ads.PlaceholderAd;

public class SplashAD {

    public static final long SHOW_MILLIS = 5000;

    public final Activity activity;
    public final String posId;
    public final SplashADListener listener;
    public final int fetchDelay;
    public PlaceholderAd view;
    public boolean dismissed;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        // fetchDelay is only kept here, unlike the GDT SDK, where it limits how long the ad fetch
        // may take.
        this.fetchDelay = fetchDelay;
    }

    public void fetchFullScreenAndShowIn(ViewGroup container) {
        PlaceholderAd.onMain(() -> {
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            view = new PlaceholderAd(activity, "gdt splash " + posId, 0xFF6A1B9A, "跳过");
            view.onClick = listener::onADClicked;
            view.onClose = this::dismiss;
            view.whenShown(() -> {
                listener.onADPresent();
                listener.onADExposure();
                tick(SHOW_MILLIS);
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }

    public void tick(long millisLeft) {
        if (dismissed || activity.isDestroyed()) {
            return;
        }
        if (millisLeft <= 0) {
            if (listener instanceof SplashADZoomOutListener && ((SplashADZoomOutListener) listener).isSupportZoomOut()) {
                dismissed = true;
                ((SplashADZoomOutListener) listener).onZoomOut();
            } else {
                dismiss();
            }
            return;
        }
        listener.onADTick(millisLeft);
        PlaceholderAd.onMainAfter(() -> tick(millisLeft - 1000), 1000);
    }

    public void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }

    /** The app's zoom-out is over: the close control now closes the zoomed-out ad. */
    public void zoomOutAnimationFinish() {
        view.closeControl.setText("关闭");
        view.onClose = ((SplashADZoomOutListener) listener)::onZoomOutPlayFinish;
    }
}
