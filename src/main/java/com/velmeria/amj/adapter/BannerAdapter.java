/*
 * Shows AmjDetailBean items as one carousel row in a vlayout DelegateAdapter. getItemCount yields
 * a single row when the list has items. onCreateViewHolder builds the carousel once, hands the
 * same list to the inner tzyCommon.adapter.BannerAdapter and wires click and page listeners. Those
 * listeners read onItemClickListener and onPageChangeListener when an event fires, so the setters
 * may be called after the row exists, and a null listener just drops the event. onBindViewHolder
 * pushes the current list into the carousel again.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.List;

/**
 * 列表顶部的轮播图（vlayout 分区）：有影片时一行，行里是轮播图，每页一部（tzyCommon.adapter.BannerAdapter）；
 * 点击一页回调 OnItemClickListener，翻页回调 OnPageChangeListener
 */
public class BannerAdapter extends DelegateAdapter.Adapter<BannerAdapter.BannerViewHolder> {

    public final Context context;
    /**
     * Read by both the row count and each bind. CarouselAdapter refills it in place, so the
     * reference stays fixed.
     */
    public final List<AmjDetailBean> list;
    public OnItemClickListener onItemClickListener;
    public OnPageChangeListener onPageChangeListener;

    public interface OnItemClickListener {
        void onItemClick(AmjDetailBean element, int position);
    }

    public BannerAdapter(Context context, List<AmjDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public final Banner<AmjDetailBean, com.velmeria.amj.tzyCommon.adapter.BannerAdapter> banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single full-width item, matching the one row getItemCount reports.
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BannerViewHolder holder = new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false));
        // Built once per holder; later content changes reach the carousel through setDatas in
        // onBindViewHolder.
        holder.banner.setAdapter(new com.velmeria.amj.tzyCommon.adapter.BannerAdapter(list));
        holder.banner.setOnBannerListener(new OnBannerListener<AmjDetailBean>() {
            @Override
            public void OnBannerClick(AmjDetailBean data, int position) {
                // Checked on each click rather than captured, so a listener set after creation
                // still receives it.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data, position);
                }
            }
        });
        holder.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each page event is forwarded with its arguments unchanged, and only if a
                // listener is set at that moment.
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        // The list may have been refilled since the banner was built
        holder.banner.setDatas(list);
    }

    @Override
    public int getItemCount() {
        // At most one row: five items give 1, and an empty or null list gives 0, so no empty
        // carousel is laid out.
        return list == null || list.isEmpty() ? 0 : 1;
    }
}
