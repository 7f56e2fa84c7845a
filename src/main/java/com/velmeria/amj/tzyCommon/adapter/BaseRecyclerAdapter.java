package com.velmeria.amj.tzyCommon.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.List;

/**
 * A list adapter over the caller's list: a subclass binds each item, and a tap on an item reaches
 * the item click listener with the item, its holder, its position and the id of the tapped view.
 * It is also a vlayout section (a DelegateAdapter sub-adapter): its items are stacked one a row
 * unless a subclass gives another layout helper.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    public final Context context;
    public List<T> list;
    public OnItemClickListener<T, VH> onItemClickListener;

    public interface OnItemClickListener<T, VH> {
        void onItemClick(T data, VH holder, int position, int childId);
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener<T, VH> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Shows another list (null: none) in place of the current one. */
    public void setData(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    /**
     * Called on every bind, before the click listener is attached.
     */
    public abstract void bindData(VH holder, T data, int position);

    /**
     * One item per row. A subclass overrides this for a grid or another layout.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        final T data = getItem(position);
        bindData(holder, data, position);
        // The listener is set again on every bind, so a recycled holder reports its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position within this adapter, also when it is one section of a DelegateAdapter
                int adapterPosition = holder.getBindingAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    // The item is looked up again at tap time rather than taken from the bind, so
                    // an item that moved since then is still reported correctly.
                    onItemClickListener.onItemClick(getItem(adapterPosition), holder, adapterPosition, v.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setData(null) shows nothing.
        return list == null ? 0 : list.size();
    }
}
