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

import static com.dueeeke.videoplayer.util.PlayerUtils.dp2px;
import static com.dueeeke.videoplayer.util.PlayerUtils.label;

/**
 * The video's title along the top, shown with the controls in fullscreen
 * (TitleNormalView shows it in normal mode too).
 */
public class TitleView extends FrameLayout implements IControlComponent {

    protected final TextView mTitleText;
    protected boolean mControlsShown;
    protected boolean mFullScreen;

    public TitleView(Context context) {
        super(context);
        setVisibility(GONE);
        mTitleText = label(context, "", 0x66000000);
        mTitleText.setGravity(Gravity.CENTER_VERTICAL);
        mTitleText.setSingleLine(true);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        params.leftMargin = dp2px(context, 64);
        addView(mTitleText, params);
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    protected boolean showInNormal() {
        return false;
    }

    protected void updateVisibility() {
        setVisibility(mControlsShown && (mFullScreen || showInNormal()) ? VISIBLE : GONE);
    }

    /**
     * This stub ignores the wrapper and has no back control, unlike DKVideoPlayer's TitleView,
     * which keeps the wrapper so its back control can leave fullscreen.
     */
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
        updateVisibility();
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        mFullScreen = playerState == VideoView.PLAYER_FULL_SCREEN;
        updateVisibility();
    }
}
