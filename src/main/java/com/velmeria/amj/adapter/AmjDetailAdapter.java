/*
 * Binds AmjDetailBean items to rows showing name and poster. vertical fixes both the
 * LinearLayoutManager orientation set on a given RecyclerView and the vlayout helper. The
 * constructors chain down to the two-argument base call, and only those taking a RecyclerView also
 * install a layout manager. Each bind sets the name text and asks ImageLoader to load
 * getPosterImageUrlOpt into the poster view.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;

import java.util.List;

/**
 * Media items (poster and name) in the given RecyclerView, which it lays out as a vertical list
 * when vertical is true and a horizontal row otherwise. As a vlayout section (no RecyclerView
 * given) it is a list when vertical and a grid of three otherwise.
 */
public class AmjDetailAdapter extends BaseRecyclerAdapter<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder> {

    /**
     * Fixed at construction; onCreateLayoutHelper and the RecyclerView constructor both read it,
     * so the two layouts always agree.
     */
    public final boolean vertical;

    public AmjDetailAdapter(Context context, List<AmjDetailBean> list, boolean vertical) {
        super(context, list);
        this.vertical = vertical;
    }

    /** A horizontal row */
    public AmjDetailAdapter(Context context, RecyclerView recyclerView, List<AmjDetailBean> list) {
        this(context, recyclerView, list, false);
    }

    public AmjDetailAdapter(Context context, RecyclerView recyclerView, List<AmjDetailBean> list, boolean vertical) {
        this(context, list, vertical);
        // Replaces any layout manager the RecyclerView already had; reverseLayout is false so
        // items start at the top or left.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
    }

    public static class AmjDetailViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterImage;
        public final TextView nameText;

        public AmjDetailViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in item_amj_detail, or bindData will hit a null view.
            posterImage = itemView.findViewById(R.id.iv_media_poster);
            nameText = itemView.findViewById(R.id.tv_media_name);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns when not vertical, so six items fill two rows.
        return vertical ? new LinearLayoutHelper() : new GridLayoutHelper(3);
    }

    @NonNull
    @Override
    public AmjDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing parent
        // still gives it proper layout params.
        return new AmjDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_amj_detail, parent, false));
    }

    @Override
    public void bindData(AmjDetailViewHolder holder, AmjDetailBean data, int position) {
        holder.nameText.setText(data.getName());
        ImageLoader.loadImage(context, data.getPosterImageUrlOpt(), holder.posterImage);
    }
}
