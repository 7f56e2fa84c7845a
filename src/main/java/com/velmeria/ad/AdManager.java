/*
 * Routes ad requests to one of several numbered ad channels and starts that channel's loader.
 * requestAd returns a reward-video controller for the caller to handle. showAdWithCallback
 * dispatches on adType: 4814 interstitial, 10086 splash and 10010 banner. For each type it asks a
 * factory for an AdConfig holding the resolved channel and position key, then checks the SDK's
 * initialized flag and AdEngine.isEnabled before handing off to that channel's manager. Both entry
 * points first require the user's privacy agreement in UserModel, and both log a label from
 * buildAdLabel to EventTracker before loading.
 */
package com.velmeria.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velmeria.amj.engine.AdEngine;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.AppConfig;
import com.velmeria.amj.tzyCommon.global.ChannelConfig;
import com.velmeria.amj.tzyCommon.global.CsjKeys;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;

/**
 * Stateless holder of static entry points; everything it reads comes from the UserModel singleton,
 * the SDK managers' static initialized flags and the config classes.
 */
public class AdManager {
    //======================广告管理中心==============

    /**
     * 请求广告 返回对象给调用者来处理
     * @param adType   广告类型
     * @param channel  广告渠道
     */
    public static AdController requestAd(int adType, int adPosId, int channel, RewardVideoCallback mCallback) {

        //未获得用户隐私同意时不做任何处理
        if (!UserModel.getInstance().getUserPrivacyAgree()) return null;
        //随机渠道时按配置决定实际渠道
        if (channel == 1) {
            // Channel 1 means the channel is picked here. A non-zero forceAdChannel is shifted up
            // by one (forced 1 gives 2, 2 gives 3, 3 gives 4), and any other non-zero value falls
            // back to 3.
            if (UserModel.getInstance().forceAdChannel != 0) {
                switch (UserModel.getInstance().forceAdChannel) {
                    case 3:
                        channel = 4;
                        break;
                    case 2:
                        channel = 3;
                        break;
                    case 1:
                        channel = 2;
                        break;
                    default:
                        channel = 3;
                }
            } else {
                // Without a forced channel, two random draws decide. If RandomUtil.isHit fails on
                // configShowCsjRewardProbability, the caller gets null and no ad; otherwise a hit
                // on configThemeProbability picks 3 and a miss picks 2.
                if (!RandomUtil.isHit(UserModel.getInstance().configShowCsjRewardProbability)) {
                    return null;
                } else {
                    channel = RandomUtil.isHit(UserModel.getInstance().configThemeProbability) ? 3 : 2;
                }

            }
        }

        // Resolution only yields 2, 3 or 4, so this null applies only when a caller passes 6
        // directly.
        if (channel == 6) return null;

        // The label always uses type 5889, so it reads as the reward-video position; adType does
        // not affect anything in this method.
        String adLabel = buildAdLabel(channel, 5889, adPosId);
        EventTracker.log(AppContext.getContext(), "AD_APP_LOG", "random : " + adLabel);

        // Channels 4 and 3 both create a GdtRewardVideoAd but take the key from AppConfig and
        // ChannelConfig respectively; channel 2 loads a CsjRewardAd without the label; any other
        // value, such as 5, takes the channel-3 branch.
        switch (channel) {
            case 4:
                return GdtRewardVideoAd.create(mCallback, AppConfig.getInterstitialKey(), adLabel);

            case 2:    //csj
                return CsjRewardAd.load(CsjKeys.getRewardKey(), mCallback);

            case 3:
            default:
                return GdtRewardVideoAd.create(mCallback, ChannelConfig.getInterstitialKey(), adLabel);
        }
    }

    /**
     * 请求广告
     *
     * @param adLayout 需要显示广告的布局控件
     * @param adType   广告类型
     * @param channel  广告渠道
     */
    public static int showAd(Context context, ViewGroup adLayout, int adType, int adPosId, int channel) {
        // Passing no callback matters for banners: with a null callback the banner branch makes
        // the layout visible before loading.
        return showAdWithCallback(context, adLayout, adType, adPosId, channel, null);
    }

