/*
 * Ad placement key strings, one getter per slot. Each returns a constant, so changing a key means
 * editing it here.
 */
package com.velmeria.amj.tzyCommon.global;

/**
 * 穿山甲广告位
 */
public class CsjKeys {

    public static String getRewardKey() {
        return "csj_reward_video";
    }

    public static String getNormalKey() {
        return "csj_banner_normal";
    }

    public static String getHomeKey() {
        return "csj_banner_home";
    }

    public static String getSearchKey() {
        return "csj_banner_search";
    }

    public static String getPlayerKey() {
        return "csj_banner_player";
    }

    public static String getInterstitialKey() {
        return "csj_interstitial";
    }

    public static String getSplashKey() {
        return "csj_splash";
    }

    /** 短视频翻页里的 Draw 信息流 */
    public static String getVideoKey() {
        return "csj_draw_video";
    }
}
