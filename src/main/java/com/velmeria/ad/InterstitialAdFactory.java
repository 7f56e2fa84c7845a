package com.velmeria.ad;

import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.global.AppConfig;
import com.velmeria.amj.tzyCommon.global.ChannelConfig;
import com.velmeria.amj.tzyCommon.global.CsjKeys;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;

/**
 * Interstitial counterpart of BannerAdFactory: the same channel resolution, gated by the
 * interstitial probability. Returns null for a miss or channel 6.
 */
public class InterstitialAdFactory {

    /**
     * A resolved channel and a given channel follow the same mapping: 2 and 4 keep their own keys,
     * anything else becomes 3 with the ChannelConfig key.
     */
    public static AdConfig createConfig(int channel, int adPosId) {
        if (channel == 1) {
            channel = resolveChannel(UserModel.getInstance().configShowCsjInteractionProbability);
            // 0 means the probability draw missed: no interstitial this time.
            if (channel == 0) return null;
        }
        // Only a channel 6 passed in reaches here, since resolveChannel never returns 6.
        if (channel == 6) return null;
        AdConfig config = new AdConfig();
        config.setChannel(channel == 2 || channel == 4 ? channel : 3);
        config.setPosId(channel == 2 ? CsjKeys.getInterstitialKey() : channel == 4 ? AppConfig.getInterstitialKey() : ChannelConfig.getInterstitialKey());
        return config;
    }

    /**
     * forceAdChannel 1→2, 2→3, 3→4, other nonzero→3; otherwise a hit on probability picks 3 or 2
     * by configThemeProbability, and a miss gives 0.
     */
    public static int resolveChannel(int probability) {
        int force = UserModel.getInstance().forceAdChannel;
        if (force != 0) {
            return force == 1 ? 2 : force == 3 ? 4 : 3;
        }
        if (!RandomUtil.isHit(probability)) {
            return 0;
        }
        // This draw happens only after the first one hits, so channel 3 needs both draws to hit.
        return RandomUtil.isHit(UserModel.getInstance().configThemeProbability) ? 3 : 2;
    }
}
