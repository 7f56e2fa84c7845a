/*
 * Invite settings from the server: an enable switch, the bind dialog title, the invite text, the
 * rule text and the invite count that unlocks membership, each read through a getter.
 */
package com.velmeria.amj.bean;

/**
 * 邀请配置：绑定弹窗标题、邀请文案（%s 为邀请码）
 */
public class InviteUserModel {

    public boolean enable;
    public String bindTitle;
    public String inviteContent;
    /** 邀请规则（%d 为领取会员所需的邀请人数） */
    public String inviteRule;
    /** 领取会员所需的邀请人数 */
    public int activateNumber;

    public boolean isEnable() {
        return enable;
    }

    public String getBindTitle() {
        return bindTitle;
    }

    public String getInviteContent() {
        return inviteContent;
    }

    public String getInviteRule() {
        return inviteRule;
    }

    public int getActivateNumber() {
        return activateNumber;
    }
}
