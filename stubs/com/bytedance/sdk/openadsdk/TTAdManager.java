/*
 * Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt: the SDK's
 * manager, which hands out ad loaders. See README, Stand-ins.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.ads.CsjAds;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new CsjAds(context);
    }

    /** The stand-in needs no permission, so it asks for none. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
