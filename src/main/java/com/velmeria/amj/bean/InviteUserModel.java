package com.velmeria.amj.bean;

/**
 * 邀请配置：绑定弹窗标题、邀请文案（%s 为邀请码）
 */
public class InviteUserModel {

    public boolean enable;
    public String bindTitle;
    public String inviteContent;

    public boolean isEnable() {
        return enable;
    }

    public String getBindTitle() {
        return bindTitle;
    }

    public String getInviteContent() {
        return inviteContent;
    }
}
