/*
 * Feeds a one-item vlayout section straight from the caller's list: getItemCount reports the
 * list's size and onBindViewHolder reads the bean at the bound position. setBanner only changes
 * the list's contents, and the view shows the new bean on its next bind.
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

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;

import java.util.List;

/**
 * A vlayout section of one wide banner (poster and name) under the top list. It starts with the
 * list's placeholder item; setBanner puts the item to show in its place.
 */
public class HeaderBannerAdapter extends DelegateAdapter.Adapter<HeaderBannerAdapter.BannerViewHolder> {

    public final Context context;
    /**
     * The list is shared with the caller and read on every count and bind, so a change from either
     * side shows on the next refresh.
     */
    public final List<AmjDetailBean> list;

    public HeaderBannerAdapter(Context context, List<AmjDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setBanner(AmjDetailBean bean) {
        // Clearing and then adding leaves exactly one item, whatever the list held before.
        list.clear();
        list.add(bean);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterImage;
        public final TextView nameText;

        public BannerViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_banner_poster);
            nameText = itemView.findViewById(R.id.tv_banner_name);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays the section out as a single full-width item.
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_header_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        // An empty list reports a count of 0, so this line is not reached for it.
        AmjDetailBean bean = list.get(position);
        holder.nameText.setText(bean.getName());
        // The horizontal poster URL is used for the wide banner; the grid sections use the
        // vertical one.
        ImageLoader.loadImage(context, bean.getPosterImageHorizUrlOpt(), holder.posterImage);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
