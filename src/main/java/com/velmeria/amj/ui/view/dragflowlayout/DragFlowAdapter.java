package com.velmeria.amj.ui.view.dragflowlayout;

import android.view.View;

/**
 * Gives a DragFlowLayout the view of each item: the item layout, how an item is shown in it,
 * and which item a shown view holds.
 */
public abstract class DragFlowAdapter<T> {

    /**
     * Inflated once for each item, without attaching it to the layout.
     */
    public abstract int getLayoutId();

    // dragState is the layout's DRAG_STATE_IDLE or DRAG_STATE_DRAGGING; views are bound again when it changes.
    public abstract void bindView(View itemView, int dragState, T item);

    /**
     * Must return the item last bound to this view. getItems and deletion read items back through
     * it.
     */
    public abstract T getItem(View itemView);
}
