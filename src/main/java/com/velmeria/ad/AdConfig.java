/*
 * Plain holder filled by the ad factories with a resolved channel number and the position id that
 * goes with it. Its fields are public and also have accessors.
 */
package com.velmeria.ad;

/**
 * 一次广告请求的配置：实际渠道与该渠道的广告位 id
 */
public class AdConfig {

    public int channel;
    public String posId;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }
}
