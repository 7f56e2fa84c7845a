/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import java.util.Map;

/**
 * Plays a URL through android.media.MediaPlayer on a SurfaceView, with a controller over it.
 * The URL is prepared by prepare() or start(); a prepared video starts at the position its
 * ProgressManager saved (under the cache key, else the URL), and the position is saved again
 * on pause and release. Fullscreen is a plain state that the controller and listener are told.
 */
public class VideoView<P extends MediaPlayer> extends FrameLayout
        implements com.dueeeke.videoplayer.controller.MediaPlayerControl, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    /** Told of play state (STATE_) and player state (PLAYER_) changes. */
    public interface OnStateChangeListener {
        void onPlayStateChanged(int playState);

        void onPlayerStateChanged(int playerState);
    }

    protected P mMediaPlayer;
    protected String mUrl;
    protected Map<String, String> mHeaders;
    protected String mCashKey;
    protected ProgressManager mProgressManager;
    protected BaseVideoController mVideoController;
    protected OnStateChangeListener mOnStateChangeListener;
    protected int mCurrentPlayState = STATE_IDLE;
    protected int mCurrentPlayerState = PLAYER_NORMAL;
    protected boolean mStartWhenPrepared;
    protected float mSpeed = 1f;
    protected final SurfaceView mSurfaceView;
    protected SurfaceHolder mSurfaceHolder;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mProgressManager = VideoViewManager.getConfig().mProgressManager;
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        setUrl(url, null);
    }

    public void setUrl(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    /** The key the play position is saved under; the URL when none is set. */
    public void setCashKey(String cashKey) {
        mCashKey = cashKey;
    }

    public void setProgressManager(ProgressManager progressManager) {
        mProgressManager = progressManager;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mVideoController != null) removeView(mVideoController);
        mVideoController = controller;
        if (controller == null) return;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setMediaPlayer(this);
        controller.setPlayState(mCurrentPlayState);
        controller.setPlayerState(mCurrentPlayerState);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    /** Prepares the URL without starting it. */
    public void prepare() {
        if (mMediaPlayer == null) openPlayer();
    }

    /** Whether the video is prepared, so that start() plays at once. */
    public boolean isInPlaybackState() {
        return mCurrentPlayState == STATE_PREPARED || mCurrentPlayState == STATE_PLAYING
                || mCurrentPlayState == STATE_PAUSED || mCurrentPlayState == STATE_PLAYBACK_COMPLETED;
    }

    /** Whether playback is paused. */
    public boolean isPaused() {
        return mCurrentPlayState == STATE_PAUSED;
    }

    @Override
    public void start() {
        switch (mCurrentPlayState) {
            case STATE_PREPARED:
            case STATE_PAUSED:
                startPlayer();
                break;
            case STATE_PLAYBACK_COMPLETED:
                mMediaPlayer.seekTo(0);
                startPlayer();
                break;
            case STATE_PLAYING:
                break;
            case STATE_PREPARING:
                mStartWhenPrepared = true;
                break;
            default:
                releasePlayer();
                mStartWhenPrepared = true;
                openPlayer();
                break;
        }
    }

    @Override
    public void pause() {
        if (mCurrentPlayState != STATE_PLAYING) return;
        mMediaPlayer.pause();
        saveProgress();
        setPlayState(STATE_PAUSED);
    }

    @Override
    public boolean isPlaying() {
        return mCurrentPlayState == STATE_PLAYING;
    }

    @Override
    public void replay(boolean resetPosition) {
        release();
        if (resetPosition && mProgressManager != null) mProgressManager.saveProgress(getProgressKey(), 0);
        start();
    }

    /** Releases the player: the position is saved and the view goes back to STATE_IDLE. */
    public void release() {
        if (mMediaPlayer == null) return;
        saveProgress();
        releasePlayer();
        setPlayState(STATE_IDLE);
    }

    /** Lets go of the listener and the controller, once the screen is gone. */
    public void clearListenerAndController() {
        mOnStateChangeListener = null;
        setVideoController(null);
    }

    /** Back pressed: leaves fullscreen and returns true, or returns false when not in it. */
    public boolean onBackPressed() {
        if (!isFullScreen()) return false;
        stopFullScreen();
        return true;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mCurrentPlayState == STATE_PLAYING) applySpeed();
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long position) {
        if (isInPlaybackState()) mMediaPlayer.seekTo((int) position);
    }

    @Override
    public boolean isFullScreen() {
        return mCurrentPlayerState == PLAYER_FULL_SCREEN;
    }

    @Override
    public void startFullScreen() {
        // This stub only records the state and tells the controller and listener. The library's
        // VideoView also moves the player to fill the screen.
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    @Override
    public void stopFullScreen() {
        setPlayerState(PLAYER_NORMAL);
    }

    @SuppressWarnings("unchecked")
    protected void openPlayer() {
        if (TextUtils.isEmpty(mUrl)) {
            setPlayState(STATE_ERROR);
            return;
        }
        mMediaPlayer = (P) VideoViewManager.getConfig().mPlayerFactory.createPlayer(getContext());
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
            if (mSurfaceHolder != null) mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (Exception e) {
            Log.w("VideoView", "cannot play " + mUrl, e);
            setPlayState(STATE_ERROR);
        }
    }

    protected void startPlayer() {
        mMediaPlayer.start();
        setPlayState(STATE_PLAYING);
        if (mSpeed != 1f) applySpeed();
    }

    protected void applySpeed() {
        try {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        } catch (RuntimeException e) {
            Log.w("VideoView", "speed " + mSpeed + " not supported", e);
        }
    }

    protected void releasePlayer() {
        mStartWhenPrepared = false;
        if (mMediaPlayer == null) return;
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    protected String getProgressKey() {
        return TextUtils.isEmpty(mCashKey) ? mUrl : mCashKey;
    }

    protected void saveProgress() {
        if (mProgressManager == null) return;
        if (mCurrentPlayState == STATE_PLAYING || mCurrentPlayState == STATE_PAUSED) {
            mProgressManager.saveProgress(getProgressKey(), mMediaPlayer.getCurrentPosition());
        }
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (VideoViewManager.getConfig().mIsEnableLog) Log.d("VideoView", "play state " + playState);
        if (mVideoController != null) mVideoController.setPlayState(playState);
        if (mOnStateChangeListener != null) mOnStateChangeListener.onPlayStateChanged(playState);
    }

    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mVideoController != null) mVideoController.setPlayerState(playerState);
        if (mOnStateChangeListener != null) mOnStateChangeListener.onPlayerStateChanged(playerState);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlayState(STATE_PREPARED);
        long saved = mProgressManager == null ? 0 : mProgressManager.getSavedProgress(getProgressKey());
        if (saved > 0) mMediaPlayer.seekTo((int) saved);
        if (mStartWhenPrepared) {
            mStartWhenPrepared = false;
            startPlayer();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mProgressManager != null) mProgressManager.saveProgress(getProgressKey(), 0);
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setPlayState(STATE_ERROR);
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaPlayer != null) mMediaPlayer.setDisplay(null);
    }
}
