/*
 * Receives the storage permission answer and shows the notification through NotifyStateManager
 * whether permission was granted or refused.
 */
package com.velmeria.amj.basic;

import android.text.TextUtils;

import com.velmeria.amj.engine.NotifyStateManager;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;

import io.reactivex.functions.Consumer;

public class PermissionResultConsumer implements Consumer<Boolean> {
    public final NotifyDownloadCallback owner;

    public PermissionResultConsumer(NotifyDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Boolean granted) {
        try {
            // The source label is the callback's text, or the activity's page name when that text
            // is null or empty; exceptions are reported rather than passed to the stream.
            NotifyStateManager.getInstance()
                    .showNotify(
                            this.owner.activity.currentActivity,
                            TextUtils.isEmpty(this.owner.text) ? this.owner.activity.pageName : this.owner.text,
                            false,
                            false
                    );
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
