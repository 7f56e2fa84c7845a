/*
 * Stand-in for layoutmanagergroup's OnViewPagerListener (com.dingmouren.layoutmanagergroup), a
 * library that no registry serves: told by ViewPagerLayoutManager when its pages are ready, when a
 * page is left and when a page comes to rest.
 */
package com.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {

    /** The first page has been laid out. */
    void onInitComplete();

    /** The page at position was left; isNext is true when the pager moved on to a later page. */
    void onPageRelease(boolean isNext, int position);

    /** The page at position came to rest; isBottom is true for the last page. */
    void onPageSelected(int position, boolean isBottom);
}
