/*
 * Holds one H5 address for the game page, read through getH5Url.
 */
package com.velmeria.amj.bean;

/**
 * 游戏页配置：要打开的 H5 地址
 */
public class JieMuH5Model {

    public String h5Url;

    public String getH5Url() {
        return h5Url;
    }
}
