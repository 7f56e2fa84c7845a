/*
 * Plain holder for one result tab; selected marks the current tab.
 */
package com.velmeria.amj.bean;

/**
 * 搜索结果的一个 tab：名字、是否选中、点击后是否深度搜索
 */
public class SearchResultOriginalBean {

    public String tabName;
    public boolean selected;
    public boolean depthSearch;
}
