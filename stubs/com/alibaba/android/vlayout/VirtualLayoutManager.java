/*
 * Stand-in for vlayout's VirtualLayoutManager (com.alibaba.android.vlayout), a library that no
 * registry serves. A vertical grid whose span count fits every sub-adapter of its DelegateAdapter:
 * linear and single items take a full row, a grid helper's items share a row in its columns, and
 * each sub-adapter starts on a new row.
 */
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * vlayout's own manager derives from LinearLayoutManager. This one is a GridLayoutManager, and its
 * rows come from span sizes.
 */
public class VirtualLayoutManager extends GridLayoutManager {

    /** Set by the DelegateAdapter built over this manager. */
    DelegateAdapter delegateAdapter;

    /** A grid's last item spans the rest of its row; this inset keeps it one column wide. */
    private final RecyclerView.ItemDecoration rowEndInset = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) return;
            int[] span = spanOf(position);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            outRect.right = (span[1] - span[2]) * width / getSpanCount();
        }
    };

    public VirtualLayoutManager(Context context) {
        super(context, 1);
        SpanSizeLookup lookup = new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanOf(position)[1];
            }

            @Override
            public int getSpanIndex(int position, int spanCount) {
                return spanOf(position)[0];
            }
        };
        lookup.setSpanGroupIndexCacheEnabled(true);
        setSpanSizeLookup(lookup);
    }

    /** Span count: the least common multiple of the sub-adapters' column counts. */
    void fitSpans() {
        int spans = 1;
        for (DelegateAdapter.Section section : delegateAdapter.sections) {
            int columns = section.columns();
            int a = spans, b = columns;
            while (b != 0) {
                int t = a % b;
                a = b;
                b = t;
            }
            spans = spans / a * columns;
        }
        setSpanCount(spans);
    }

    /** First span, spans taken and one column's spans of the item at a global position. */
    int[] spanOf(int position) {
        int total = getSpanCount();
        int[] offset = new int[1];
        DelegateAdapter.Section section = delegateAdapter == null ? null : delegateAdapter.find(position, offset);
        if (section == null || section.columns() <= 1) return new int[]{0, total, total};
        int columns = section.columns();
        int cell = total / columns;
        int local = position - offset[0];
        int index = local % columns * cell;
        int size = local == section.adapter.getItemCount() - 1 ? total - index : cell;
        return new int[]{index, size, cell};
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(rowEndInset);
        view.addItemDecoration(rowEndInset);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(rowEndInset);
    }
}
