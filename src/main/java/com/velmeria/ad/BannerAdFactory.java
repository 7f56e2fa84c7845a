/*
 * Turns a requested banner channel and position id into an AdConfig holding the channel to use and
 * its position key. Channel 1 is resolved from UserModel as in AdManager.requestAd, except that
 * the first draw uses configShowCsjBannerProbability. Channel 6 or a failed draw returns null.
 * getChannelKey supplies the key, and when it returns the sentinel CHANNEL_KEY_NULL the config
 * falls back to channel 3.
 */
package com.velmeria.ad;

import android.text.TextUtils;

import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.global.AppConfig;
import com.velmeria.amj.tzyCommon.global.ChannelConfig;
import com.velmeria.amj.tzyCommon.global.CsjKeys;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;

public class BannerAdFactory {

    /**
     * For example, a caller passing channel 5 gets the sentinel from getChannelKey, so the config
     * ends up with channel 3 and ChannelConfig's banner key.
     */
    public static AdConfig createConfig(int channel, int adPosId) {
        //找不到渠道的广告位时退回渠道3
        int realChannel = 3;
        if (channel == 1) {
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
                if (!RandomUtil.isHit(UserModel.getInstance().configShowCsjBannerProbability))
                    return null;
                channel = RandomUtil.isHit(UserModel.getInstance().configThemeProbability) ? 3 : 2;
            }
        }

        if (channel == 6) return null;

        String key = getChannelKey(channel, adPosId);
        // TextUtils.equals also tolerates a null key, which simply counts as a real key and keeps
        // the requested channel.
        if (TextUtils.equals(key, "CHANNEL_KEY_NULL")) {
            key = getChannelKey(realChannel, adPosId);

        } else {
            realChannel = channel;
        }

        AdConfig config = new AdConfig();
        config.setChannel(realChannel);
        config.setPosId(key);
        return config;
    }

    /**
     * Only channels 2, 3 and 4 produce a key; every other channel returns the sentinel. On channel
     * 2, any unlisted position, including 10015, uses the normal key.
     */
    public static String getChannelKey(int channel, int adPosId) {
        String key = "CHANNEL_KEY_NULL";
        switch (channel) {
            case 2://穿山甲
                switch (adPosId) {
                    case 10011:
                        key = CsjKeys.getNormalKey();
                        break;
                    case 10012:
                        key = CsjKeys.getHomeKey();
                        break;
                    case 10013:
                        key = CsjKeys.getSearchKey();
                        break;
                    case 10014:
                        key = CsjKeys.getPlayerKey();
                        break;

                    default:
                        key = CsjKeys.getNormalKey();
                }
                break;

            case 4:
                // Position 10015 takes the adapter banner key, and every other position shares the
                // single banner key.
                if (adPosId != 10015) {
                    key = AppConfig.getBannerKey();
                } else {
                    key = AppConfig.getAdapterBannerKey();
                }
                break;
            case 3:
                if (adPosId != 10015) {
                    key = ChannelConfig.getBannerKey();
                } else {
                    key = ChannelConfig.getAdapterBannerKey();
                }
                break;
        }
        return key;
    }
}
