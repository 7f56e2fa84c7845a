/*
 * Binds each banner page to one AmjDetailBean by loading that entry's poster through ImageLoader
 * into the holder's image view.
 */
package com.velmeria.amj.tzyCommon.adapter;

import android.text.TextUtils;

import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * 轮播图的图片：每页一部影片的横版海报（没有时用竖版海报）
 */
public class BannerAdapter extends BannerImageAdapter<AmjDetailBean> {

    public BannerAdapter(List<AmjDetailBean> list) {
        super(list);
    }

    @Override
    public void onBindView(BannerImageHolder holder, AmjDetailBean data, int position, int size) {
        // TextUtils.isEmpty treats null and "" alike, so a missing horizontal poster falls back to
        // the vertical one.
        String url = TextUtils.isEmpty(data.getPosterImageHorizUrlOpt()) ? data.getPosterImageUrlOpt() : data.getPosterImageHorizUrlOpt();
        ImageLoader.loadImage(holder.itemView.getContext(), url, holder.imageView);
    }
}
