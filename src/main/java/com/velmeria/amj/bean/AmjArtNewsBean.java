/*
 * Carries one news article as public fields with plain getters: a numeric id, the title, the list
 * image and the HTML body that the detail request fills in.
 */
package com.velmeria.amj.bean;

/**
 * 一篇资讯
 */
public class AmjArtNewsBean {

    public int artId;
    public String artName;
    /** HTML 正文，详情接口返回 */
    public String artContent;
    /** 列表图 */
    public String artImage;

    public String getArtContent() {
        return artContent;
    }

    public int getArtId() {
        return artId;
    }

    public String getArtName() {
        return artName;
    }

    public String getArtImage() {
        return artImage;
    }
}
