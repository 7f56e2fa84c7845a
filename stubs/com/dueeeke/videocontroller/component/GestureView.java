/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videocontroller), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;

import java.util.Locale;

import static com.dueeeke.videoplayer.util.PlayerUtils.label;

/**
 * Shows where a sideways drag on the player will seek to ("01:05 / 42:00"), while it lasts.
 */
public class GestureView extends FrameLayout implements IControlComponent {

    protected final TextView mPositionText;

    public GestureView(Context context) {
        super(context);
        setVisibility(GONE);
        mPositionText = label(context, "", 0xCC000000);
        addView(mPositionText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void onPositionChange(long slidePosition, long duration) {
        mPositionText.setText(time(slidePosition) + " / " + time(duration));
        setVisibility(VISIBLE);
    }

    public void onStopSlide() {
        setVisibility(GONE);
    }

    protected static String time(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }
}
