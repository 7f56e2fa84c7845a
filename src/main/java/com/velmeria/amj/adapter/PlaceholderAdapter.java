/*
 * Holds a list but exposes it only while showPlaceholder is true; otherwise it reports zero items
 * to RecyclerView. Each visible row shows the same hint string, and a click on any row calls
 * OnRetryListener. setShow and setEmpty both go through setShowPlaceholder, which sets the flag
 * and then refreshes the whole adapter.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 空结果占位行（vlayout 分区）：显示时每项一行“暂无内容”，点击回调 OnRetryListener；不显示时没有行。
 * 默认不显示，列表加载后按结果是否为空设置
 */
public class PlaceholderAdapter extends BaseRecyclerAdapter<Object, PlaceholderAdapter.PlaceholderViewHolder> {

    /**
     * Starts false, so a new adapter shows no rows until a setter turns it on.
     */
    public boolean showPlaceholder;
    public OnRetryListener onRetryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public PlaceholderAdapter(Context context, List<Object> list) {
        super(context, list);
        // The clicked item is ignored, so every row triggers the same retry.
        setOnItemClickListener(new OnItemClickListener<Object, PlaceholderViewHolder>() {
            @Override
            public void onItemClick(Object data, PlaceholderViewHolder holder, int position, int childId) {
                if (onRetryListener != null) {
                    onRetryListener.onRetry();
                }
            }
        });
    }

    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public final TextView hintText;

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            hintText = itemView.findViewById(R.id.tv_placeholder_hint);
        }
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    public void setShowPlaceholder(boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
        // The refresh is needed because getItemCount depends on the flag; without it the number of
        // rows on screen would not change.
        notifyDataSetChanged();
    }

    /** 同 setShowPlaceholder */
    public void setShow(boolean show) {
        setShowPlaceholder(show);
    }

    /** 列表为空时显示占位 */
    public void setEmpty(boolean empty) {
        setShowPlaceholder(empty);
    }

    @Override
    public int getItemCount() {
        // With a one-item list, true gives 1 row and false gives 0. An empty list gives 0 either
        // way.
        return showPlaceholder ? super.getItemCount() : 0;
    }

    @NonNull
    @Override
    public PlaceholderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlaceholderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_placeholder, parent, false));
    }

    @Override
    public void bindData(PlaceholderViewHolder holder, Object data, int position) {
        holder.hintText.setText(R.string.placeholder_empty_hint);
    }
}
