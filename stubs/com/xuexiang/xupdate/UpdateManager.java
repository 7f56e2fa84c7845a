/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves: the update
 * prompt. update() shows the new version in a dialog; its update button downloads the file with
 * okhttp into the cache folder xupdate/, showing its progress, and says when it is done or has
 * failed. See README, Stand-ins.
 */
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xuexiang.xupdate.entity.UpdateEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateManager {

    public static final OkHttpClient client = new OkHttpClient();
    /** The last file downloaded, or null. */
    public static volatile File lastDownload;
    /** Percent of the running or last download. */
    public static volatile int progress;

    /** Builder calls under the names the app uses. */
    public static class Builder {

        public final Context context;
        /** Options the app sets under these names; the plain prompt does not depend on them. */
        public boolean DIMY6QmFZs;
        public boolean ETavxc8p9OS;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder DIMY6QmFZs(boolean value) {
            DIMY6QmFZs = value;
            return this;
        }

        public Builder ETavxc8p9OS(boolean value) {
            ETavxc8p9OS = value;
            return this;
        }

        /** Builds the prompt. */
        public UpdateManager build() {
            return new UpdateManager(context);
        }
    }

    public final Context context;
    public final Handler main = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void update(UpdateEntity entity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (entity.versionName == null ? "" : entity.versionName))
                .setMessage(entity.updateContent)
                .setCancelable(!entity.force)
                .setPositiveButton("立即更新", (d, which) -> download(entity));
        if (!entity.force) {
            dialog.setNegativeButton("以后再说", null);
        }
        dialog.show();
    }

    public void download(UpdateEntity entity) {
        String name = Uri.parse(entity.downloadUrl).getLastPathSegment();
        File file = new File(new File(context.getCacheDir(), "xupdate"), name == null ? "update.apk" : name);
        ProgressDialog bar = new ProgressDialog(context);
        bar.setTitle("正在下载");
        bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        bar.setMax(100);
        bar.setCancelable(false);
        bar.show();
        progress = 0;
        client.newCall(new Request.Builder().url(entity.downloadUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(bar::dismiss);
                tell("下载失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    file.getParentFile().mkdirs();
                    long total = r.body().contentLength();
                    long current = 0;
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            if (total > 0) {
                                int percent = (int) (current * 100 / total);
                                progress = percent;
                                main.post(() -> bar.setProgress(percent));
                            }
                        }
                    }
                    progress = 100;
                    lastDownload = file;
                    // The downloaded file is only saved and announced here, unlike XUpdate, which
                    // goes on to install the downloaded APK after a download completes.
                    tell("下载完成：" + file.getPath());
                } catch (IOException e) {
                    tell("下载失败：" + e.getMessage());
                } finally {
                    main.post(bar::dismiss);
                }
            }
        });
    }

    public void tell(String message) {
        main.post(() -> Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show());
    }
}
