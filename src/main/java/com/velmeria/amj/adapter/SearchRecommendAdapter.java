/*
 * Binds AmjDetailBean items to poster-and-name cells inflated from item_search_recommend. Each
 * bind sets the name from getName and loads the optional poster URL into the image view through
 * ImageLoader with the adapter's context. The adapter defines no click behaviour or layout helper
 * of its own, so those come from the base adapter and the owner.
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
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;

import java.util.List;

/**
 * 搜索页的推荐宫格（黑色搜索页）：海报和片名
 */
public class SearchRecommendAdapter extends BaseRecyclerAdapter<AmjDetailBean, SearchRecommendAdapter.ViewHolder> {

    public SearchRecommendAdapter(Context context, List<AmjDetailBean> list) {
        super(context, list);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterImage;
        public final TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_media_poster);
            nameText = itemView.findViewById(R.id.tv_media_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_recommend, parent, false));
    }

    @Override
    public void bindData(ViewHolder holder, AmjDetailBean data, int position) {
        // Both fields are set on every bind, so a recycled cell never keeps the previous film's
        // name.
        holder.nameText.setText(data.getName());
        ImageLoader.loadImage(context, data.getPosterImageUrlOpt(), holder.posterImage);
    }
}
