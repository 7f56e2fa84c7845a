/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videocontroller), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.IControlComponent;

/**
 * The controller the detail screens use: a tap shows or hides the controls; with gestures on
 * (in normal mode only when setEnableInNormal), a double tap plays or pauses, and a sideways
 * drag seeks when setCanChangePosition allows it, shown by GestureView.
 */
public class StandardVideoController extends BaseVideoController {

    protected boolean mGestureEnabled;
    protected boolean mCanChangePosition;
    protected boolean mEnableInNormal;
    protected long mSlidePosition = -1;
    protected final GestureDetector mGestureDetector;

    public StandardVideoController(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isShowing()) {
                    hide();
                } else {
                    show();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gesturesAllowed()) mControlWrapper.togglePlay();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Vertical drags do nothing in this stub, whereas the library's gesture controller
                // uses them to change brightness and volume; only the sideways seek is handled
                // here.
                if (e1 == null || !gesturesAllowed() || !mCanChangePosition) return false;
                long duration = mControlWrapper.getDuration();
                if (duration <= 0) return false;
                float deltaX = e2.getX() - e1.getX();
                if (mSlidePosition < 0 && Math.abs(deltaX) < Math.abs(e2.getY() - e1.getY())) return false;
                long current = mControlWrapper.getCurrentPosition();
                // a drag across the whole width moves two minutes
                long position = current + (long) (deltaX / getMeasuredWidth() * 120000);
                mSlidePosition = Math.max(0, Math.min(duration, position));
                for (IControlComponent component : mControlComponents) {
                    if (component instanceof GestureView) {
                        ((GestureView) component).onPositionChange(mSlidePosition, duration);
                    }
                }
                return true;
            }
        });
    }

    protected boolean gesturesAllowed() {
        return mGestureEnabled && (mEnableInNormal || mControlWrapper.isFullScreen());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSlidePosition >= 0) {
            mControlWrapper.seekTo(mSlidePosition);
            mSlidePosition = -1;
            for (IControlComponent component : mControlComponents) {
                if (component instanceof GestureView) ((GestureView) component).onStopSlide();
            }
        }
        return handled;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        mGestureEnabled = gestureEnabled;
    }

    public void setCanChangePosition(boolean canChangePosition) {
        mCanChangePosition = canChangePosition;
    }

    public void setEnableInNormal(boolean enableInNormal) {
        mEnableInNormal = enableInNormal;
    }
}
