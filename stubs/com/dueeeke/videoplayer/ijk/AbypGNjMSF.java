/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videoplayer.ijk;

/**
 * IjkPlayer under the name AmjDetailActivity2 types its VideoView with.
 */
public class AbypGNjMSF extends IjkPlayer {
}
