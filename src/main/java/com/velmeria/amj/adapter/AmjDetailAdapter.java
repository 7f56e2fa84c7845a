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

import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;

import java.util.List;

/**
 * Media items (poster and name) in the given RecyclerView, which it lays out as a vertical list
 * when vertical is true and a horizontal row otherwise.
 */
public class AmjDetailAdapter extends BaseRecyclerAdapter<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder> {

    /** A horizontal row */
    public AmjDetailAdapter(Context context, RecyclerView recyclerView, List<AmjDetailBean> list) {
        this(context, recyclerView, list, false);
    }

    public AmjDetailAdapter(Context context, RecyclerView recyclerView, List<AmjDetailBean> list, boolean vertical) {
        super(context, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
    }

    public static class AmjDetailViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterImage;
        public final TextView nameText;

        public AmjDetailViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_media_poster);
            nameText = itemView.findViewById(R.id.tv_media_name);
        }
    }

    @NonNull
    @Override
    public AmjDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AmjDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_amj_detail, parent, false));
    }

    @Override
    public void bindData(AmjDetailViewHolder holder, AmjDetailBean data, int position) {
        holder.nameText.setText(data.getName());
        ImageLoader.loadImage(context, data.getPosterImageUrlOpt(), holder.posterImage);
    }
}
