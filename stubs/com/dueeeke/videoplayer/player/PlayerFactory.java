/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Makes the MediaPlayer that a VideoView plays through.
 */
public abstract class PlayerFactory<P extends MediaPlayer> {

    public abstract P createPlayer(Context context);
}
