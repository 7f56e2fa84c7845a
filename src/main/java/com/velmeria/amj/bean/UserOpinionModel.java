/*
 * Feedback form state: seven nullable strings, each with a plain getter and setter and no checks,
 * so any field the user leaves untouched stays null.
 */
package com.velmeria.amj.bean;

/**
 * 用户反馈：页面名与各输入项
 */
public class UserOpinionModel {

    public String pagerName;
    /**
     * opinion and contact are free text; nothing here limits their length or format.
     */
    public String opinion;
    public String contact;
    /**
     * install, function, media and together hold the answers from the form's other inputs as plain
     * text.
     */
    public String install;
    public String function;
    public String media;
    public String together;

    public String getPagerName() {
        return pagerName;
    }

    public void setPagerName(String pagerName) {
        this.pagerName = pagerName;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getInstall() {
        return install;
    }

    public void setInstall(String install) {
        this.install = install;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getTogether() {
        return together;
    }

    public void setTogether(String together) {
        this.together = together;
    }
}
