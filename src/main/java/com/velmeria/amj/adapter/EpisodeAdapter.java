/*
 * Labels each episode button and marks the chosen one. The label is built from the episode number
 * plus a suffix picked from the owning detail's type, or taken from the name when the number is
 * empty. The choose flag on each bean drives the selected state, the background and the text
 * colour together.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.MediaEpisodesBean;

import java.util.List;

/**
 * 分集按钮：“第N集”（漫画为“第N话”），没有集数时用分集名；选中的一集（choose）高亮
 */
public class EpisodeAdapter extends BaseRecyclerAdapter<MediaEpisodesBean, EpisodeAdapter.ViewHolder> {

    /** 分集所属的影片，可为 null */
    public final AmjDetailBean movieDetail;

    /**
     * Without a detail, comic stays false, so numbered episodes always get the 集 suffix.
     */
    public EpisodeAdapter(Context context, List<MediaEpisodesBean> list) {
        this(context, list, null);
    }

    public EpisodeAdapter(Context context, List<MediaEpisodesBean> list, AmjDetailBean movieDetail) {
        super(context, list);
        this.movieDetail = movieDetail;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView episodeText;

        public ViewHolder(View itemView) {
            super(itemView);
            episodeText = itemView.findViewById(R.id.tv_episode_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_episode, parent, false));
    }

    @Override
    public void bindData(ViewHolder holder, MediaEpisodesBean data, int position) {
        // comic is true only for a non-null detail whose type is 100; for example, number "12"
        // with type 100 shows 第12话, and with any other type it shows 第12集.
        boolean comic = movieDetail != null && movieDetail.getType() == 100;
        // A null or empty number falls back to the plain name, with no prefix or suffix.
        if (!TextUtils.isEmpty(data.getEpisodeNum())) {
            holder.episodeText.setText("第" + data.getEpisodeNum() + (comic ? "话" : "集"));
        } else {
            holder.episodeText.setText(data.getName());
        }
        // All three visual states follow choose and are set on every bind, so a recycled button
        // never keeps the previous episode's highlight.
        holder.episodeText.setSelected(data.choose);
        holder.episodeText.setBackgroundResource(data.choose ? R.color.rgb_app_color_start : R.color.rgb_237_237_237);
        holder.episodeText.setTextColor(context.getResources().getColor(data.choose ? R.color.rgb_255_255_255 : R.color.rgb_20_20_21));
    }
}
