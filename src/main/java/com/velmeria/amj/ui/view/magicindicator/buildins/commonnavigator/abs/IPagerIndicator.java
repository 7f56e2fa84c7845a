package com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs;

import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark a CommonNavigator draws under its titles (a View spanning the strip).
 */
public interface IPagerIndicator {

    // The titles' places, given again after each layout of the strip.
    void onPositionDataProvide(List<PositionData> dataList);

    /**
     * Can arrive before any position data. The indicators shown here then ignore the call.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
