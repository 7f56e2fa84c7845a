/*
 * Server-driven notification content: flags for force, dialog and download-on-confirm, plus the
 * title, text, icon and two button labels. Every field has a plain getter and stays false or null
 * until set.
 */
package com.velmeria.amj.bean;

/**
 * 通知栏与通知弹窗的内容；download 为真时确认即下载
 */
public class NotifyAppModel {

    public boolean download;
    public boolean notifyForce;
    public boolean notifyDialog;
    public String notifyTitle;
    public String notifyContent;
    public String notifyIcon;
    /**
     * Labels for the dialog's cancel and confirm buttons.
     */
    public String cancelText;
    public String confirmText;

    public boolean isDownload() {
        return download;
    }

    public boolean isNotifyForce() {
        return notifyForce;
    }

    public boolean isNotifyDialog() {
        return notifyDialog;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public String getNotifyIcon() {
        return notifyIcon;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }
}
