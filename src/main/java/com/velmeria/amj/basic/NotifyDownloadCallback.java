/*
 * Listener for the notify-app dialog: confirming a downloadable item requests storage write
 * permission and passes the answer to PermissionResultConsumer, while cancel does nothing. The
 * text field carries the page the dialog was opened from.
 */
package com.velmeria.amj.basic;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velmeria.amj.bean.NotifyAppModel;
import com.velmeria.amj.engine.AppDialogs;

public class NotifyDownloadCallback implements AppDialogs.NotifyListener {
    public final BaseActivity activity;
    public final String text;

    public NotifyDownloadCallback(BaseActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onConfirm(NotifyAppModel notifyAppModel) {
        // Items that are not downloads are confirmed with no further action.
        if (notifyAppModel.isDownload()) {
            new RxPermissions(activity.currentActivity)
                    .request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new PermissionResultConsumer(this));
        }
    }

    @Override
    public void onCancel(NotifyAppModel notifyAppModel) {

    }
}
