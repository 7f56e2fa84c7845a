package com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Gives a CommonNavigator its titles, one per page, and its indicator.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Read once per init(), so a change in count needs init() again.
     */
    public abstract int getCount();

    /**
     * The result must be a View, because CommonNavigator casts it to one.
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    // May return null for a strip without an indicator.
    public abstract IPagerIndicator getIndicator(Context context);
}
