/*
 * Stand-in for vlayout's LayoutHelper (com.alibaba.android.vlayout), a library that no registry
 * serves. Each sub-adapter of a DelegateAdapter hands one in to say how its items share a row.
 */
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    /** Items side by side in one row; 1 means each item takes the full row. */
    public int getSpanCount() {
        return 1;
    }
}
