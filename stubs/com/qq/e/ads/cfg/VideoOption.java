/*
 * Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt: how a video ad
 * plays. The placeholder ads are no videos, so the options are only kept. See README, Stand-ins.
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    public int autoPlayPolicy;
    public boolean autoPlayMuted;
    public boolean detailPageMuted;

    public static class Builder {

        public final VideoOption option = new VideoOption();

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            option.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            option.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            option.detailPageMuted = detailPageMuted;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
