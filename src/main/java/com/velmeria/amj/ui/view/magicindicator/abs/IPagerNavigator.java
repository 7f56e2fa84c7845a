package com.velmeria.amj.ui.view.magicindicator.abs;

/**
 * What a MagicIndicator shows: a view that follows the pager's scrolling and selection.
 */
public interface IPagerNavigator {

    // Called once the navigator is added to its MagicIndicator; it builds its views here.
    void onAttachToMagicIndicator();

    /**
     * positionOffset runs from 0 to 1 as the pager moves from page position towards position + 1.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
