/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videoplayer.controller;

/**
 * What a controller may ask of the player (VideoView implements it); ControlWrapper hands it on
 * to the control components.
 */
public interface MediaPlayerControl {

    void start();

    void pause();

    boolean isPlaying();

    /** Plays the same URL again, from the start when resetPosition is set. */
    void replay(boolean resetPosition);

    long getDuration();

    long getCurrentPosition();

    void seekTo(long position);

    boolean isFullScreen();

    void startFullScreen();

    void stopFullScreen();

    /** Told when playback fails (ControlWrapper's listener). */
    interface OnPlayFailedListener {
        void onPlayFailed();
    }
}
