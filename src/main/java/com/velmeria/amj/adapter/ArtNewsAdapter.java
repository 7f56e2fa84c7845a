/*
 * Binds AmjArtNewsBean items to rows: getArtName fills the title and ImageLoader loads getArtImage
 * into the cover view. Holder views are looked up once per inflated row and reused across binds.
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
 * 资讯流（vlayout 分区）：每行一篇，左边标题，右边小图
 */
public class ArtNewsAdapter extends BaseRecyclerAdapter<AmjArtNewsBean, ArtNewsAdapter.ArtNewsHolder> {

    public ArtNewsAdapter(Context context, List<AmjArtNewsBean> list) {
        super(context, list);
    }

    public static class ArtNewsHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final ImageView coverImage;

        public ArtNewsHolder(View itemView) {
            super(itemView);
            // These ids must be present in item_art_news, or bindData will call into a null view.
            titleText = itemView.findViewById(R.id.tv_news_title);
            coverImage = itemView.findViewById(R.id.iv_news_cover);
        }
    }

    @NonNull
    @Override
    public ArtNewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, since RecyclerView attaches the row itself.
        return new ArtNewsHolder(LayoutInflater.from(context).inflate(R.layout.item_art_news, parent, false));
    }

    @Override
    public void bindData(ArtNewsHolder holder, AmjArtNewsBean data, int position) {
        holder.titleText.setText(data.getArtName());
        // Requested on every bind, because a recycled holder still carries the previous article's
        // views.
        ImageLoader.loadImage(context, data.getArtImage(), holder.coverImage);
    }
}
