package com.velmeria.amj.ui.view.dragflowlayout;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Taps on the items of a DragFlowLayout. In drag mode a tap on an item's delete view (the view
 * with the id given here, while it shows) removes the item and reports it to onItemDelete.
 */
public abstract class DragItemClickListener {
    public final int deleteViewId;

    public DragItemClickListener(int deleteViewId) {
        this.deleteViewId = deleteViewId;
    }

    // Called for every tap on an item, with the layout's drag state; returns true when the tap deleted the item.
    public boolean onItemClick(DragFlowLayout dragFlowLayout, View itemView, MotionEvent event, int dragState) {
        // Idle-state taps never delete and return false.
        if (dragState == DragFlowLayout.DRAG_STATE_IDLE) {
            return false;
        }
        View deleteView = itemView.findViewById(deleteViewId);
        // A missing or hidden delete view means the tap is not a delete.
        if (deleteView == null || deleteView.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The delete view's bounds are shifted into the layout's coordinates, the same ones the
        // event's x and y use.
        Rect rect = new Rect(0, 0, deleteView.getWidth(), deleteView.getHeight());
        dragFlowLayout.offsetDescendantRectToMyCoords(deleteView, rect);
        if (!rect.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        // The item is read from the view before removal, and then both are passed to onItemDelete.
        Object item = dragFlowLayout.dragAdapter.getItem(itemView);
        dragFlowLayout.removeView(itemView);
        onItemDelete(dragFlowLayout, itemView, item);
        return true;
    }

    // Called after a tap on its delete view removed an item from the layout.
    public abstract void onItemDelete(DragFlowLayout dragFlowLayout, View itemView, Object item);
}
