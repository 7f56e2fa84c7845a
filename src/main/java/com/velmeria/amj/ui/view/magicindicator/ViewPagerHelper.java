/*
 * Adds one listener that forwards pager scroll and selection events to the indicator, then pushes
 * the pager's current page once so the strip is right before any event comes.
 */
package com.velmeria.amj.ui.view.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps a MagicIndicator in step with a ViewPager.
 */
public class ViewPagerHelper {

    /**
     * Each call adds another listener, so binding the same pair twice forwards every event twice.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager may already be on another page than the first.
        int current = viewPager.getCurrentItem();
        // Selection first, then a scroll with offset 0, so the current title is marked and the
        // indicator sits at it without scrolling toward a neighbour.
        magicIndicator.onPageSelected(current);
        magicIndicator.onPageScrolled(current, 0, 0);
    }
}
