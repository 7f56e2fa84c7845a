/*
 * Turns each item into a banner ad slot. Binding clears the container, records it, and asks
 * AdManager to fill it. adContainers collects every container that has been bound, so release()
 * can destroy the ads in all of them at once and then forget them. The static release(ViewGroup)
 * does the teardown for one container and is shared by both paths. The AmjDetailBean items
 * themselves are never read.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.comic.cartoon36.R;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.velmeria.ad.AdManager;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表里的横幅广告行（vlayout 分区）：每项一个广告容器，绑定时按首页广告位请求横幅；
 * 页面销毁时调用 release 释放已展示的广告
 */
public class ReleasableAdapter extends BaseRecyclerAdapter<AmjDetailBean, ReleasableAdapter.AdViewHolder> {

    /** 首页的横幅广告位（见 BannerAdFactory） */
    public static final int AD_POSITION = 10012;

    /**
     * Holds each bound container at most once, kept unique by the contains check in bindData;
     * release() empties it.
     */
    public final List<ViewGroup> adContainers = new ArrayList<>();

    public ReleasableAdapter(Context context, List<AmjDetailBean> list) {
        super(context, list);
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fl_ad_container);
        }
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ad_banner, parent, false));
    }

    @Override
    public void bindData(AdViewHolder holder, AmjDetailBean data, int position) {
        // A rebind shows a new ad in place of the one before
        release(holder.adContainer);
        // Binding the same holder again would otherwise add its container a second time.
        if (!adContainers.contains(holder.adContainer)) {
            adContainers.add(holder.adContainer);
        }
        holder.adContainer.setVisibility(View.VISIBLE);
        // The container is made visible just before this, so a container that was hidden earlier
        // can show the new banner.
        AdManager.showAd(context, holder.adContainer, 10010, AD_POSITION, 1);
    }

    /** 释放所有展示过的广告 */
    public void release() {
        for (ViewGroup container : adContainers) {
            release(container);
        }
        // Cleared after teardown, so a later release() does not walk containers that were already
        // emptied.
        adContainers.clear();
    }

    /**
     * For each child, an ad held in its view tag as a TTNativeExpressAd is destroyed, or a child
     * that is itself a NativeExpressADView is destroyed. Other children are only removed. Each ad
     * is destroyed before removeAllViews runs, while its child can still be reached by index.
     */
    public static void release(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getTag() instanceof TTNativeExpressAd) {
                ((TTNativeExpressAd) child.getTag()).destroy();
            } else if (child instanceof NativeExpressADView) {
                ((NativeExpressADView) child).destroy();
            }
        }
        container.removeAllViews();
    }
}
