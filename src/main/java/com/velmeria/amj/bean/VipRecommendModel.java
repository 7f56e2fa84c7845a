/*
 * Server texts and switches for VIP prompts and customer service, all public with plain getters.
 * Several texts are format strings: the search and play texts take the quoted keyword or the film
 * name for %s, and mediaMappingInfo takes a mapping code.
 */
package com.velmeria.amj.bean;

/**
 * 会员推荐与客服配置：banner 弹窗的会员提示、客服联系方式（邮箱可逗号分隔多个）
 */
public class VipRecommendModel {

    /**
     * Enable flag, false until set.
     */
    public boolean enable;
    public String bannerDialogNote;
    /**
     * Customer service channels come as separate strings: a general note, an email, a copy list, a
     * phone number and WeChat.
     */
    public String customerService;
    public String customerEmail;
    /**
     * Copy addresses for the customer email; like customerEmail it may list several, separated by
     * commas, so split it before use.
     */
    public String customerEmailCc;
    public String customerPhone;
    public String customerWechat;
    /** 会员专属通道的说明 */
    public String vipNote;
    /** 搜索联想上方的会员提示 */
    public String searchHint;
    /** 搜索后的会员引导：没有结果时、有结果时（%s 为《关键词》），没有结果时的副标题 */
    public String searchRecommend;
    public String searchForce;
    public String searchSub;
    /** 播放时的会员推荐：标题（%s 为片名）与副标题 */
    public String playRecommend;
    public String playSub;
    /** 正在播放时强制推荐会员的文案（%s 为片名） */
    public String playForce;
    /** 影片无权播放时的提示 */
    public String mediaBanText;
    /** 会员的影片映射信息文案（%s 为映射码） */
    public String mediaMappingInfo;

    public boolean isEnable() {
        return enable;
    }

    public String getBannerDialogNote() {
        return bannerDialogNote;
    }

    public String getCustomerService() {
        return customerService;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getCustomerEmailCc() {
        return customerEmailCc;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerWechat() {
        return customerWechat;
    }

    public String getVipNote() {
        return vipNote;
    }

    public String getSearchHint() {
        return searchHint;
    }

    public String getSearchRecommend() {
        return searchRecommend;
    }

    public String getSearchForce() {
        return searchForce;
    }

    public String getSearchSub() {
        return searchSub;
    }

    public String getPlayRecommend() {
        return playRecommend;
    }

    public String getPlaySub() {
        return playSub;
    }

    public String getPlayForce() {
        return playForce;
    }

    public String getMediaBanText() {
        return mediaBanText;
    }

    public String getMediaMappingInfo() {
        return mediaMappingInfo;
    }
}
