/*
 * Rows are worked out by the same wrapping rule in onMeasure and onLayout, so placement matches
 * the measured size. The layout intercepts every touch and passes it to one GestureDetector: taps
 * are resolved by findItemAt, and a long press, or a drag in drag mode, picks an item into
 * movingView. onTouchEvent then moves that item by translation and, on release, reorders the
 * children. The child views are the only record of the items: DragItemManager builds them from a
 * list and reads the list back from them. Each change through changeDragState rebinds every child
 * and notifies the listener, so the adapter must be set before items or state changes.
 */
package com.velmeria.amj.ui.view.dragflowlayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A flow layout of tag views: items run left to right and wrap to a new line when a row is full.
 * Each item gets its view from the drag adapter. The layout is idle or, once draggable, in drag
 * mode (enterDragMode() or a long press on an item): the adapter then shows its delete views,
 * an item can be dragged onto another one's place, and a tap on empty space goes back to idle.
 * Every tap on an item goes to the item click listener with the current state.
 */
public class DragFlowLayout extends ViewGroup {
    /**
     * The values handed to the adapter's bindView and to state listeners.
     */
    public static final int DRAG_STATE_IDLE = 1;
    public static final int DRAG_STATE_DRAGGING = 2;

    public interface OnDragStateChangeListener {
        void onDragStateChanged(DragFlowLayout dragFlowLayout, int dragState);
    }

    public DragFlowAdapter dragAdapter;
    public DragItemClickListener itemClickListener;
    public OnDragStateChangeListener dragStateChangeListener;
    /**
     * False until setDraggable(true); until then long presses and enterDragMode do nothing, so the
     * layout never leaves idle except through direct changeDragState calls.
     */
    public boolean draggable;
    public int dragState = DRAG_STATE_IDLE;
    /**
     * Tied to this layout's instance; it adds and reads this layout's children.
     */
    public final DragItemManager dragItemManager = new DragItemManager();
    public final GestureDetector gestureDetector;
    // The item following the finger in drag mode, and where the finger picked it up.
    public View movingView;
    /**
     * Finger position at pick-up in this layout's coordinates; the dragged view's translation is
     * the current position minus these.
     */
    public float downX, downY;

    public DragFlowLayout(Context context) {
        this(context, null);
    }

