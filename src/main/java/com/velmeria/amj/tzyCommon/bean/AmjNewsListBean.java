/*
 * One page of news items as AmjArtNewsBean; list stays null when the response has no list key.
 */
package com.velmeria.amj.tzyCommon.bean;

import com.velmeria.amj.bean.AmjArtNewsBean;
import java.util.List;

/**
 * 分页的资讯列表
 */
public class AmjNewsListBean {

    public List<AmjArtNewsBean> list;

    public List<AmjArtNewsBean> getList() {
        return list;
    }
}
