/*
 * Reuses AmjDetailAdapter unchanged and passes false for its last constructor flag, so all
 * behaviour comes from that class.
 */
package com.velmeria.amj.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.List;

/**
 * 一行横排的影片（海报和片名）
 */
public class MovieAdapter extends AmjDetailAdapter {

    public MovieAdapter(Context context, RecyclerView recyclerView, List<AmjDetailBean> list) {
        super(context, recyclerView, list, false);
    }
}
