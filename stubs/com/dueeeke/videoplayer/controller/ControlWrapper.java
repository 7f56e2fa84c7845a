/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videoplayer.controller;

/**
 * The player, as the control components see it, and the listener told when playback fails.
 */
public class ControlWrapper {

    public MediaPlayerControl mPlayerControl;
    /** Told when playback fails. */
    public MediaPlayerControl.OnPlayFailedListener mPlayErrorListener;

    /** Sets the listener told when playback fails. */
    public void setOnPlayFailedListener(MediaPlayerControl.OnPlayFailedListener listener) {
        mPlayErrorListener = listener;
    }

    public void start() {
        if (mPlayerControl != null) mPlayerControl.start();
    }

    public boolean isPlaying() {
        return mPlayerControl != null && mPlayerControl.isPlaying();
    }

    public void togglePlay() {
        if (isPlaying()) {
            mPlayerControl.pause();
        } else {
            start();
        }
    }

    public void replay(boolean resetPosition) {
        if (mPlayerControl != null) mPlayerControl.replay(resetPosition);
    }

    public long getDuration() {
        return mPlayerControl == null ? 0 : mPlayerControl.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayerControl == null ? 0 : mPlayerControl.getCurrentPosition();
    }

    public void seekTo(long position) {
        if (mPlayerControl != null) mPlayerControl.seekTo(position);
    }

    public boolean isFullScreen() {
        return mPlayerControl != null && mPlayerControl.isFullScreen();
    }

    public void toggleFullScreen() {
        if (mPlayerControl == null) return;
        if (mPlayerControl.isFullScreen()) {
            mPlayerControl.stopFullScreen();
        } else {
            mPlayerControl.startFullScreen();
        }
    }
}
