/*
 * Stand-in for layoutmanagergroup's ViewPagerLayoutManager (com.dingmouren.layoutmanagergroup), a
 * library that no registry serves. A LinearLayoutManager with a PagerSnapHelper, so a fling or drag
 * moves one item at a time, telling its OnViewPagerListener of the first layout and of each page
 * change.
 */
package com.dingmouren.layoutmanagergroup.viewpager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    public OnViewPagerListener listener;
    /** The page at rest, or -1 before the first layout. */
    public int currentPosition = -1;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (currentPosition == -1 && getChildCount() > 0) {
            currentPosition = getPosition(getChildAt(0));
            if (listener != null) listener.onInitComplete();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE) return;
        View page = snapHelper.findSnapView(this);
        if (page == null) return;
        int position = getPosition(page);
        if (position == currentPosition) return;
        int left = currentPosition;
        currentPosition = position;
        if (listener != null) {
            if (left != -1) listener.onPageRelease(position > left, left);
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }
}
