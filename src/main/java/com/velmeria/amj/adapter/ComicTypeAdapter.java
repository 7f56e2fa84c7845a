/*
 * Adds no behaviour of its own: every constructor argument goes straight to GridAdapter, so a type
 * section renders as the same spanCount-wide comic grid.
 */
package com.velmeria.amj.adapter;

import android.content.Context;

import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.List;

/**
 * 按类型列出的漫画（vlayout 分区）：与 GridAdapter 相同的宫格
 */
public class ComicTypeAdapter extends GridAdapter {

    public ComicTypeAdapter(Context context, List<AmjDetailBean> list, int spanCount) {
        super(context, list, spanCount);
    }
}
