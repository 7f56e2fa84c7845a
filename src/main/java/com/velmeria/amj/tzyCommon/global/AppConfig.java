/*
 * Ad placement keys for one ad set. Each getter returns a constant, so a key changes only by
 * editing it here. ChannelConfig holds a parallel set with its own keys.
 */
package com.velmeria.amj.tzyCommon.global;

/**
 * 应用广告配置：广点通（hot+2）广告位
 */
public class AppConfig {

    public static String getInterstitialKey() {
        return "gdt_hot2_interstitial";
    }

    public static String getBannerKey() {
        return "gdt_hot2_banner";
    }

    public static String getAdapterBannerKey() {
        return "gdt_hot2_adapter_banner";
    }

    public static String getGdtRewardPosId() {
        return "gdt_reward_video";
    }

    public static String getSplashKey() {
        return "gdt_hot2_splash";
    }
}
