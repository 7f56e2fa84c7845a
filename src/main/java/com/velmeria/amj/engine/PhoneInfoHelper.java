/*
 * Sends device details to analytics as PHONE_INFO_EVENT. init sends the brand, model, SDK level
 * and Android id; reportOaid sends the OAID alone as a separate event under the same name.
 */
package com.velmeria.amj.engine;

import android.os.Build;

import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.EventTracker;

import java.util.Map;

/**
 * Reports the device's model, system and ids to analytics; only called after privacy consent.
 */
public class PhoneInfoHelper {

    public static void init() {
        Map<String, String> params = EventTracker.createParams();
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        params.put("android_id", UserModel.getInstance().getAndroidId(AppContext.getContext()));
        EventTracker.track(AppContext.getContext(), "PHONE_INFO_EVENT", params);
    }

    public static void reportOaid() {
        Map<String, String> params = EventTracker.createParams();
        // devOaid is empty until setDevOaid is called, so an early call sends an empty value.
        params.put("oaid", UserModel.getInstance().getDevOaid());
        EventTracker.track(AppContext.getContext(), "PHONE_INFO_EVENT", params);
    }
}
