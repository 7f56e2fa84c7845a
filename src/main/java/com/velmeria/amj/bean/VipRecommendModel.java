package com.velmeria.amj.bean;

/**
 * 会员推荐与客服配置：banner 弹窗的会员提示、客服联系方式（邮箱可逗号分隔多个）
 */
public class VipRecommendModel {

    public boolean enable;
    public String bannerDialogNote;
    public String customerService;
    public String customerEmail;
    public String customerEmailCc;
    public String customerPhone;
    public String customerWechat;
    /** 非会员播放时的会员推荐（%s 为片名）及副标题 */
    public String playRecommend;
    public String playSub;
    /** 无权播放时的提示，及会员可复制的映射信息（%s 为激活码） */
    public String mediaBanText;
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

    public String getPlayRecommend() {
        return playRecommend;
    }

    public String getPlaySub() {
        return playSub;
    }

    public String getMediaBanText() {
        return mediaBanText;
    }

    public String getMediaMappingInfo() {
        return mediaMappingInfo;
    }
}
