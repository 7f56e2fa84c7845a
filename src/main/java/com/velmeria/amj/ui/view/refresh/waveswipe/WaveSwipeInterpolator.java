/*
 * Maps animation progress to two parabolic bumps, peaking at 0.6 when input is 0.125 and at 0.3
 * when input is 0.625, and returns zero elsewhere.
 */
package com.velmeria.amj.ui.view.refresh.waveswipe;

import android.view.animation.Interpolator;

public class WaveSwipeInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (input < 0.25F) ? (-38.4F * (float)Math.pow((input - 0.125D), 2.0D) + 0.6F) : ((input >= 0.5D && input < 0.75D) ? (-19.2F * (float)Math.pow((input - 0.625D), 2.0D) + 0.3F) : 0.0F);
    }
}
