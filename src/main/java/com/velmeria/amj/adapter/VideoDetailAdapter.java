/*
 * Draws a one-row entry into the short video pager: each item inflates item_video_detail, and a
 * tap on an item starts SixVideoActivity_.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.ui.activity.SixVideoActivity_;

import java.util.List;

/**
 * 资讯页的短视频入口（vlayout 分区，一行）：点开短视频翻页
 */
public class VideoDetailAdapter extends BaseRecyclerAdapter<AmjDetailBean, VideoDetailAdapter.VideoEntryViewHolder> {

    public VideoDetailAdapter(Context context, List<AmjDetailBean> list) {
        super(context, list);
        // The listener set here ignores the clicked bean, holder, position and childId; it starts
        // SixVideoActivity_ from the adapter's context with no extras, so every row opens the same
        // screen.
        setOnItemClickListener(new OnItemClickListener<AmjDetailBean, VideoEntryViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean data, VideoEntryViewHolder holder, int position, int childId) {
                VideoDetailAdapter.this.context.startActivity(new Intent(VideoDetailAdapter.this.context, SixVideoActivity_.class));
            }
        });
    }

    public static class VideoEntryViewHolder extends RecyclerView.ViewHolder {
        public VideoEntryViewHolder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public VideoEntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView adds the view itself.
        return new VideoEntryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_detail, parent, false));
    }

    /**
     * Nothing from the bean is bound; the row shows only what its layout holds.
     */
    @Override
    public void bindData(VideoEntryViewHolder holder, AmjDetailBean data, int position) {
    }
}
