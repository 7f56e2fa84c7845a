/*
 * Channel name and a second set of ad placement keys, parallel to AppConfig's but with no reward
 * key.
 */
package com.velmeria.amj.tzyCommon.global;

/**
 * 渠道配置：渠道名与广点通（hot+1）广告位
 */
public class ChannelConfig {

    /**
     * Not final, so code may reassign it; getChannel returns the current value.
     */
    public static String channel = "tzy";

    public static String getChannel() {
        return channel;
    }

    public static String getInterstitialKey() {
        return "gdt_hot1_interstitial";
    }

    public static String getBannerKey() {
        return "gdt_hot1_banner";
    }

    public static String getAdapterBannerKey() {
        return "gdt_hot1_adapter_banner";
    }

    public static String getSplashKey() {
        return "gdt_hot1_splash";
    }
}
