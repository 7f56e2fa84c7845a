/*
 * Binds each AmjDetailBean to a row with poster, name and an optional one-line description.
 * showAword is fixed for each adapter, so one instance either shows descriptions on every row that
 * has one or on no row at all.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 * vlayout 区块：影片一行一个（海报、片名，showAword 时再加一句简介），点一行交给 item click listener。
 * 它直接显示调用方的 list，list 变了调 notifyDataSetChanged 即可。
 */
public class MediaListAdapter extends BaseRecyclerAdapter<AmjDetailBean, MediaListAdapter.ListViewHolder> {

    /**
     * When false, the description view is hidden for every row, whatever the bean holds.
     */
    public final boolean showAword;

    public MediaListAdapter(Context context, List<AmjDetailBean> list, boolean showAword) {
        super(context, list);
        this.showAword = showAword;
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterImage;
        public final TextView nameText;
        public final TextView awordText;

        public ListViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_media_poster);
            nameText = itemView.findViewById(R.id.tv_media_name);
            awordText = itemView.findViewById(R.id.tv_media_aword);
        }
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media_list, parent, false));
    }

    @Override
    public void bindData(ListViewHolder holder, AmjDetailBean bean, int position) {
        holder.nameText.setText(bean.getName());
        holder.awordText.setText(bean.getAword());
        // The description shows only when the flag is on and the text is non-empty; visibility is
        // reset on each bind so recycled rows do not keep the previous state.
        holder.awordText.setVisibility(showAword && !TextUtils.isEmpty(bean.getAword()) ? View.VISIBLE : View.GONE);
        // The poster loads from the vertical URL, as in the grid sections.
        ImageLoader.loadImage(context, bean.getPosterImageUrlOpt(), holder.posterImage);
    }
}
