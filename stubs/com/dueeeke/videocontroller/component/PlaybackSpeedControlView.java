/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videocontroller), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;

import static com.dueeeke.videoplayer.util.PlayerUtils.dp2px;
import static com.dueeeke.videoplayer.util.PlayerUtils.label;

/**
 * A bar along the bottom, shown with the controls: headset, screen-cast and fullscreen buttons,
 * the speed text and the line text. Each tap goes to the listener (the fullscreen button also
 * toggles fullscreen); the listener is told when the bar hides.
 */
public class PlaybackSpeedControlView extends FrameLayout implements IControlComponent, View.OnClickListener {

    /** Told of the bar's controls. */
    public interface OnRateSwitchListener {
        /** Headset button. */
        void onHeadsetClick(ImageView view);

        /** Screen-cast button. */
        void onScreenCastClick(ImageView view);

        /** Fullscreen button (fullscreen is already toggled). */
        void onFullScreenClick(ImageView view);

        /** Speed text. */
        void onSpeedClick(TextView speedText);

        /** Line text. */
        void onLineClick(TextView lineText);

        /** The bar was hidden. */
        void onBarHidden();
    }

    protected ControlWrapper mControlWrapper;
    protected OnRateSwitchListener mListener;
    protected final ImageView mHeadsetImage;
    protected final ImageView mCastImage;
    protected final ImageView mFullScreenImage;
    protected final TextView mSpeedText;
    protected final TextView mLineText;

    public PlaybackSpeedControlView(Context context) {
        super(context);
        setVisibility(GONE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        bar.setBackgroundColor(0x66000000);
        mHeadsetImage = button(bar, "Headset", 0xFF6A1B9A);
        mCastImage = button(bar, "Screen cast", 0xFF00838F);
        mFullScreenImage = button(bar, "Full screen", 0xFFEF6C00);
        mSpeedText = label(context, "1.0X", 0x00000000);
        mLineText = label(context, "Line", 0x00000000);
        for (TextView text : new TextView[]{mSpeedText, mLineText}) {
            text.setOnClickListener(this);
            bar.addView(text);
        }
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    protected ImageView button(LinearLayout bar, String description, int color) {
        ImageView image = new ImageView(getContext());
        image.setContentDescription(description);
        image.setBackgroundColor(color);
        image.setOnClickListener(this);
        int size = dp2px(getContext(), 28);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 4, size / 4, size / 4, size / 4);
        bar.addView(image, params);
        return image;
    }

    public void setOnRateSwitchListener(OnRateSwitchListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mFullScreenImage) mControlWrapper.toggleFullScreen();
        if (mListener == null) return;
        if (v == mHeadsetImage) {
            mListener.onHeadsetClick(mHeadsetImage);
        } else if (v == mCastImage) {
            mListener.onScreenCastClick(mCastImage);
        } else if (v == mFullScreenImage) {
            mListener.onFullScreenClick(mFullScreenImage);
        } else if (v == mSpeedText) {
            mListener.onSpeedClick(mSpeedText);
        } else if (v == mLineText) {
            mListener.onLineClick(mLineText);
        }
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
        if (!isVisible && mListener != null) mListener.onBarHidden();
    }
}
