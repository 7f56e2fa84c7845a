/*
 * Draws a line indicator whose two ends slide linearly from one title to the next.
 * onPositionDataProvide stores the titles' places. onPageScrolled asks left and right, which
 * follow mode, for each end under the current and next title, then interpolates between them and
 * blends the colour. onDraw fills the stored span as a rounded rectangle at the bottom of the
 * view. The setters only store values and do not invalidate, so a change shows at the next
 * onPageScrolled or redraw.
 */
package com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * A rounded line along the bottom of the strip under the current title, sliding to the next
 * title as the pager scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    // The line spans the whole title, the title's text, or lineWidth centred under the title.
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    /**
     * Any value other than MODE_WRAP_CONTENT or MODE_EXACTLY is treated like MODE_MATCH_EDGE by
     * left and right.
     */
    public int mode = MODE_MATCH_EDGE;
    public float lineHeight;
    public float lineWidth;
    /**
     * The default of 0 gives square corners.
     */
    public float roundRadius;
    public int[] colors;
    public List<PositionData> positionDataList;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Horizontal extent of the line; its height is drawn at the bottom of the view.
    public float lineLeft;
    /**
     * Both ends start at 0, so nothing shows before the first onPageScrolled.
     */
    public float lineRight;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The defaults are 3 dp high and, for MODE_EXACTLY, 10 dp wide.
        lineHeight = 3 * density;
        lineWidth = 10 * density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    // One colour per page, repeated when there are fewer colours than pages.
    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without title places the line keeps its last span.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        PositionData current = PositionData.at(positionDataList, position);
        // PositionData.at clamps the index, so on the last page next is the current title and the
        // line stays still.
        PositionData next = PositionData.at(positionDataList, position + 1);
        // Example in MODE_EXACTLY with lineWidth 10: moving from a title spanning 0 to 100 to one
        // spanning 100 to 220, at offset 0.5, gives lineLeft 45 + (155 - 45) * 0.5 = 100 and
        // lineRight 55 + (165 - 55) * 0.5 = 110.
        lineLeft = left(current) + (left(next) - left(current)) * positionOffset;
        lineRight = right(current) + (right(next) - right(current)) * positionOffset;
        if (colors != null && colors.length > 0) {
            // Colours repeat by modulo and are blended by the same offset that moves the line.
            int from = colors[Math.abs(position) % colors.length];
            int to = colors[Math.abs(position + 1) % colors.length];
            paint.setColor((Integer) new ArgbEvaluator().evaluate(positionOffset, from, to));
        }
        invalidate();
    }

    public float left(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return data.contentLeft;
        }
        // The line is centred on the title, with half of lineWidth to each side.
        return mode == MODE_EXACTLY ? data.centerX() - lineWidth / 2 : data.left;
    }

    public float right(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return data.contentRight;
        }
        return mode == MODE_EXACTLY ? data.centerX() + lineWidth / 2 : data.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle spans lineHeight up from the view's bottom edge, between the two stored
        // ends.
        RectF rect = new RectF(lineLeft, getHeight() - lineHeight, lineRight, getHeight());
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }
}
