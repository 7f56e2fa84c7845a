/*
 * Renders titles as a vlayout grid section. onCreateLayoutHelper turns spanCount into a
 * GridLayoutHelper, onCreateViewHolder inflates item_detail_grid, and bindData fills poster, name
 * and rating from each AmjDetailBean.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;

import java.util.List;

/**
 * 影片宫格（vlayout 分区）：每行 spanCount 个，海报、片名、评分
 */
public class DetailAdapter extends BaseRecyclerAdapter<AmjDetailBean, DetailAdapter.GridViewHolder> {

    /**
     * Columns per grid row, fixed at construction; with 3, items 0 to 2 fill the first row and
     * item 3 starts the second.
     */
    public final int spanCount;

    public DetailAdapter(Context context, List<AmjDetailBean> list, int spanCount) {
        super(context, list);
        this.spanCount = spanCount;
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterImage;
        public final TextView nameText;
        public final TextView markText;

        public GridViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_media_poster);
            nameText = itemView.findViewById(R.id.tv_media_name);
            markText = itemView.findViewById(R.id.tv_media_mark);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new helper is built from spanCount on each call, so the section's column count cannot
        // change after the adapter is created.
        return new GridLayoutHelper(spanCount);
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_grid, parent, false));
    }

    @Override
    public void bindData(GridViewHolder holder, AmjDetailBean data, int position) {
        holder.nameText.setText(data.getName());
        holder.markText.setText(data.getMovieMark());
        // Visibility is set on every bind because holders are recycled; an item without a rating,
        // bound into a holder that last showed one, would otherwise keep the old VISIBLE state.
        holder.markText.setVisibility(TextUtils.isEmpty(data.getMovieMark()) ? View.GONE : View.VISIBLE);
        // The grid loads the vertical poster URL, while the banner section loads the horizontal
        // one.
        ImageLoader.loadImage(context, data.getPosterImageUrlOpt(), holder.posterImage);
    }
}
