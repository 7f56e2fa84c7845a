/*
 * Shows comics as a vlayout grid section. The column count given at construction becomes a
 * GridLayoutHelper, and each AmjDetailBean fills one cell with cover, name and tag.
 * ComicTypeAdapter reuses this class unchanged.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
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
 * 漫画宫格（vlayout 分区）：每行 spanCount 个，封面、名字、标签
 */
public class GridAdapter extends BaseRecyclerAdapter<AmjDetailBean, GridAdapter.ViewHolder> {

    /**
     * Columns per row; with 2, ten items fill five rows.
     */
    public final int spanCount;

    public GridAdapter(Context context, List<AmjDetailBean> list, int spanCount) {
        super(context, list);
        this.spanCount = spanCount;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final TextView nameText;
        public final TextView tagText;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_comic_cover);
            nameText = itemView.findViewById(R.id.tv_comic_name);
            tagText = itemView.findViewById(R.id.tv_comic_tag);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new helper is built from spanCount each time it is requested, so the column count
        // stays fixed for the adapter's life.
        return new GridLayoutHelper(spanCount);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comic_grid, parent, false));
    }

    @Override
    public void bindData(ViewHolder holder, AmjDetailBean data, int position) {
        holder.nameText.setText(data.getName());
        // Unlike the rating in DetailAdapter, the tag view keeps its visibility here even when the
        // tag is empty.
        holder.tagText.setText(data.getTag());
        // The cover uses the vertical poster URL, the same one DetailAdapter uses.
        ImageLoader.loadImage(context, data.getPosterImageUrlOpt(), holder.coverImage);
    }
}
