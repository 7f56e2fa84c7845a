/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videocontroller), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A place in the player for an ad poster. The app's banner code hands the container it filled to
 * an OnAdAttachedListener that it finds as the container's tag.
 */
public class ADPosterView extends FrameLayout {

    /** Told that an ad view was placed in the container. */
    public interface OnAdAttachedListener {
        void onAdAttached(ViewGroup container);
    }

    public ADPosterView(Context context) {
        super(context);
    }
}
