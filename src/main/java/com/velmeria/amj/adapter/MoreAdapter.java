/*
 * Binds the footer row of a section: one layout with a left and a right button whose text,
 * visibility and click target depend on the item's type. A SearchMoreBean item wires both buttons
 * to OnMoreListener, and any other item wires them to OnMoreClickListener, so the host sets the
 * listener that matches the data it passes in. Both listeners are read only when a button is
 * clicked, so a listener set after binding still takes effect.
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
import com.velmeria.amj.bean.SearchMoreBean;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 分区底部的“更多”一行（vlayout 分区），两个按钮：
 * 搜索结果下（SearchMoreBean）：不是最后一页时“加载更多”，按当前模式搜下一页（OnMoreListener.onDepthSearch）；
 * 还不是深度搜索时“深度搜索”（OnMoreListener.onRetry）。
 * 主题下（其标题 VlayoutTitleBean）：“换一换”（OnMoreClickListener.onChangeClick）和“查看更多”（onMoreClick）。
 */
public class MoreAdapter extends BaseRecyclerAdapter<Object, MoreAdapter.MoreViewHolder> {

    /**
     * Read only inside the click handlers of a bound SearchMoreBean; when it is null those clicks
     * do nothing.
     */
    public OnMoreListener onMoreListener;
    public OnMoreClickListener onMoreClickListener;

    /** 搜索结果下的更多 */
    public interface OnMoreListener {
        void onDepthSearch(boolean depthSearch);

        void onRetry();
    }

    /** 主题下的换一换、更多 */
    public interface OnMoreClickListener {
        void onChangeClick();

        void onMoreClick();
    }

    /**
     * The cast lets a list of any element type be handed to the base adapter, and the caller's own
     * list object is the one the base holds.
     */
    @SuppressWarnings("unchecked")
    public MoreAdapter(Context context, List<?> list) {
        super(context, (List<Object>) list);
    }

    public static class MoreViewHolder extends RecyclerView.ViewHolder {
        public final TextView leftButton;
        public final TextView rightButton;

        public MoreViewHolder(View itemView) {
            super(itemView);
            leftButton = itemView.findViewById(R.id.tv_more_left);
            rightButton = itemView.findViewById(R.id.tv_more_right);
        }
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    @NonNull
    @Override
    public MoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more, parent, false));
    }

    @Override
    public void bindData(MoreViewHolder holder, Object data, int position) {
        // Both branches set text, visibility and listener on both buttons on every bind, because a
        // recycled holder may still carry the other branch's state.
        if (data instanceof SearchMoreBean) {
            final SearchMoreBean bean = (SearchMoreBean) data;
            holder.leftButton.setText(R.string.more_depth_search);
            // The left button shows only while the bean is not yet in depth-search mode, and its
            // click calls onRetry.
            holder.leftButton.setVisibility(bean.isDepthSearch ? View.GONE : View.VISIBLE);
            holder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMoreListener != null) {
                        onMoreListener.onRetry();
                    }
                }
            });
            holder.rightButton.setText(R.string.more_next_page);
            // The right button is hidden on the last page. Its click passes the bean's
            // isDepthSearch, read when the click happens, so the next page is fetched in the same
            // mode.
            holder.rightButton.setVisibility(bean.isLastPage ? View.GONE : View.VISIBLE);
            holder.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMoreListener != null) {
                        onMoreListener.onDepthSearch(bean.isDepthSearch);
                    }
                }
            });
        } else {
            // Any item that is not a SearchMoreBean, such as a title bean, gets both buttons
            // always visible and wired to OnMoreClickListener.
            holder.leftButton.setText(R.string.more_change);
            holder.leftButton.setVisibility(View.VISIBLE);
            holder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMoreClickListener != null) {
                        onMoreClickListener.onChangeClick();
                    }
                }
            });
            holder.rightButton.setText(R.string.more_show_all);
            holder.rightButton.setVisibility(View.VISIBLE);
            holder.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMoreClickListener != null) {
                        onMoreClickListener.onMoreClick();
                    }
                }
            });
        }
    }
}
