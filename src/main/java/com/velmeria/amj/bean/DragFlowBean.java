/*
 * Holds one search-word tag and a delete-while-editing flag that starts true.
 */
package com.velmeria.amj.bean;

/**
 * 搜索词标签（搜索历史、热搜）
 */
public class DragFlowBean {

    public String searchTag;
    /** 编辑时能否删除 */
    public boolean draggable = true;

    public String getSearchTag() {
        return searchTag;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }

    /** 标签上显示的文字 */
    public String getHistoryName() {
        return searchTag;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
