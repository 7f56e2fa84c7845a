/*
 * Reply of the categories request, which is not wrapped in BaseResponse: a list of categories,
 * each with a title, an id and its films in pageInfo.
 */
package com.velmeria.amj.bean;

import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.List;

/**
 * 分类页：每个分类一个标题和它的几部影片
 */
public class CommentPageBean {

    public List<CategoryData> data;

    public static class CategoryData {
        public String title;
        public String categoryId;
        public List<AmjDetailBean> pageInfo;
    }
}
