/*
 * Unwrapped reply of the short video request: content holds one page of films along with the
 * paging numbers.
 */
package com.velmeria.amj.bean;

import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.List;

/**
 * 短视频列表接口的返回
 */
public class SixShortVideo {

    public ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        public List<AmjDetailBean> list;
        public int totalPage;
        /**
         * The current page comes as a string while totalPage is an int, so comparing the two needs
         * a parse.
         */
        public String page;

        public List<AmjDetailBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public String getPage() {
            return page;
        }
    }
}
