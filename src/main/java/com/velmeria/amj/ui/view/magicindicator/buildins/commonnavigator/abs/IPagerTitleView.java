package com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs;

/**
 * One title of a CommonNavigator (a View). As the pager scrolls from one page to the next, the
 * title of the page it leaves and the title of the page it enters are told how far it has gone.
 */
public interface IPagerTitleView {

    /**
     * Sent on each page selection and on each init(). It replaces any partial state left by
     * onLeave or onEnter.
     */
    void onSelected();

    void onDeselected();

    // percent goes from 0 to 1 as the pager leaves this title's page towards the next page.
    void onLeave(float leavePercent);

    // percent goes from 0 to 1 as the pager comes to this title's page from the previous page.
    void onEnter(float enterPercent);

    // Width of the title's text, for indicators that wrap it.
    int getContentWidth();
}
