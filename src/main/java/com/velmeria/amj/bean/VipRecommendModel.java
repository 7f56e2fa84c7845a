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
    /** 会员专属通道的说明 */
    public String vipNote;
    /** 搜索联想上方的会员提示 */
    public String searchHint;
    /** 搜索后的会员引导：没有结果时、有结果时（%s 为《关键词》），没有结果时的副标题 */
    public String searchRecommend;
    public String searchForce;
    public String searchSub;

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
}
