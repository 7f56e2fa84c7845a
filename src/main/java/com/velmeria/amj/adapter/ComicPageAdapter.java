/*
 * Shows one chapter's pages as a vertical run of images. Each ChapterPicsBean in the list becomes
 * one row, and ImageLoader fills that row's ImageView from the bean's picture URL.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.ChapterPicsBean;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;

import java.util.List;

/**
 * The pages of one comic chapter, one full-width picture each, in list order. A null list shows
 * no page.
 */
public class ComicPageAdapter extends BaseRecyclerAdapter<ChapterPicsBean, ComicPageAdapter.PageViewHolder> {

    public ComicPageAdapter(Context context, List<ChapterPicsBean> list) {
        super(context, list);
    }

    public static class PageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView pageImage;

        public PageViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain a view with id iv_comic_page; findViewById returns null
            // when it does not.
            pageImage = itemView.findViewById(R.id.iv_comic_page);
        }
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
        // still applying the parent's layout params.
        return new PageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comic_page, parent, false));
    }

    @Override
    public void bindData(PageViewHolder holder, ChapterPicsBean data, int position) {
        // Holders are recycled, so each bind loads the new bean's URL into the reused ImageView;
        // the position is not needed because the bean carries its own URL.
        ImageLoader.loadImage(context, data.getPicUrl(), holder.pageImage);
    }
}
