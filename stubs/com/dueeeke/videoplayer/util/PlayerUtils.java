/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videoplayer.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Player sizes, under the name the app calls, and the helpers the controller views are built with.
 */
public class PlayerUtils {

    /** Height of a 16:9 player as wide as the screen, in pixels. */
    public static float getPlayerHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels * 9f / 16f;
    }

    /** dp to pixels, for the controller views built in code. */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** A white label on the given colour, as the controller views show their texts and controls. */
    public static TextView label(Context context, String text, int backgroundColor) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(0xFFFFFFFF);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(backgroundColor);
        int padding = dp2px(context, 8);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        return label;
    }
}
