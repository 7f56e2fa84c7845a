/*
 * Stand-in for vlayout's GridLayoutHelper (com.alibaba.android.vlayout.layout), a library that no
 * registry serves: the sub-adapter's items fill rows of spanCount columns.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {

    public final int spanCount;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }
}
