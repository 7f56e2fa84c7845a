package com.velmeria.amj.engine;

import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.SpUtils;

import java.util.Map;

/**
 * Ad gate and exposure counter: an ad type may be requested while the user is shown ads, and
 * each exposure is counted per type and SDK (csj true for CSJ, false for GDT).
 */
public class AdEngine {

    public static boolean isEnabled(int adType, boolean csj) {
        return UserModel.getInstance().isShowAd();
    }

    /**
     * Example: adType 3 with csj gives "ad_show_count_3_csj". Each type and SDK pair has its own
     * counter, and changing this format starts all counts again at 0.
     */
    public static String getCountKey(int adType, boolean csj) {
        return "ad_show_count_" + adType + (csj ? "_csj" : "_gdt");
    }

    public static int getShowCount(int adType, boolean csj) {
        return SpUtils.getInt(getCountKey(adType, csj), 0);
    }

    public static void report(int adType, boolean csj) {
        // The stored count goes up by one before the event is sent, e.g. 4 becomes 5.
        SpUtils.putInt(getCountKey(adType, csj), getShowCount(adType, csj) + 1);
        Map<String, String> params = EventTracker.createParams();
        params.put("ad_type", String.valueOf(adType));
        params.put("ad_sdk", csj ? "csj" : "gdt");
        // ad_sdk splits csj and gdt the same way as the stored key does.
        EventTracker.track(AppContext.getContext(), "AD_SHOW_EVENT", params);
    }
}
