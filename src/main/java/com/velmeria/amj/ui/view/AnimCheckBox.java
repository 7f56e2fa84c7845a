/*
 * A round check box whose whole look comes from progress: onDraw always strokes the outline, and
 * once progress is above 0 it adds a fill scaled by progress and a white tick. A click toggles the
 * state with animation, while setChecked(boolean) jumps straight to the end value. Each real
 * change cancels any running animation and tells the listener at once, before any animation has
 * finished.
 */
package com.velmeria.amj.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.comic.cartoon36.R;

/**
 * 圆形勾选框：点击切换选中；选中时圆内填色并画勾，可带一段过渡动画
 */
public class AnimCheckBox extends View {

    /**
     * Milliseconds for any animated change, even a reversal that starts part way, because the new
     * animation always gets the full duration.
     */
    public static final long ANIM_DURATION = 200;

    /**
     * The target state; while an animation runs it can differ from what progress shows.
     */
    public boolean checked;
    /** 0 未选中到 1 选中的绘制进度 */
    public float progress;
    public OnCheckedChangeListener onCheckedChangeListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path checkPath = new Path();
    /**
     * The latest animation, kept only so the next state change can cancel it.
     */
    public ValueAnimator animator;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(AnimCheckBox checkBox, boolean isChecked);
    }

    public AnimCheckBox(Context context) {
        this(context, null);
    }

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked, true);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        // Setting the current state again does nothing: no redraw, no animation, and no listener
        // call.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // Without this, an old animation would keep writing progress while the new one runs.
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            // Starts from the current progress, not from 0 or 1, so unchecking at 0.4 animates
            // from 0.4 to 0 with no jump.
            animator = ValueAnimator.ofFloat(progress, checked ? 1f : 0f);
            animator.setDuration(ANIM_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = checked ? 1f : 0f;
            invalidate();
        }
        // Fires for programmatic changes too, and synchronously, while an animation may still be
        // running.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shorter side sets the size, e.g. a 120x80 view gives size 80, stroke about 6.67 and
        // radius about 33.33; the ring's outer edge at radius plus half the stroke (about 36.67)
        // stays inside the 40 px half-height.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size / 12f;
        float radius = size / 2f - stroke;
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.rgb_153_153_184));
        canvas.drawCircle(cx, cy, radius, paint);
        if (progress > 0f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.rgb_238_122_152));
            // The fill grows with progress, so at 0.5 it reaches half the outline's radius.
            canvas.drawCircle(cx, cy, radius * progress, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.rgb_255_255_255));
            // The tick is drawn at full size whenever progress is above 0; only the fill animates,
            // and all tick points scale with radius.
            checkPath.reset();
            checkPath.moveTo(cx - radius * 0.45f, cy);
            checkPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            checkPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            canvas.drawPath(checkPath, paint);
        }
    }
}
