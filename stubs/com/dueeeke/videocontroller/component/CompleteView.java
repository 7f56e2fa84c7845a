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
import com.dueeeke.videoplayer.player.VideoView;

import static com.dueeeke.videoplayer.util.PlayerUtils.label;

/**
 * Shown when the video has played to its end, with a control that plays it again from the start.
 */
public class CompleteView extends FrameLayout implements IControlComponent, View.OnClickListener {

    protected ControlWrapper mControlWrapper;

    public CompleteView(Context context) {
        super(context);
        setBackgroundColor(0xCC000000);
        setClickable(true);
        setVisibility(GONE);
        TextView replayText = label(context, "\u21BB Replay", 0xFF1565C0);
        replayText.setOnClickListener(this);
        addView(replayText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onClick(View v) {
        mControlWrapper.replay(true);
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
        setVisibility(playState == VideoView.STATE_PLAYBACK_COMPLETED ? VISIBLE : GONE);
    }
}
