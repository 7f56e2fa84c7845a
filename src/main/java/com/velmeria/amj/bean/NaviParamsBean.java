/*
 * Library filter state; every filter starts empty, which means all.
 */
package com.velmeria.amj.bean;

/**
 * 片库筛选条件：类型、地区、剧情、年份、排序和每页条数。
 * 空字符串表示不筛选（选择器的第一项“全部”存为空）。
 */
public class NaviParamsBean {

    public String mCurrentType = "";
    public String mCurrentRegion = "";
    public String mCurrentTag = "";
    public String mCurrentYear = "";
    public String mCurrentSort = "";
    /**
     * Twelve items are requested per page unless this is changed.
     */
    public int mRequestLimit = 12;
}
