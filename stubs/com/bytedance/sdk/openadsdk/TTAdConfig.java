/*
 * Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt: the settings
 * that TTAdSdk.init takes. See README, Stand-ins.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public String appId;

    public static class Builder {

        public final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
