/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videoplayer.player;

import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;

/**
 * Settings every VideoView starts from (VideoViewManager.setConfig). The flag setters keep the
 * names the app calls them by; what each flag means is this stand-in's reading of the call.
 */
public class VideoViewConfig {

    public final boolean mIsEnableLog;
    public final boolean mEnableOrientation;
    /**
     * These flags are only stored in this stub. The library's VideoView acts on them, for example
     * by taking the audio focus.
     */
    public final boolean mPlayOnMobileNetwork;
    public final boolean mEnableAudioFocus;
    public final boolean mAdaptCutout;
    public final PlayerFactory<?> mPlayerFactory;
    public final ProgressManager mProgressManager;
    public final int mScreenScaleType;

    private VideoViewConfig(Builder builder) {
        mIsEnableLog = builder.mIsEnableLog;
        mEnableOrientation = builder.mEnableOrientation;
        mPlayOnMobileNetwork = builder.mPlayOnMobileNetwork;
        mEnableAudioFocus = builder.mEnableAudioFocus;
        mAdaptCutout = builder.mAdaptCutout;
        // With no factory set, this stub falls back to IjkPlayerFactory. The library falls back to
        // its AndroidMediaPlayerFactory.
        mPlayerFactory = builder.mPlayerFactory != null ? builder.mPlayerFactory : IjkPlayerFactory.create();
        mProgressManager = builder.mProgressManager;
        mScreenScaleType = builder.mScreenScaleType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean mIsEnableLog;
        private boolean mEnableOrientation;
        private boolean mPlayOnMobileNetwork = true;
        private boolean mEnableAudioFocus = true;
        private boolean mAdaptCutout = true;
        private PlayerFactory<?> mPlayerFactory;
        private ProgressManager mProgressManager;
        private int mScreenScaleType;

        /** Logs each play state change. */
        public Builder setLogEnabled(boolean enableLog) {
            mIsEnableLog = enableLog;
            return this;
        }

        /** Turns the player with the device (kept as state). */
        public Builder setEnableOrientation(boolean enableOrientation) {
            mEnableOrientation = enableOrientation;
            return this;
        }

        /** Plays on a mobile network without asking (kept as state). */
        public Builder setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
            mPlayOnMobileNetwork = playOnMobileNetwork;
            return this;
        }

        /** Takes the audio focus while playing (kept as state). */
        public Builder setEnableAudioFocus(boolean enableAudioFocus) {
            mEnableAudioFocus = enableAudioFocus;
            return this;
        }

        /** Lays the player out under a display cutout (kept as state). */
        public Builder setAdaptCutout(boolean adaptCutout) {
            mAdaptCutout = adaptCutout;
            return this;
        }

        public Builder setPlayerFactory(PlayerFactory<?> playerFactory) {
            mPlayerFactory = playerFactory;
            return this;
        }

        public Builder setProgressManager(ProgressManager progressManager) {
            mProgressManager = progressManager;
            return this;
        }

        /** How the picture fills the view (kept as state). */
        public Builder setScreenScaleType(int screenScaleType) {
            mScreenScaleType = screenScaleType;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
