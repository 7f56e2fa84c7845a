/*
 * Holds one comic page image URL; it is Serializable so lists of pages can go into an Intent or a
 * Bundle.
 */
package com.velmeria.amj.bean;

import java.io.Serializable;

/**
 * 漫画一话里的一页图片
 */
public class ChapterPicsBean implements Serializable {

    public String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
