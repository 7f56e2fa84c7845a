/*
 * Result of the play-URL and m3u8 requests. It carries either a ready finalPlayUrl, parameters to
 * work one out, or the page images for a comic, together with request headers and a ban flag. All
 * fields are public and also have getters.
 */
package com.velmeria.amj.bean;

import com.velmeria.amj.tzyCommon.bean.AmjPlayUrlParams;
import java.util.List;
import java.util.Map;

/**
 * 一集的播放地址（漫画为图片列表）
 */
public class ConvertM3u8Bean {

    public String finalPlayUrl;
    public int skipPlayType;
    /** 无权播放 */
    public boolean accessBan;
    public Map<String, String> headerM3u8Map;
    public Map<String, String> headerWebMap;
    public String mosaicParams;
    public List<ChapterPicsBean> comicPicList;
    /** finalPlayUrl 为空时据此解析 */
    public AmjPlayUrlParams amjPlayUrlParams;

    public AmjPlayUrlParams getAmjPlayUrlParams() {
        return amjPlayUrlParams;
    }

    public List<ChapterPicsBean> getComicPicList() {
        return comicPicList;
    }

    public String getFinalPlayUrl() {
        return finalPlayUrl;
    }

    public Map<String, String> getHeaderM3u8Map() {
        return headerM3u8Map;
    }

    public Map<String, String> getHeaderWebMap() {
        return headerWebMap;
    }

    public String getMosaicParams() {
        return mosaicParams;
    }

    public int getSkipPlayType() {
        return skipPlayType;
    }

    public boolean isAccessBan() {
        return accessBan;
    }
}
