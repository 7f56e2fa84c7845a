/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videocontroller), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videocontroller.component;

import android.app.Activity;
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
 * A back control at the top left, shown with the controls in normal mode: it closes the screen.
 */
public class BackNormalView extends FrameLayout implements IControlComponent, View.OnClickListener {

    protected boolean mControlsShown;
    protected boolean mFullScreen;

    public BackNormalView(Context context) {
        super(context);
        setVisibility(GONE);
        TextView backText = label(context, "\u2039 Back", 0x66000000);
        backText.setOnClickListener(this);
        addView(backText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    @Override
    public void onClick(View v) {
        if (getContext() instanceof Activity) ((Activity) getContext()).finish();
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        mControlsShown = isVisible;
        setVisibility(mControlsShown && !mFullScreen ? VISIBLE : GONE);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        mFullScreen = playerState == VideoView.PLAYER_FULL_SCREEN;
        setVisibility(mControlsShown && !mFullScreen ? VISIBLE : GONE);
    }
}
