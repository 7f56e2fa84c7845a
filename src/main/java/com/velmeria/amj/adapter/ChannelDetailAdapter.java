/*
 * Inflates item_channel_detail for each item and wires its entries in bindData. News opens
 * NewsListActivity_ through its intent builder, games opens GameHostActivity_ with a plain Intent,
 * and novels opens HomeNovelActivity_. Every entry starts its screen from the adapter's context.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.ui.activity.GameHostActivity_;
import com.velmeria.amj.ui.activity.HomeNovelActivity_;
import com.velmeria.amj.ui.activity.NewsListActivity_;

import java.util.List;

/**
 * 资讯页顶部的频道入口（vlayout 分区，一行）：资讯列表、游戏，配置打开小说频道时还有小说
 */
public class ChannelDetailAdapter extends BaseRecyclerAdapter<AmjDetailBean, ChannelDetailAdapter.ChannelViewHolder> {

    public ChannelDetailAdapter(Context context, List<AmjDetailBean> list) {
        super(context, list);
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final TextView newsText;
        public final TextView gameText;
        public final TextView novelText;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            newsText = itemView.findViewById(R.id.tv_channel_news);
            gameText = itemView.findViewById(R.id.tv_channel_game);
            // tv_channel_novel must exist in the layout, since bindData sets its visibility on
            // every bind.
            novelText = itemView.findViewById(R.id.tv_channel_novel);
        }
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_channel_detail, parent, false));
    }

    @Override
    public void bindData(ChannelViewHolder holder, AmjDetailBean data, int position) {
        // Checked on every bind, so a change to the novel-channel setting shows the next time the
        // row is bound.
        holder.novelText.setVisibility(UserModel.getInstance().showNovelChannel() ? View.VISIBLE : View.GONE);
        // setOnClickListener replaces the previous handler, so a recycled row does not keep
        // handlers from an earlier bind.
        holder.newsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsListActivity_.intentBuilder(context).start();
            }
        });
        holder.gameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two entries, this one builds its Intent directly.
                context.startActivity(new Intent(context, GameHostActivity_.class));
            }
        });
        holder.novelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeNovelActivity_.intent(context).start();
            }
        });
    }
}
