/*
 * Parameters for getting a play address in two steps. First the page at urlExchangeM3u8ForAll is
 * fetched with headerUrlMap as its request headers. Then m3u8Regular is matched against it, or the
 * page goes to the server when needServerParse is true.
 */
package com.velmeria.amj.tzyCommon.bean;

import java.util.Map;

/**
 * 播放地址需要先取网页再从中解析 m3u8 时的参数
 */
public class AmjPlayUrlParams {

    /** 要取的网页 */
    public String urlExchangeM3u8ForAll;
    /** 取网页时带的请求头 */
    public Map<String, String> headerUrlMap;
    /** 从网页里取 m3u8 地址的正则，第 1 组为地址 */
    public String m3u8Regular;
    /** 网页交给服务器解析 */
    public boolean needServerParse;

    public Map<String, String> getHeaderUrlMap() {
        return headerUrlMap;
    }

    public String getM3u8Regular() {
        return m3u8Regular;
    }

    public String getUrlExchangeM3u8ForAll() {
        return urlExchangeM3u8ForAll;
    }

    public boolean isNeedServerParse() {
        return needServerParse;
    }
}
