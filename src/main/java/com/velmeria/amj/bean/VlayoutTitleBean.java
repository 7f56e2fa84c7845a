/*
 * Settings for a title row, where zero means the layout's own value for color and size and means
 * no icon for the two icons. The click listener receives the bean itself, so a handler can read
 * categoryId or titleName from it.
 */
package com.velmeria.amj.bean;

/**
 * 列表分区的标题行：图标、标题文字（颜色、字号）、右侧功能图标，点击回调
 */
public class VlayoutTitleBean {

    /**
     * Shown as is; no formatting is applied here.
     */
    public String titleName;
    /** 文字颜色，0 为布局里的颜色 */
    public int textColor;
    /** 文字大小（sp），0 为布局里的大小 */
    public int textSize;
    /** 左侧图标资源，0 为不显示 */
    public int titleIcon;
    /** 右侧功能图标资源（更多、删除），0 为不显示 */
    public int funIcon;
    /** 标题所属的分类 id（分类页的标题） */
    public String categoryId;
    /**
     * Null means the title has no click handler; the bean only stores the handler.
     */
    public OnTiTleClickListener onTiTleClickListener;

    public interface OnTiTleClickListener {
        /**
         * Receives the same bean the listener was stored on, so one listener can serve several
         * titles.
         */
        void onTitleClick(VlayoutTitleBean bean);
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(int titleIcon) {
        this.titleIcon = titleIcon;
    }

    public int getFunIcon() {
        return funIcon;
    }

    public void setFunIcon(int funIcon) {
        this.funIcon = funIcon;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public OnTiTleClickListener getOnTiTleClickListener() {
        return onTiTleClickListener;
    }

    public void setOnTiTleClickListener(OnTiTleClickListener onTiTleClickListener) {
        this.onTiTleClickListener = onTiTleClickListener;
    }
}
