/*
 * Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt: the view of one
 * express (banner) ad: a placeholder that reports render success when rendered, exposure when on
 * screen, a click on a tap and a close on its close control. See README, Stand-ins.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import standin.ads.PlaceholderAd;

public class NativeExpressADView extends PlaceholderAd {

    /** What the ad shows: an image ad (pattern 1), since a placeholder is no video (pattern 2). */
    public static class BoundData {

        public int getAdPatternType() {
            return 1;
        }
    }

    public final NativeExpressAD.NativeExpressADListener listener;
    public final BoundData boundData = new BoundData();
    public NativeExpressMediaListener mediaListener;
    public boolean destroyed;

    public NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context, "gdt banner " + posId, 0xFF3949AB, "关闭");
        this.listener = listener;
        onClick = () -> listener.onADClicked(this);
        onClose = () -> listener.onADClosed(this);
    }

    public void render() {
        onMain(() -> {
            if (destroyed) {
                return;
            }
            listener.onRenderSuccess(this);
            whenShown(() -> listener.onADExposure(this));
        });
    }

    public BoundData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** No video to cache in a placeholder, so no media event follows. */
    public void preloadVideo() {
    }

    public void destroy() {
        destroyed = true;
        remove();
    }
}
