package com.velmeria.amj.ui.view.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velmeria.amj.ui.view.magicindicator.abs.IPagerNavigator;

/**
 * Tab strip over a ViewPager: holds one navigator (a CommonNavigator) and hands it the pager's
 * scroll and selection events, which ViewPagerHelper.bind forwards here.
 */
public class MagicIndicator extends FrameLayout {
    public IPagerNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IPagerNavigator getNavigator() {
        return navigator;
    }

    // The navigator must be a View; it fills the indicator.
    public void setNavigator(IPagerNavigator navigator) {
        // Passing the current navigator again does nothing, so it is not removed and attached
        // twice.
        if (this.navigator == navigator) {
            return;
        }
        // The old navigator is removed even when the new one is null.
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            // The cast fails if the navigator is not a View. It fills the whole indicator.
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Called only after the navigator has been added to the indicator.
            navigator.onAttachToMagicIndicator();
        }
    }

    /**
     * Without a navigator, pager events are dropped.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
