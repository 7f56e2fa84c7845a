/*
 * Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt: a reward video
 * ad. A load succeeds at once, on the main thread; showAD puts a placeholder over the activity,
 * which reports show and exposure when on screen and a click on a tap; its close control ends the
 * "video": complete, reward and close, in that order. See README, Stand-ins.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import standin.ads.PlaceholderAd;

public class RewardVideoAD {

    public final Context context;
    public final String posId;
    public final RewardVideoADListener listener;
    public final boolean volumeOn;
    public boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        PlaceholderAd.onMain(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        PlaceholderAd view = new PlaceholderAd(activity, "gdt reward " + posId, 0xFFE65100, "关闭");
        view.onClick = listener::onADClick;
        view.onClose = () -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        };
        view.whenShown(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        view.showOver(activity);
    }
}