    public DragFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector follow the gesture, so it can report
                // the tap, long press or scroll that follows.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Item taps go to the listener in both states; in drag mode the listener may
                // remove the tapped item.
                View item = findItemAt(e.getX(), e.getY(), null);
                if (item != null) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(DragFlowLayout.this, item, e, dragState);
                    }
                } else if (dragState != DRAG_STATE_IDLE) {
                    changeDragState(DRAG_STATE_IDLE);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Entering drag mode and picking up the item in the same gesture lets the drag go
                // on without lifting the finger; with no item under the finger the mode still
                // changes but nothing moves.
                if (draggable) {
                    enterDragMode();
                    pickUp(e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // In drag mode a plain drag picks up the item where the gesture began (e1), not
                // where the finger is now; e1 can be null, hence the check.
                if (dragState != DRAG_STATE_IDLE && movingView == null && e1 != null) {
                    pickUp(e1);
                }
                return movingView != null;
            }
        });
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setDragAdapter(DragFlowAdapter dragAdapter) {
        this.dragAdapter = dragAdapter;
    }

    public DragItemManager getDragItemManager() {
        return dragItemManager;
    }

    public void setOnItemClickListener(DragItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnDragStateChangeListener(OnDragStateChangeListener dragStateChangeListener) {
        this.dragStateChangeListener = dragStateChangeListener;
    }

    public void enterDragMode() {
        if (draggable) {
            // No check of the current state, so a long press while already dragging rebinds every
            // child and notifies the listener again.
            changeDragState(DRAG_STATE_DRAGGING);
        }
    }

    // Removes every item and reports the idle state, so the listener sees the now empty list.
    public void clearItems() {
        // With the children gone, the rebind loop in changeDragState has nothing to bind.
        removeAllViews();
        changeDragState(DRAG_STATE_IDLE);
    }

    @SuppressWarnings("unchecked")
    public void changeDragState(int state) {
        // Setting the same state again still rebinds all children and notifies; with any children
        // present the adapter must be set or this fails.
        dragState = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The item is read from the view and passed back, so the adapter redraws the same item
            // for the new state.
            dragAdapter.bindView(child, state, dragAdapter.getItem(child));
        }
        if (dragStateChangeListener != null) {
            dragStateChangeListener.onDragStateChanged(this, state);
        }
    }

    /**
     * The items of the layout, one view each, in the order shown.
     */
    public class DragItemManager {

        @SuppressWarnings("unchecked")
        public void setItems(List<?> items) {
            // Replaces every current view; an empty list leaves the layout empty.
            removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (Object item : items) {
                // Inflating against this layout without attaching gives each view
                // MarginLayoutParams built from the item layout's attributes; each is bound with
                // the current state, so items added in drag mode show their delete views.
                View view = inflater.inflate(dragAdapter.getLayoutId(), DragFlowLayout.this, false);
                dragAdapter.bindView(view, dragState, item);
                addView(view);
            }
        }

        // Read back from the views, so the list follows deletions and moves.
        @SuppressWarnings("unchecked")
        public <T> List<T> getItems() {
            List<T> items = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                items.add((T) dragAdapter.getItem(getChildAt(i)));
            }
            return items;
        }
    }

    public View findItemAt(float x, float y, View skip) {
        Rect rect = new Rect();
        // Walks from the last child so that, where views overlap, the one drawn on top wins; the
        // hit rect includes translation, so skip is needed to find the drop target under a dragged
        // view.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.getHitRect(rect);
            // Invisible and gone children cannot be hit.
            if (child != skip && child.getVisibility() == VISIBLE && rect.contains((int) x, (int) y)) {
                return child;
            }
        }
        return null;
    }

    public void pickUp(MotionEvent e) {
        movingView = findItemAt(e.getX(), e.getY(), null);
        downX = e.getX();
        downY = e.getY();
        if (movingView != null) {
            // Only once an item is picked up, ancestors such as a scroll view are asked not to
            // take the gesture away mid-drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The layout handles every touch on its items: taps, long presses and moves.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a long press or scroll recognised on this event has already
        // set movingView before the check below.
        gestureDetector.onTouchEvent(event);
        if (movingView == null) {
            // Always claims the event, so the layout keeps getting the rest of the gesture even
            // when nothing is being dragged.
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // Only translation moves; the layout slot stays the same until the drop, e.g. picked
            // at (100,40) with the finger now at (130,55) gives a translation of (30,15).
            movingView.setTranslationX(event.getX() - downX);
            movingView.setTranslationY(event.getY() - downY);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Dropped on another item: the moved item takes that item's place.
            View target = action == MotionEvent.ACTION_UP ? findItemAt(event.getX(), event.getY(), movingView) : null;
            View moved = movingView;
            movingView = null;
            // The view snaps back to its slot; a cancel never reorders, and drag mode stays on
            // after any drop.
            moved.setTranslationX(0);
            moved.setTranslationY(0);
            if (target != null) {
                // The index is read before the removal, so moving from index 0 onto 3 lands at 3
                // (after the target, which shifted to 2), while moving from 3 onto 1 lands at 1,
                // before the target.
                int index = indexOfChild(target);
                removeView(moved);
                addView(moved, index);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width nothing ever wraps and all items share one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may be as wide as the whole spec; measureChildWithMargins takes away
            // padding and the child's margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x > 0 keeps an item wider than the row on a line of its own instead of wrapping
            // before it; with maxWidth 300 and widths 120, 120 and 100, the third starts a new
            // row, since 240 + 100 > 300.
            if (x > 0 && x + width > maxWidth) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += width;
            lineHeight = Math.max(lineHeight, height);
            // The widest row, which becomes the wrap_content width.
            widest = Math.max(widest, x);
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size within what the parent allows, and uses the exact size
        // when one is imposed.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The row width comes from the real bounds; rows match those of onMeasure when the layout
        // gets the width it measured.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + width > maxWidth) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            // Padding shifts the whole flow, and each child's margins shift it within its own
            // slot.
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Every child must have margin params, because onMeasure and onLayout cast to
        // MarginLayoutParams; checkLayoutParams makes other params go through the conversion
        // below.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Converting plain params keeps their width and height, with no margins.
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
