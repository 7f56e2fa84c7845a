/*
 * Stand-in for vlayout's LinearLayoutHelper (com.alibaba.android.vlayout.layout), a library that
 * no registry serves: the sub-adapter's items are stacked, one full row each.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}
