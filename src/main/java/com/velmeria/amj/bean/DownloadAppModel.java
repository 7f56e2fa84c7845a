package com.velmeria.amj.bean;

/**
 * 推荐下载的 app：分享文案、二维码、下载地址
 */
public class DownloadAppModel {

    public boolean enable;
    public String downloadTitle;
    public String downloadContent;
    public String downloadQr;
    public String downloadWebUrl;
    /** 非会员限制播放时的提示（%s 为片名） */
    public boolean showLimitText;
    public String playLimitText;

    public boolean isEnable() {
        return enable;
    }

    public String getDownloadTitle() {
        return downloadTitle;
    }

    public String getDownloadContent() {
        return downloadContent;
    }

    public String getDownloadQr() {
        return downloadQr;
    }

    public String getDownloadWebUrl() {
        return downloadWebUrl;
    }

    public boolean isShowLimitText() {
        return showLimitText;
    }

    public String getPlayLimitText() {
        return playLimitText;
    }
}
