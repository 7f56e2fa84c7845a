/*
 * Binds AmjArtNewsBean items to views that each hold a cover image and a title, one view per bean.
 * The title comes from getArtName. The image URL comes from getArtImage, and ImageLoader loads it
 * into the cover view using the adapter's context. No click handling is set here, so any row
 * action must come from the owner through the base adapter.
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

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.AmjArtNewsBean;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;

import java.util.List;

/**
 * 资讯图片列表（vlayout 分区）：每篇一张大图，图下是标题
 */
public class NewsImageAdapter extends BaseRecyclerAdapter<AmjArtNewsBean, NewsImageAdapter.NewsImageViewHolder> {

    public NewsImageAdapter(Context context, List<AmjArtNewsBean> list) {
        super(context, list);
    }

    public static class NewsImageViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final ImageView coverImage;

        public NewsImageViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_news_title);
            coverImage = itemView.findViewById(R.id.iv_news_cover);
        }
    }

    @NonNull
    @Override
    public NewsImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_image, parent, false));
    }

    @Override
    public void bindData(NewsImageViewHolder holder, AmjArtNewsBean data, int position) {
        holder.titleText.setText(data.getArtName());
        // Runs on every bind, including binds of recycled holders, always with the current
        // article's image URL and cover view.
        ImageLoader.loadImage(context, data.getArtImage(), holder.coverImage);
    }
}
