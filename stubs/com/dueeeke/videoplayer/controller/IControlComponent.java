/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videoplayer.controller;

import android.view.View;

/**
 * A view that a controller holds over the picture and keeps told of the player's states.
 */
public interface IControlComponent {

    void attach(ControlWrapper controlWrapper);

    View getView();

    /** The controls were shown or hidden (a tap on the player, or show()). */
    default void onVisibilityChanged(boolean isVisible) {
    }

    /** One of VideoView's STATE_ values. */
    default void onPlayStateChanged(int playState) {
    }

    /** VideoView.PLAYER_NORMAL or PLAYER_FULL_SCREEN. */
    default void onPlayerStateChanged(int playerState) {
    }
}
