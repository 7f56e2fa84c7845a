package com.velmeria.amj.bean;

/**
 * 搜索词标签（搜索历史、热搜）
 */
public class DragFlowBean {

    public String searchTag;

    public String getSearchTag() {
        return searchTag;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }
}
