/*
 * Draws a two-dot indicator whose dots travel between title centres at different speeds.
 * onPositionDataProvide stores the titles' places. onPageScrolled turns the pager's position and
 * offset into an x and a radius for each dot, plus a blended colour. onDraw paints both dots and
 * the neck between them from those fields. The fields are the only state shared between the scroll
 * callback and drawing, so onDraw always shows what the last onPageScrolled computed.
 */
package com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Two dots under the current title joined by a curved neck. As the pager scrolls, the leading
 * dot runs ahead to the next title and grows while the trailing dot follows and shrinks.
 */
public class BezierPagerIndicator extends View implements IPagerIndicator {
    public float maxRadius;
    public float minRadius;
    public float bottomOffset;
    public int[] colors;
    public List<PositionData> positionDataList;
    public final Interpolator leadInterpolator = new DecelerateInterpolator();
    public final Interpolator trailInterpolator = new AccelerateInterpolator();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    /**
     * All four start at 0, so the dots have no size until the first onPageScrolled.
     */
    public float trailX, trailRadius, leadX, leadRadius;

    public BezierPagerIndicator(Context context) {
        super(context);
        // Sizes are given in dp and converted to pixels, so the dots look the same on any screen
        // density.
        float density = context.getResources().getDisplayMetrics().density;
        maxRadius = 3.5f * density;
        minRadius = 2f * density;
        bottomOffset = 1.5f * density;
        paint.setStyle(Paint.Style.FILL);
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
        // Without title places there is nothing to move towards, so the dots keep their last
        // state.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        float from = PositionData.at(positionDataList, position).centerX();
        // PositionData.at clamps the index, so on the last page to equals from and the dots stay
        // put.
        float to = PositionData.at(positionDataList, position + 1).centerX();
        // Lead decelerates and trail accelerates. At offset 0.5, lead is 0.75 and trail is 0.25,
        // so going from x 100 to x 300 gives leadX 250 and trailX 150; with density 1 both radii
        // come out at 2.375. At offset 0 both dots sit on from with radii 2 and 3.5, and at 1 both
        // sit on to with the sizes swapped.
        float lead = leadInterpolator.getInterpolation(positionOffset);
        float trail = trailInterpolator.getInterpolation(positionOffset);
        leadX = from + (to - from) * lead;
        leadRadius = minRadius + (maxRadius - minRadius) * trail;
        trailX = from + (to - from) * trail;
        trailRadius = maxRadius + (minRadius - maxRadius) * lead;
        if (colors != null && colors.length > 0) {
            // Math.abs and the modulo keep the index in range. With three colours, page 4 uses
            // colors[1]; with no colours the paint keeps its current colour.
            int fromColor = colors[Math.abs(position) % colors.length];
            int toColor = colors[Math.abs(position + 1) % colors.length];
            paint.setColor((Integer) new ArgbEvaluator().evaluate(positionOffset, fromColor, toColor));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre line is placed so that a dot of maxRadius ends bottomOffset above the view's
        // bottom edge.
        float y = getHeight() - bottomOffset - maxRadius;
        canvas.drawCircle(trailX, y, trailRadius, paint);
        canvas.drawCircle(leadX, y, leadRadius, paint);
        // The neck: from the top of one dot to the top of the other, bending in towards the middle.
        float midX = (trailX + leadX) / 2f;
        path.reset();
        // The path runs along the tops of the two dots and back along their bottoms, then closes
        // into one filled shape.
        path.moveTo(leadX, y - leadRadius);
        path.quadTo(midX, y, trailX, y - trailRadius);
        path.lineTo(trailX, y + trailRadius);
        path.quadTo(midX, y, leadX, y + leadRadius);
        path.close();
        canvas.drawPath(path, paint);
    }
}
