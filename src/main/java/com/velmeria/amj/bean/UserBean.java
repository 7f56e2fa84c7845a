/*
 * User profile returned by the login, register and user requests; every field is public with a
 * plain getter and no setter.
 */
package com.velmeria.amj.bean;

/**
 * 用户信息，登录、注册和用户接口返回
 */
public class UserBean {

    /**
     * Numeric user id, kept apart from userName and token.
     */
    public int id;
    /** 登录凭证，之后的请求以 token 参数带上 */
    public String token;
    public String userName;
    public String nickName;
    public String headUrl;
    /** 0 未知，1 男，2 女 */
    public int sex;
    public String wxUnionId;
    /** 我的邀请码 */
    public String inviteCode;
    /** 已绑定的邀请人的邀请码 */
    public String inviteBind;
    /** 已邀请人数 */
    public int inviteNumber;
    /**
     * Whether the user holds VIP; the three strings below give the VIP type and period as text,
     * not as dates.
     */
    public boolean vipHonour;
    public String vipTypeDesc;
    public String vipStartTimeDesc;
    public String vipExpirationTimeDesc;

    public String getHeadUrl() {
        return headUrl;
    }

    public int getId() {
        return id;
    }

    public String getInviteBind() {
        return inviteBind;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getInviteNumber() {
        return inviteNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getVipExpirationTimeDesc() {
        return vipExpirationTimeDesc;
    }

    public String getVipStartTimeDesc() {
        return vipStartTimeDesc;
    }

    public String getVipTypeDesc() {
        return vipTypeDesc;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public boolean isVipHonour() {
        return vipHonour;
    }
}
