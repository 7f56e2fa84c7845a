/*
 * Runs a vertical, one-page-at-a-time pager of short videos and Draw express ads.
 * ViewPagerLayoutManager callbacks drive play and stop: play(position) first stops the current
 * page, then loads that entry's playUrl into the settled page's X5WebView and hides its cover,
 * while stop blanks the playing web view and shows the cover again. playingHolder is the one page
 * that may be playing, and pause and resume pass the host's lifecycle on to it. Every web view
 * created is kept in webViews so releaseView can destroy them all, and release also unhooks the
 * pager listener.
 */
package com.velmeria.amj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.velmeria.amj.bean.ShortVideoBean;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.ui.view.webview.X5WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频竖向翻页：一页一个短视频或一条 Draw 广告。停下的那一页在它的网页里播放（短视频的播放页是
 * H5），离开的那一页停止播放；每翻到一页告诉 OnPageChangeListener。
 */
public class VideoPagerAdapter extends RecyclerView.Adapter<VideoPagerAdapter.VideoViewHolder> {

    /**
     * Called on each page selection, after play(position) has run; the first page reported through
     * onInitComplete does not trigger it.
     */
    public interface OnPageChangeListener {
        void onPageChanged();
    }

    public final FragmentActivity activity;
    public final RecyclerView recyclerView;
    public final ViewPagerLayoutManager layoutManager;
    public final List<ShortVideoBean.ShortVideoContentBean> list;
    public OnPageChangeListener onPageChangeListener;
    /** 正在播放的一页，没有时为 -1 */
    public int playingPosition = -1;
    /** 正在播放的那一页（翻走后它可能已不在屏上） */
    public VideoViewHolder playingHolder;
    /** 建过的播放页，release 时一起销毁 */
    public final List<X5WebView> webViews = new ArrayList<>();

    public VideoPagerAdapter(FragmentActivity activity, RecyclerView recyclerView, ViewPagerLayoutManager layoutManager,
                             List<ShortVideoBean.ShortVideoContentBean> list) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.list = list;
        // currentPosition is read at onInitComplete, so the first laid-out page starts playing
        // without any selection event.
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                play(VideoPagerAdapter.this.layoutManager.currentPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // isNext and position are not needed: only playingHolder can be playing, and stop
                // acts on it.
                stop();
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                play(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged();
                }
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public final X5WebView webView;
        public final ImageView coverImage;
        public final TextView titleText;
        public final FrameLayout adContainer;

        public VideoViewHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.wb_video_play);
            coverImage = itemView.findViewById(R.id.iv_video_cover);
            titleText = itemView.findViewById(R.id.tv_video_title);
            adContainer = itemView.findViewById(R.id.fl_ad_container);
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VideoViewHolder holder = new VideoViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_pager, parent, false));
        // Holders are inflated once and then recycled, so this list grows only when RecyclerView
        // creates a new page.
        webViews.add(holder.webView);
        return holder;
    }

    /**
     * A video page shows its cover and title until it plays; an ad page shows the ad's view.
     */
    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        ShortVideoBean.ShortVideoContentBean bean = list.get(position);
        // A recycled holder may still hold the ad view from an earlier bind; clearing first leaves
        // at most one ad per page.
        holder.adContainer.removeAllViews();
        if (bean.ad != null) {
            View adView = bean.ad.getExpressAdView();
            // An express ad view may still sit in another page's container, and Android rejects
            // adding a view that already has a parent, so the view is detached first.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            holder.adContainer.addView(adView);
            holder.adContainer.setVisibility(View.VISIBLE);
            holder.webView.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
            return;
        }
        // Visibilities are reset because this holder may last have shown an ad.
        holder.adContainer.setVisibility(View.GONE);
        holder.webView.setVisibility(View.VISIBLE);
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.titleText.setVisibility(View.VISIBLE);
        holder.titleText.setText(bean.title);
        ImageLoader.loadImage(activity, bean.coverUrl, holder.coverImage);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null for a position outside the list, such as -1, or when no view is laid out at
     * that position yet.
     */
    public VideoViewHolder findHolder(int position) {
        if (position < 0 || position >= list.size()) {
            return null;
        }
        View page = layoutManager.findViewByPosition(position);
        return page == null ? null : (VideoViewHolder) recyclerView.getChildViewHolder(page);
    }

    /** Loads the page's play page into its web view; an ad page plays by itself. */
    public void play(int position) {
        // Stopping first keeps at most one web view playing; calling play again for the same
        // position reloads its play page.
        stop();
        // Recorded before the lookup, so an ad page, or a page with no view yet, still becomes
        // playingPosition while playingHolder stays null.
        playingPosition = position;
        VideoViewHolder holder = findHolder(position);
        if (holder == null || list.get(position).ad != null) {
            return;
        }
        holder.coverImage.setVisibility(View.GONE);
        // Undoes an onPause that pause() may have left on this recycled web view.
        holder.webView.onResume();
        holder.webView.loadUrl(list.get(position).playUrl);
        // Set only after a play page is loaded, so stop, pause and resume never act on ad pages.
        playingHolder = holder;
    }

    /** Stops the playing page by leaving its play page; the cover shows again. */
    public void stop() {
        if (playingHolder == null) {
            return;
        }
        playingHolder.webView.stopLoading();
        // Loading about:blank unloads the play page so its media stops, and the web view stays
        // usable for a later play.
        playingHolder.webView.loadUrl("about:blank");
        playingHolder.coverImage.setVisibility(View.VISIBLE);
        playingHolder = null;
    }

    public void pause() {
        if (playingHolder != null) {
            playingHolder.webView.onPause();
        }
    }

    public void resume() {
        if (playingHolder != null) {
            playingHolder.webView.onResume();
        }
    }

    /** The views are going: every play page is destroyed. */
    public void releaseView() {
        for (X5WebView webView : webViews) {
            webView.destroy();
        }
        webViews.clear();
        // Cleared along with the destroyed web views so that a later stop, pause or resume does
        // not touch them.
        playingHolder = null;
        playingPosition = -1;
    }

    /** The screen is going: the views and the pager listener are let go. */
    public void release() {
        releaseView();
        // Without this, layout callbacks could still call play and stop after the screen is gone.
        layoutManager.setOnViewPagerListener(null);
        onPageChangeListener = null;
    }
}
