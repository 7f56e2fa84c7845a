/*
 * Wraps a horizontally scrolling list of titles as at most one row of an outer vlayout list. Each
 * row holder gets its own inner AmjDetailAdapter, built over this adapter's list. Taps arrive
 * through that adapter's item click listener, and long presses through a listener added in its
 * bind. Both are forwarded to the onItemClickListener field, which is read at event time, so it
 * can be set or replaced after rows exist.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.List;

/**
 * 一组影片横排成一行（vlayout 分区）：组里有影片时一行，行里是横向滚动的海报和片名（AmjDetailAdapter）；
 * 点击、长按一部回调 OnItemClickListener
 */
public class HorizontalAmjAdapter extends DelegateAdapter.Adapter<HorizontalAmjAdapter.RowViewHolder> {

    public final Context context;
    public final List<AmjDetailBean> list;
    /**
     * Read when a tap or long press happens, not when the row is created; a null value drops the
     * event.
     */
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(AmjDetailBean bean, int index);

        void onItemLongClick(AmjDetailBean bean, int index);
    }

    public HorizontalAmjAdapter(Context context, List<AmjDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;
        public AmjDetailAdapter adapter;

        public RowViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_horizontal_list);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowViewHolder holder = new RowViewHolder(LayoutInflater.from(context).inflate(R.layout.item_horizontal_amj, parent, false));
        // The inner adapter is created once per row holder and kept on it, so rebinding the row
        // does not rebuild it.
        holder.adapter = new AmjDetailAdapter(context, holder.recyclerView, list, false) {
            @Override
            public void onBindViewHolder(@NonNull final AmjDetailViewHolder itemHolder, int position) {
                super.onBindViewHolder(itemHolder, position);
                // Set again on every inner bind because inner holders are recycled; the position
                // is read at press time rather than captured at bind time.
                itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int index = itemHolder.getBindingAdapterPosition();
                        HorizontalAmjAdapter.OnItemClickListener listener = HorizontalAmjAdapter.this.onItemClickListener;
                        // NO_POSITION means the item left the adapter between bind and press, so
                        // the press is ignored; otherwise the bean is taken from this adapter's
                        // list at that index.
                        if (listener != null && index != RecyclerView.NO_POSITION) {
                            listener.onItemLongClick(list.get(index), index);
                        }
                        // Returning true consumes the long press even when no listener is set, so
                        // no plain click fires for the same press.
                        return true;
                    }
                });
            }
        };
        holder.adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean data, AmjDetailAdapter.AmjDetailViewHolder itemHolder, int position, int childId) {
                if (onItemClickListener != null) {
                    // The position from the inner adapter's callback is passed on as the index;
                    // childId is ignored.
                    onItemClickListener.onItemClick(data, position);
                }
            }
        });
        holder.recyclerView.setAdapter(holder.adapter);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        // The row has nothing of its own to bind; it only asks the inner list to redraw.
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no row at all, and any number of titles gives exactly one
        // row.
        return list == null || list.isEmpty() ? 0 : 1;
    }
}
