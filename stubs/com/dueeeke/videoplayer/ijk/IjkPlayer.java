/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videoplayer.ijk;

import android.media.MediaPlayer;

/**
 * The player that IjkPlayerFactory makes: the platform's MediaPlayer.
 */
public class IjkPlayer extends MediaPlayer {
}