    /**
     * 请求广告
     *
     * @param adLayout 需要显示广告的布局控件
     * @param adType   广告类型
     * @param channel  广告渠道
     */
    public static int showAdWithCallback(Context context, final ViewGroup adLayout, int adType, int adPosId, int channel, AdCallback adCallback) {
        // The return value is 200 when no early exit was taken and -1 otherwise, so 200 does not
        // mean an ad was shown. An unknown adType or a non-Activity context on the interstitial
        // path also yields 200. Any exception is passed to ErrorReporter and turned into -1.
        try {
            //上下文为空直接返回
            if (context == null) {
                if (adCallback != null) adCallback.onResult(false);
                return -1;
            }

            //未获得用户隐私同意时不做任何处理
            if (!UserModel.getInstance().getUserPrivacyAgree()) return -1;

            //渠道3在概率未配置时不展示
            if (channel == 3 && UserModel.getInstance().configThemeProbability <= 0) {
                // An explicit channel 3 needs a positive configThemeProbability; with 0 the
                // request fails before any factory is asked.
                if (adCallback != null) adCallback.onResult(false);
                return -1;
            }

            //根据广告类型进行区分处理
            switch (adType) {
                // Interstitial path: InterstitialAdFactory resolves the channel and key, and a
                // null config means no ad for this request.
                case 4814: {
                    //获取广告配置
                    AdConfig config = InterstitialAdFactory.createConfig(channel, adPosId);
                    if (config == null) {
                        if (adCallback != null) adCallback.onResult(false);
                        return -1;
                    }

                    // The label uses the resolved channel, so a channel-1 request logs the channel
                    // actually chosen rather than 1.
                    String adLabel = buildAdLabel(config.getChannel(), adType, adPosId);

                    // The isShowAd gate is checked only after a config was found, and a refusal
                    // also reports false to the callback.
                    if (!UserModel.getInstance().isShowAd()) {
                        if (adCallback != null) {
                            adCallback.onResult(false);
                        }
                        return -1;
                    }
                    EventTracker.log(context, "AD_APP_LOG", "random : " + adLabel);
                    //按配置的渠道展示广告
                    switch (config.getChannel()) {
                        // Channel 2 checks CsjSdkManager.initialized before AdEngine.isEnabled,
                        // passing true as the second argument. When the SDK is not initialized,
                        // the callback receives true while the method returns -1.
                        case 2:
                            if (CsjSdkManager.initialized) {
                                if (AdEngine.isEnabled(adType, true)) {
                                    // With a non-Activity context nothing is loaded and the
                                    // callback is not called, yet the switch falls through to
                                    // return 200.
                                    if (context instanceof Activity) {
                                        RewardVideoManager.getInstance().showRewardVideo((Activity) context, config.getPosId(), adCallback);
                                    }
                                } else {
                                    if (adCallback != null) {
                                        adCallback.onResult(false);
                                    }
                                    return -1;
                                }

                            } else {
                                if (adCallback != null) {
                                    adCallback.onResult(true);
                                }
                                return -1;
                            }
                            break;

                        // Channel 3 checks GdtSdkManager.initialized first, then isEnabled with
                        // false; only the uninitialized case writes the "gdt not init" log.
                        case 3:
                            if (GdtSdkManager.initialized) {
                                if (AdEngine.isEnabled(adType, false)) {
                                    if (context instanceof Activity) {
                                        InterstitialAdManager.create(adLabel).loadAd(context, config.getPosId(), adCallback);
                                    }
                                } else {
                                    if (adCallback != null) {
                                        adCallback.onResult(false);
                                    }
                                    return -1;
                                }

                            } else {
                                if (adCallback != null) {
                                    adCallback.onResult(false);
                                }
                                EventTracker.log(context, "AD_APP_LOG", "gdt not init");
                                return -1;
                            }

                            break;

                        // Channel 4 runs the same checks as 3 in the opposite order, so a disabled
                        // type returns -1 without the "gdt not init" log even when the SDK is
                        // down.
                        case 4:
                            if (AdEngine.isEnabled(adType, false)) {
                                if (GdtSdkManager.initialized) {
                                    if (context instanceof Activity) {
                                        InterstitialAdManager.create(adLabel).loadAd(context, config.getPosId(), adCallback);
                                    }
                                } else {
                                    if (adCallback != null) {
                                        adCallback.onResult(false);
                                    }
                                    EventTracker.log(context, "AD_APP_LOG", "gdt not init");
                                    return -1;
                                }
                            } else {
                                if (adCallback != null) {
                                    adCallback.onResult(false);
                                }
                                return -1;
                            }

                            break;

                        // Any other resolved channel loads the interstitial directly, with no SDK
                        // or isEnabled check.
                        default:
                            if (context instanceof Activity) {
                                InterstitialAdManager.create(adLabel).loadAd(context, config.getPosId(), adCallback);
                            }

                    }
                    break;
                }

                // Splash path: a splash activity is launched with startForResult(4814), and
                // adCallback is not called anywhere in this branch.
                case 10086:
                    //获取广告配置
                    AdConfig config = SplashAdFactory.createConfig(channel, adPosId);

                    if (config == null) {
                        // Even without a config, the CSJ splash activity is started, with an empty
                        // position id, and -1 is returned.
                        SplashActivity_CSJ_.createIntentBuilder(context).setSplashPosId("").start();
                        return -1;

                    }

                    EventTracker.log(context, "AD_APP_LOG", "random : " + buildAdLabel(config.getChannel(), adType, adPosId));
                    switch (config.getChannel()) {
                        case 2:
                            // Channel 2 splash checks only AdEngine.isEnabled; it does not check
                            // CsjSdkManager.initialized or isShowAd.
                            if (AdEngine.isEnabled(adType, true)) {
                                SplashActivity_CSJ_.createIntentBuilder(context).setSplashPosId(config.getPosId()).startForResult(4814);
                            } else {
                                return -1;
                            }

                            break;
                        case 4:
                            // Channels 4 and 3 both require GDT initialization, isEnabled and
                            // isShowAd before starting the GDT splash; only the order of the first
                            // two checks differs.
                            if (GdtSdkManager.initialized) {
                                if (AdEngine.isEnabled(adType, false)) {
                                    if (UserModel.getInstance().isShowAd()) {
                                        SplashActivity_GDT_.builder(context).posId(config.getPosId()).startForResult(4814);
                                    } else {
                                        return -1;
                                    }
                                } else {
                                    return -1;
                                }

                            } else {
                                EventTracker.log(context, "AD_APP_LOG", "gdt not init");
                                return -1;
                            }
                            break;
                        case 3:
                            if (AdEngine.isEnabled(adType, false)) {
                                if (GdtSdkManager.initialized) {
                                    if (UserModel.getInstance().isShowAd()) {
                                        SplashActivity_GDT_.builder(context).posId(config.getPosId()).startForResult(4814);
                                    } else {
                                        return -1;
                                    }
                                } else {
                                    EventTracker.log(context, "AD_APP_LOG", "gdt not init");
                                    return -1;
                                }
                            } else {
                                return -1;
                            }
                            break;
                        default:
                            // Unknown channels start the CSJ splash without setting a position id.
                            SplashActivity_CSJ_.createIntentBuilder(context).start();
                    }
                    break;

                // Banner path: a layout is required because the banner loaders place the ad into
                // it.
                case 10010: {
                    if (adLayout == null) {
                        if (adCallback != null) {
                            adCallback.onResult(false);
                        }
                        return -1;
                    }

                    //获取广告配置
                    AdConfig bannerConfig = BannerAdFactory.createConfig(channel, adPosId);

                    if (bannerConfig == null) {
                        if (adLayout != null) {
                            // The container is hidden when there is no config, so no empty space
                            // is left on screen.
                            adLayout.setVisibility(View.GONE);
                        }
                        if (adCallback != null)
                            adCallback.onResult(false);
                        return -1;

                    }
                    String adLabel = buildAdLabel(bannerConfig.getChannel(), adType, adPosId);

                    if (!UserModel.getInstance().isShowAd()) {
                        if (adLayout != null) {
                            adLayout.setVisibility(View.GONE);
                        }
                        if (adCallback != null) {
                            adCallback.onResult(false);
                        }
                        return -1;
                    } else {
                        // The layout is made visible only when no callback is given; when a
                        // callback is given, visibility is left as it is.
                        if (adLayout != null && adCallback == null) {
                            adLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    EventTracker.log(context, "AD_APP_LOG", "random : " + adLabel);

                    switch (bannerConfig.getChannel()) {
                        case 2:
                            // Same check order as the interstitial channel 2: an uninitialized CSJ
                            // SDK reports true to the callback while returning -1.
                            if (CsjSdkManager.initialized) {

                                if (AdEngine.isEnabled(adType, true)) {
                                    CsjBannerManager.showBanner(context, bannerConfig.getPosId(), adLayout, adCallback);
                                } else {
                                    if (adCallback != null) {
                                        adCallback.onResult(false);
                                    }
                                    return -1;
                                }
                            } else {
                                if (adCallback != null) {
                                    adCallback.onResult(true);
                                }
                                return -1;
                            }
                            break;

                        case 3:
                            if (GdtSdkManager.initialized) {
                                if (AdEngine.isEnabled(adType, false)) {
                                    BannerAdManager.create(adLabel).loadBanner(context, bannerConfig.getPosId(), adLayout, adCallback);
                                } else {
                                    if (adCallback != null) {
                                        adCallback.onResult(false);
                                    }
                                    return -1;
                                }
                            } else {
                                EventTracker.log(context, "AD_APP_LOG", "gdt not init");
                                if (adCallback != null) {
                                    adCallback.onResult(false);
                                }
                                return -1;
                            }

                            break;

                        case 4:
                            // As on the interstitial path, channel 4 checks isEnabled before GDT
                            // initialization, so the "gdt not init" log appears only for enabled
                            // types.
                            if (AdEngine.isEnabled(adType, false)) {
                                if (GdtSdkManager.initialized) {
                                    BannerAdManager.create(adLabel).loadBanner(context, bannerConfig.getPosId(), adLayout, adCallback);
                                } else {
                                    if (adCallback != null) {
                                        adCallback.onResult(false);
                                    }
                                    EventTracker.log(context, "AD_APP_LOG", "gdt not init");
                                    return -1;
                                }
                            } else {
                                if (adCallback != null) {
                                    adCallback.onResult(false);
                                }
                                return -1;
                            }
                            break;
                        default:
                            // Other channels go to CsjBannerManager without an initialization or
                            // isEnabled check.
                            CsjBannerManager.showBanner(context, bannerConfig.getPosId(), adLayout, adCallback);
                    }
                    break;

                }
            }
            // Reached after a loader was started, or when adType matched no case.
            return 200;
        } catch (Exception exception) {
            // Every failure inside the try block is reported here and collapsed into -1, and the
            // callback is not notified.
            ErrorReporter.report(exception);
            return -1;
        }
    }

    /**
     * 构造广告日志(广告商 - 广告位)
     */
    public static String buildAdLabel(int channel, int adType, int adPosId) {
        // The position name starts as 未知, and each switch below may replace or extend it. For
        // example, channel 7 with type 10010 and position 10012 gives 「未知广告商-Banner.home位」.
        String adPosition = "未知";
        switch (adType) {
            case 4814:
                adPosition = "插屏页";
                // A position id not listed here keeps the bare type name. For example, type 4814
                // with position 4820 gives 插屏页.
                switch (adPosId) {
                    case 4815:
                        adPosition += ".normal位";
                        break;

                    case 4816:
                        adPosition += ".home位";
                        break;

                    case 4817:
                        adPosition += ".search位";
                        break;

                    case 4818:
                        adPosition += ".player位";
                        break;

                    case 4819:
                        adPosition += ".paster位";
                        break;
                }
                break;

            case 10086:
                adPosition = "开屏页";
                break;

            case 10010:
                adPosition = "Banner";
                // Position 10015 is the banner adapter slot; BannerAdFactory picks a separate
                // adapter key for it on channels 3 and 4.
                switch (adPosId) {
                    case 10011:
                        adPosition += ".normal位";
                        break;

                    case 10012:
                        adPosition += ".home位";
                        break;

                    case 10013:
                        adPosition += ".search位";
                        break;

                    case 10014:
                        adPosition += ".player位";
                        break;

                    case 10015:
                        adPosition += ".adapter位";
                        break;
                }
                break;
            // 5889 is the type that requestAd always passes.
            case 5889:
                adPosition = "激励视频";
                break;

            default:
        }

        String channelAdName = "未知广告商";
        // Only channels 2 to 5 have names; any other number keeps 未知广告商.
        switch (channel) {
            case 2:
                channelAdName = "穿山甲";
                break;

            case 3:
                channelAdName = "广点通.hot+1";
                break;

            case 4:
                channelAdName = "广点通.hot+2";
                break;

            case 5:
                channelAdName = "风行";
                break;

        }

        return "「" + channelAdName + "-" + adPosition + "」";
    }

    /**
     * Within this class only onResult is invoked; the whole callback is passed on to the channel
     * managers.
     */
    public interface AdCallback {

        //执行是否成功
        void onResult(boolean isSuccess);

        void onLoad(boolean isSuccess);

        /**
         * 广告关闭回调
         */
        void onAdClose();

    }



}
