/*
 * Outer holder for the pager's page type.
 */
package com.velmeria.amj.bean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 短视频翻页列表的数据
 */
public class ShortVideoBean {

    /**
     * 一页：一个短视频（标题、封面、播放页地址），或一条 Draw 信息流广告（ad 不为空）
     */
    public static class ShortVideoContentBean {
        public int id;
        public String title;
        public String coverUrl;
        public String playUrl;
        /**
         * When this is set, VideoPagerAdapter shows the ad's express view and skips the title,
         * cover and play URL.
         */
        public TTNativeExpressAd ad;
    }
}
