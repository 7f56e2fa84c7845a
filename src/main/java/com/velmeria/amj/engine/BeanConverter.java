/*
 * Maps one list item to the short-video content bean by copying its id, title, play URL and poster
 * URL; no other fields of the content bean are set here.
 */
package com.velmeria.amj.engine;

import com.velmeria.amj.bean.ShortVideoBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

/**
 * 列表接口的条目转成各页面用的数据
 */
public class BeanConverter {

    /** 短视频列表的一条转成翻页列表的一页 */
    public static ShortVideoBean.ShortVideoContentBean convert(AmjDetailBean bean) {
        ShortVideoBean.ShortVideoContentBean video = new ShortVideoBean.ShortVideoContentBean();
        video.id = bean.getId();
        video.title = bean.getTitle();
        video.coverUrl = bean.getPosterImageUrlOpt();
        video.playUrl = bean.getPlayUrl();
        return video;
    }
}
