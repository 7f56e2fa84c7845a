/*
 * Unwrapped reply of the single-category request, holding only that page's films.
 */
package com.velmeria.amj.bean;

import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.List;

/**
 * 一个分类下的影片，按 offset、limits 分页
 */
public class CommentPageDetailBean {

    public List<AmjDetailBean> data;
}
