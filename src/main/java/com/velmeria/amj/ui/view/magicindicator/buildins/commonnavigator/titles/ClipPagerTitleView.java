package com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title drawn in textColor with a part of it drawn again in clipColor: all of it when
 * selected, none when not, and a growing or shrinking share while the pager scrolls.
 */
public class ClipPagerTitleView extends View implements IPagerTitleView {
    public String text = "";
    public int textColor;
    public int clipColor;
    // Share of the width drawn in clipColor, measured from the left edge or from the right edge.
    public float clipPercent;
    public boolean clipFromLeft = true;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipPagerTitleView(Context context) {
        super(context);
        // Default size is 16sp. setTextSize takes raw pixels instead.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    // Size in pixels.
    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = getPaddingLeft() + getContentWidth() + getPaddingRight();
        // ascent is negative, so descent - ascent is the full text height.
        int height = getPaddingTop() + (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingBottom();
        // resolveSize gives way to exact sizes from the parent, such as the shared width in adjust
        // mode.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The text is centred on the full view width, so left and right padding only add to the
        // size.
        float x = (getWidth() - paint.measureText(text)) / 2f;
        // Puts the middle of the ascent–descent box at mid-height. With ascent -30, descent 8 and
        // height 60, the baseline is 41.
        float y = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
        // At 0 there is no clip-coloured part to draw over the base text.
        if (clipPercent <= 0) {
            return;
        }
        // The clip is a share of the whole width, padding included. So 0.5 on a 120-wide title
        // covers 60 pixels.
        float clipWidth = getWidth() * clipPercent;
        // Saved and restored so that the clip does not reach later drawing.
        canvas.save();
        if (clipFromLeft) {
            canvas.clipRect(0, 0, clipWidth, getHeight());
        } else {
            canvas.clipRect(getWidth() - clipWidth, 0, getWidth(), getHeight());
        }
        paint.setColor(clipColor);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    @Override
    public void onSelected() {
        clipPercent = 1f;
        invalidate();
    }

    @Override
    public void onDeselected() {
        clipPercent = 0f;
        invalidate();
    }

    // The indicator moves right, out of this title: what is left of the clip is its right part.
    @Override
    public void onLeave(float leavePercent) {
        // At leavePercent 0.3, the right 70% of the width stays in clipColor.
        clipFromLeft = false;
        clipPercent = 1f - leavePercent;
        invalidate();
    }

    // The indicator moves right, into this title: the clip grows from its left edge.
    @Override
    public void onEnter(float enterPercent) {
        clipFromLeft = true;
        // At enterPercent 0.3, the left 30% of the width is in clipColor.
        clipPercent = enterPercent;
        invalidate();
    }

    @Override
    public int getContentWidth() {
        // Rounded up so the measured width never cuts off a partial pixel of text.
        return (int) Math.ceil(paint.measureText(text));
    }
}
