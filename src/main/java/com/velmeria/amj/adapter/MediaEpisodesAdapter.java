/*
 * Draws one button per episode showing only its number. The choose flag on each MediaEpisodesBean
 * decides the button's selected state, its text colour and its background drawable. Unlike
 * EpisodeAdapter, it adds no prefix or suffix and has no fallback to the name.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.MediaEpisodesBean;

import java.util.List;

/**
 * The episodes of one line (episode group) in a row: the episode's number, the one chosen for
 * playback in the app colour.
 */
public class MediaEpisodesAdapter extends BaseRecyclerAdapter<MediaEpisodesBean, MediaEpisodesAdapter.EpisodeViewHolder> {

    public MediaEpisodesAdapter(Context context, List<MediaEpisodesBean> list) {
        super(context, list);
    }

    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public final TextView episodeText;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            episodeText = itemView.findViewById(R.id.tv_episode_num);
        }
    }

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpisodeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media_episode, parent, false));
    }

    @Override
    public void bindData(EpisodeViewHolder holder, MediaEpisodesBean data, int position) {
        // The number string is shown as it is; a null or empty number leaves the button blank.
        holder.episodeText.setText(data.getEpisodeNum());
        // Selected state, colour and background are all set on every bind, so a recycled button
        // drops the previous episode's highlight.
        holder.episodeText.setSelected(data.choose);
        holder.episodeText.setTextColor(ContextCompat.getColor(context, data.choose ? R.color.rgb_255_255_255 : R.color.rgb_20_20_21));
        holder.episodeText.setBackgroundResource(data.choose ? R.drawable.bg_episode_chosen : R.drawable.bg_episode_normal);
    }
}
