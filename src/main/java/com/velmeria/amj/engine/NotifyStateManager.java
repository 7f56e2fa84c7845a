/*
 * Runs one app download on a plain background thread and publishes byte progress on the event bus.
 * showNotify checks the model and the running state, logs the start, sets notifyState to 0 and
 * starts download. download streams the body to the file and ends at 1 on success or at -1 on any
 * error, then sets forceShow in every case. Both flags are volatile because the download thread
 * writes them while other threads read them.
 */
package com.velmeria.amj.engine;

import android.content.Context;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.velmeria.amj.bean.DownloadAppModel;
import com.velmeria.amj.bean.DownloadProgressBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the app that the notify bar recommends (downloadAppModel's URL) and posts its
 * progress as DOWNLOAD_FILE_PROGRESS. notifyState is -1 while idle, 0 while downloading and 1
 * when done; forceShow is set when a download ends, so the bar text is refreshed again.
 */
public class NotifyStateManager {

    public static final NotifyStateManager instance = new NotifyStateManager();

    public volatile boolean forceShow = false;
    public volatile int notifyState = -1;
    public File downloadFile;

    public static NotifyStateManager getInstance() {
        return instance;
    }

    /**
     * Starts the download unless one is running. fromPage is logged; background downloads post
     * progress marked as background, which the screens ignore.
     */
    public void showNotify(Context context, String fromPage, boolean background, boolean force) {
        DownloadAppModel model = UserModel.getInstance().downloadAppModel;
        if (context == null || model == null || TextUtils.isEmpty(model.getDownloadWebUrl())) {
            return;
        }
        // notifyState 0 means a download thread is running, so a call made during a download
        // returns here.
        if (notifyState == 0) {
            return;
        }
        Map<String, String> params = EventTracker.createParams();
        params.put("from_v1", String.valueOf(fromPage));
        EventTracker.track(context, "APP_DOWNLOAD_EVENT", params);
        notifyState = 0;
        forceShow = false;
        File dir = context.getExternalFilesDir(null) == null ? context.getFilesDir() : context.getExternalFilesDir(null);
        // Every download writes to the same fixed file name and replaces the previous file.
        downloadFile = new File(dir, "notify_app.apk");
        new Thread(() -> download(model.getDownloadWebUrl(), downloadFile, background)).start();
    }

    public void download(String url, File target, boolean background) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("download failed: " + response.code());
            }
            // contentLength is -1 when the server sends no length, and that value is posted as the
            // total.
            long total = response.body().contentLength();
            long current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    // A progress event is posted for every buffer read, and each read is at most 8
                    // KB, so a 1 MB file gives at least 128 events.
                    LiveEventBus.get("DOWNLOAD_FILE_PROGRESS", DownloadProgressBean.class)
                            .post(new DownloadProgressBean(total, current, background));
                }
            }
            notifyState = 1;
        } catch (Exception e) {
            notifyState = -1;
            ErrorReporter.report(e);
        } finally {
            // This runs on success and on failure alike, so the bar text is refreshed after every
            // download ends.
            forceShow = true;
        }
    }
}
