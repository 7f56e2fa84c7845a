/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videocontroller), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

import static com.dueeeke.videoplayer.util.PlayerUtils.dp2px;

/**
 * A mosaic of grey tiles over the picture. Its params "showTimes,interval" (seconds) cover the
 * picture for the first interval of play, leave it clear for the next, and so on showTimes
 * times; after that the listener is told once. The screen decides whether the view shows at all.
 */
public class MosaicView extends View implements IControlComponent {

    /** Told when the mosaic has shown its last time. */
    public interface OnPlayFinishListener {
        void onPlayFinish(int showTimes, int interval);
    }

    protected ControlWrapper mControlWrapper;
    protected OnPlayFinishListener mListener;
    protected int mShowTimes;
    protected int mInterval;
    protected boolean mCovering;
    protected boolean mFinished;
    protected final Paint mPaint = new Paint();

    protected final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            update();
            postDelayed(this, 1000);
        }
    };

    public MosaicView(Context context) {
        super(context);
    }

    public void setOnPlayFinishListener(OnPlayFinishListener listener) {
        mListener = listener;
    }

    /** Sets the params "showTimes,interval"; anything else shows no mosaic. */
    public void setMosaicParams(String mosaicParams) {
        mShowTimes = 0;
        mInterval = 0;
        mFinished = false;
        try {
            String[] parts = mosaicParams.split(",");
            mShowTimes = Integer.parseInt(parts[0].trim());
            mInterval = Integer.parseInt(parts[1].trim());
        } catch (RuntimeException e) {
            mShowTimes = 0;
        }
        update();
    }

    protected void update() {
        boolean covering = false;
        if (mShowTimes > 0 && mInterval > 0 && mControlWrapper != null && !mFinished) {
            long phase = mControlWrapper.getCurrentPosition() / 1000 / mInterval;
            if (phase / 2 >= mShowTimes) {
                mFinished = true;
                if (mListener != null) mListener.onPlayFinish(mShowTimes, mInterval);
            } else {
                covering = phase % 2 == 0;
            }
        }
        if (covering != mCovering) {
            mCovering = covering;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mCovering) return;
        int tile = dp2px(getContext(), 16);
        for (int y = 0; y < getHeight(); y += tile) {
            for (int x = 0; x < getWidth(); x += tile) {
                mPaint.setColor(((x + y) / tile) % 2 == 0 ? 0xFF9E9E9E : 0xFF616161);
                canvas.drawRect(x, y, x + tile, y + tile, mPaint);
            }
        }
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        removeCallbacks(mTick);
        if (playState == VideoView.STATE_PLAYING) {
            post(mTick);
        } else if (playState == VideoView.STATE_IDLE) {
            mFinished = false;
            update();
        }
    }
}
