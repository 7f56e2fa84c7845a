package com.velmeria.amj.ad.zoomOut;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Places a splash ad view, shrunk, in a corner of the next screen, and removes it again.
 */
public class ZoomOutHelper {

    /**
     * Moves splashView out of its parent into a quarter-size holder at the bottom right of
     * decorView and returns the holder.
     */
    public static ViewGroup zoomOut(View splashView, ViewGroup decorView) {
        // Detached first, because a view that still has a parent cannot be added to the holder.
        removeFromParent(splashView);
        android.widget.FrameLayout holder = new android.widget.FrameLayout(decorView.getContext());
        // A quarter of each side, at least 1 px. For example, 1080x1920 gives 270x480, and a
        // decorView not yet laid out gives 1x1.
        int width = Math.max(1, decorView.getWidth() / 4);
        int height = Math.max(1, decorView.getHeight() / 4);
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(width, height);
        params.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.END;
        holder.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decorView.addView(holder, params);
        return holder;
    }

    /** Takes the view (a holder or the splash view itself) off the screen. */
    public static void recycle(View view) {
        // A holder's children are removed first, so the splash view inside is detached too.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
        removeFromParent(view);
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
