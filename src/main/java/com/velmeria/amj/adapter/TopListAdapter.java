/*
 * Shows several ranking boards, one RecyclerView item per TopMediaListBean, each with its board
 * name above a nested vertical list of that board's films. Every bind builds a fresh
 * RecommendAdapter over the board's data and hands it the shared onItemClickListener, so a film
 * click reaches whatever listener was set through setOnItemClickListener.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.TopMediaListBean;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.List;

/**
 * 排行榜（热播榜、搜索榜）并排：每个榜一列，榜名下是带名次的影片列表；点击影片回调 OnItemClickListener
 */
public class TopListAdapter extends RecyclerView.Adapter<TopListAdapter.BoardViewHolder> {

    public final Context context;
    public final List<TopMediaListBean> list;
    /**
     * Shared by every board's inner adapter and read at bind time, so a board keeps the value it
     * had when it was last bound.
     */
    public BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, RecommendAdapter.RecommendViewHolder> onItemClickListener;

    public TopListAdapter(Context context, List<TopMediaListBean> list) {
        this.context = context;
        this.list = list;
    }

    public static class BoardViewHolder extends RecyclerView.ViewHolder {
        public final TextView boardName;
        public final RecyclerView mediaList;

        public BoardViewHolder(View itemView) {
            super(itemView);
            boardName = itemView.findViewById(R.id.tv_board_name);
            mediaList = itemView.findViewById(R.id.rv_board_media);
        }
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, RecommendAdapter.RecommendViewHolder> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Rebinding every board makes each one build a new inner adapter that carries the new
        // listener.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BoardViewHolder holder = new BoardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_top_board, parent, false));
        // Set once per created holder; a recycled holder keeps this layout manager and only gets a
        // new adapter on bind.
        holder.mediaList.setLayoutManager(new LinearLayoutManager(context));
        // The inner list takes no part in nested scrolling, which leaves scrolling to the
        // enclosing list.
        holder.mediaList.setNestedScrollingEnabled(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BoardViewHolder holder, int position) {
        TopMediaListBean board = list.get(position);
        holder.boardName.setText(board.getBillboardName());
        RecommendAdapter adapter = new RecommendAdapter(context, board.getData(), true);
        adapter.setOnItemClickListener(onItemClickListener);
        holder.mediaList.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero boards.
        return list == null ? 0 : list.size();
    }
}
