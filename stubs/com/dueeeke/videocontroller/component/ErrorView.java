/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videocontroller), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

import static com.dueeeke.videoplayer.util.PlayerUtils.label;

/**
 * Shown when playback fails: the error text, a retry control that plays the URL again, a contact
 * control, and (when VIP recharge is on and the user is not VIP) an "Open VIP" control.
 */
public class ErrorView extends LinearLayout implements IControlComponent, View.OnClickListener {

    /** Told of the error view's controls. */
    public interface OnPlayErrorListener {
        /** Contact customer service. */
        void onContactClick();

        /** Open VIP. */
        void onOpenVipClick();

        /** Retry (the view plays the URL again itself). */
        void onRetryClick();
    }

    protected ControlWrapper mControlWrapper;
    protected OnPlayErrorListener mListener;
    protected final TextView mRetryText;
    protected final TextView mContactText;
    protected final TextView mVipText;

    public ErrorView(Context context, boolean vipRecharge, boolean isVip) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF000000);
        setClickable(true);
        setVisibility(GONE);
        addView(label(context, "Playback failed", 0x00000000));
        mRetryText = label(context, "Retry", 0xFF1565C0);
        mContactText = label(context, "Contact us", 0xFF455A64);
        mVipText = label(context, "Open VIP", 0xFFC62828);
        mVipText.setVisibility(vipRecharge && !isVip ? VISIBLE : GONE);
        for (TextView control : new TextView[]{mRetryText, mContactText, mVipText}) {
            control.setOnClickListener(this);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = com.dueeeke.videoplayer.util.PlayerUtils.dp2px(context, 8);
            addView(control, params);
        }
    }

    public void setOnPlayErrorListener(OnPlayErrorListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mRetryText) {
            if (mListener != null) mListener.onRetryClick();
            mControlWrapper.replay(false);
        } else if (mListener == null) {
            return;
        } else if (v == mContactText) {
            mListener.onContactClick();
        } else if (v == mVipText) {
            mListener.onOpenVipClick();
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
    public void onPlayStateChanged(int playState) {
        setVisibility(playState == VideoView.STATE_ERROR ? VISIBLE : GONE);
    }
}
