/*
 * Binds AmjDetailBean items to rows with a horizontal poster, a name and one line of text. It
 * declares its own OnItemClickListener that takes only the bean and its position, and its setter
 * wraps that listener in the base adapter's listener. setItem replaces the list's contents with a
 * single bean, in place.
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
 * 首页顶部的热门影片（vlayout 分区）：一行一部，横版海报、片名、一句话简介；点击回调 OnItemClickListener
 */
public class TopAdapter extends BaseRecyclerAdapter<AmjDetailBean, TopAdapter.TopViewHolder> {

    /**
     * Has the same simple name as the base adapter's nested interface, so this file refers to the
     * base one through BaseRecyclerAdapter.
     */
    public interface OnItemClickListener {
        void onItemClick(AmjDetailBean amjDetailBean, int position);
    }

    public TopAdapter(Context context, List<AmjDetailBean> list) {
        super(context, list);
    }

    public static class TopViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterImage;
        public final TextView nameText;
        public final TextView awordText;

        public TopViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_media_poster);
            nameText = itemView.findViewById(R.id.tv_media_name);
            awordText = itemView.findViewById(R.id.tv_media_aword);
        }
    }

    /**
     * Adapts the two-argument callback to the base listener. The holder and child id are dropped,
     * and the listener is called with the clicked bean and its position.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, TopViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean data, TopViewHolder holder, int position, int childId) {
                listener.onItemClick(data, position);
            }
        });
    }

    /** 只显示这一部（替换占位项） */
    public void setItem(AmjDetailBean item) {
        // Changes the shared list in place, so the list must be non-null and modifiable.
        // Afterwards it holds exactly the given bean.
        list.clear();
        list.add(item);
    }

    @NonNull
    @Override
    public TopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopViewHolder(LayoutInflater.from(context).inflate(R.layout.item_top, parent, false));
    }

    @Override
    public void bindData(TopViewHolder holder, AmjDetailBean data, int position) {
        holder.nameText.setText(data.getName());
        holder.awordText.setText(data.getAword());
        // Loads the horizontal poster URL, unlike RecommendAdapter and SearchRecommendAdapter,
        // which load getPosterImageUrlOpt.
        ImageLoader.loadImage(context, data.getPosterImageHorizUrlOpt(), holder.posterImage);
    }
}
