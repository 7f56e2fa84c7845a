/*
 * Holds one ranking board, its name and its films, each with a getter and a setter; TopListAdapter
 * draws one item per instance.
 */
package com.velmeria.amj.bean;

import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.List;

/**
 * 一个排行榜：榜名和榜上的影片
 */
public class TopMediaListBean {

    public String billboardName;
    /**
     * Handed directly to that board's RecommendAdapter, so a null list reaches that adapter
     * unchanged.
     */
    public List<AmjDetailBean> data;

    public String getBillboardName() {
        return billboardName;
    }

    public void setBillboardName(String billboardName) {
        this.billboardName = billboardName;
    }

    public List<AmjDetailBean> getData() {
        return data;
    }

    public void setData(List<AmjDetailBean> data) {
        this.data = data;
    }
}
