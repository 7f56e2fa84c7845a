/*
 * Binds a fixed "查看更多" row for each item in its list. The AmjDetailBean items only decide how many
 * rows appear, because their content is never read. A click on any row starts NaviMovieActivity_
 * through its intent builder with the adapter's context, and then notifies OnMoreClickListener if
 * one is set.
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
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.ui.activity.NaviMovieActivity_;

import java.util.List;

/**
 * 首页热门下的“查看更多”一行（vlayout 分区，每项一行）：点击打开片库（NaviMovieActivity），再回调 OnMoreClickListener
 */
public class MoreAdapter2 extends BaseRecyclerAdapter<AmjDetailBean, MoreAdapter2.MoreViewHolder> {

    /**
     * Null is allowed; the click then only starts the activity.
     */
    public OnMoreClickListener onMoreClickListener;

    public interface OnMoreClickListener {
        void onClick();
    }

    public MoreAdapter2(Context context, List<AmjDetailBean> list) {
        super(context, list);
        // The activity starts before the listener runs, and it starts even when no listener is
        // set. The clicked item, holder and position are all ignored.
        setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, MoreViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean data, MoreViewHolder holder, int position, int childId) {
                NaviMovieActivity_.intentBuilder(MoreAdapter2.this.context).start();
                if (onMoreClickListener != null) {
                    onMoreClickListener.onClick();
                }
            }
        });
    }

    public static class MoreViewHolder extends RecyclerView.ViewHolder {
        public final TextView moreText;

        public MoreViewHolder(View itemView) {
            super(itemView);
            moreText = itemView.findViewById(R.id.tv_more_media);
        }
    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    @NonNull
    @Override
    public MoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_media, parent, false));
    }

    @Override
    public void bindData(MoreViewHolder holder, AmjDetailBean data, int position) {
        // The label is a literal string, not a resource, and the bound data is not used.
        holder.moreText.setText("查看更多");
    }
}
