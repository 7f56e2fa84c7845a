/*
 * Builds the splash AdConfig: one resolved channel and its splash position id.
 */
package com.velmeria.ad;

import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.global.AppConfig;
import com.velmeria.amj.tzyCommon.global.ChannelConfig;
import com.velmeria.amj.tzyCommon.global.CsjKeys;

/**
 * Splash counterpart of BannerAdFactory, gated by the splash probability. Returns null for a miss
 * or channel 6.
 */
public class SplashAdFactory {

    /**
     * Channel 1 is resolved through InterstitialAdFactory.resolveChannel with the splash
     * probability and yields null on a miss. After that, 2 and 4 keep their own keys, and every
     * other value becomes channel 3 with the ChannelConfig key. Example: forceAdChannel 3 resolves
     * 1 to 4, giving AppConfig.getSplashKey().
     */
    public static AdConfig createConfig(int channel, int adPosId) {
        if (channel == 1) {
            channel = InterstitialAdFactory.resolveChannel(UserModel.getInstance().configShowCsjSplashProbability);
            if (channel == 0) return null;
        }
        if (channel == 6) return null;
        AdConfig config = new AdConfig();
        config.setChannel(channel == 2 || channel == 4 ? channel : 3);
        config.setPosId(channel == 2 ? CsjKeys.getSplashKey() : channel == 4 ? AppConfig.getSplashKey() : ChannelConfig.getSplashKey());
        return config;
    }
}
