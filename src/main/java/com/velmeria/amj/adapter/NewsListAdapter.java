/*
 * Text-only counterpart of the news image list. Each AmjArtNewsBean becomes one row of
 * item_news_text whose only content is getArtName. The bean's image field is ignored and no click
 * handling is attached here, so any row action has to be set by the owner through the base
 * adapter.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.AmjArtNewsBean;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 资讯文字列表（vlayout 分区）：每行一篇的标题
 */
public class NewsListAdapter extends BaseRecyclerAdapter<AmjArtNewsBean, NewsListAdapter.NewsListViewHolder> {

    public NewsListAdapter(Context context, List<AmjArtNewsBean> list) {
        super(context, list);
    }

    public static class NewsListViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;

        public NewsListViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_news_title);
        }
    }

    @NonNull
    @Override
    public NewsListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_text, parent, false));
    }

    @Override
    public void bindData(NewsListViewHolder holder, AmjArtNewsBean data, int position) {
        // A null name shows as empty text, since TextView treats null as empty.
        holder.titleText.setText(data.getArtName());
    }
}
