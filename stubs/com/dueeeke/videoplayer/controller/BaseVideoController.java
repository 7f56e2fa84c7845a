/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer over the picture that holds the control components, hands them the player's states
 * and shows or hides the controls (hidden again 4 s after show()).
 */
public class BaseVideoController extends FrameLayout {

    public static final long HIDE_DELAY = 4000;

    protected final ControlWrapper mControlWrapper = new ControlWrapper();
    protected final List<IControlComponent> mControlComponents = new ArrayList<>();
    protected boolean mShowing;
    protected boolean mEnableOrientation;
    protected boolean mAdaptCutout;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public BaseVideoController(Context context) {
        super(context);
    }

    /** Adds control components, each over the ones before it. */
    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) {
            mControlComponents.add(component);
            addView(component.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            component.attach(mControlWrapper);
        }
    }

    /** Called by VideoView.setVideoController. */
    public void setMediaPlayer(MediaPlayerControl playerControl) {
        mControlWrapper.mPlayerControl = playerControl;
    }

    public ControlWrapper getControlWrapper() {
        return mControlWrapper;
    }

    public void setPlayState(int playState) {
        for (IControlComponent component : mControlComponents) {
            component.onPlayStateChanged(playState);
        }
        if (playState == VideoView.STATE_ERROR && mControlWrapper.mPlayErrorListener != null) {
            mControlWrapper.mPlayErrorListener.onPlayFailed();
        }
    }

    public void setPlayerState(int playerState) {
        for (IControlComponent component : mControlComponents) {
            component.onPlayerStateChanged(playerState);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, HIDE_DELAY);
        if (mShowing) return;
        mShowing = true;
        for (IControlComponent component : mControlComponents) {
            component.onVisibilityChanged(true);
        }
    }

    public void hide() {
        removeCallbacks(mHideRunnable);
        if (!mShowing) return;
        mShowing = false;
        for (IControlComponent component : mControlComponents) {
            component.onVisibilityChanged(false);
        }
    }

    /** Turns the player with the device (kept as state). */
    public void setEnableOrientation(boolean enableOrientation) {
        // This stub only stores the flag. The library's controller turns the player with the
        // device's orientation sensor when it is set.
        mEnableOrientation = enableOrientation;
    }

    /** Lays the controls out under a display cutout (kept as state). */
    public void setAdaptCutout(boolean adaptCutout) {
        mAdaptCutout = adaptCutout;
    }
}
