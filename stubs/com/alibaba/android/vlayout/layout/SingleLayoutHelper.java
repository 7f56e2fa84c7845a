/*
 * Stand-in for vlayout's SingleLayoutHelper (com.alibaba.android.vlayout.layout), a library that
 * no registry serves: the sub-adapter's single item takes a full row.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class SingleLayoutHelper extends LayoutHelper {
}
