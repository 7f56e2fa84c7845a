/*
 * Renders a view into an ARGB bitmap the size of the view and writes it as a PNG under a
 * time-stamped name. Any failure is sent to ErrorReporter instead of being thrown, and null is
 * returned. The shared instance holds no state.
 */
package com.velmeria.amj.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves what a view shows as a PNG in the app's pictures folder and returns the file, or null.
 */
public class ImageSaver {

    public static final ImageSaver instance = new ImageSaver();

    public static ImageSaver getInstance() {
        return instance;
    }

    /** showToast tells the user where the picture went. */
    public File saveViewImage(Activity activity, View view, boolean showToast) {
        try {
            // createBitmap rejects a zero size, so a view not yet laid out (width 0) becomes a 1x1
            // image instead of throwing.
            int width = Math.max(1, view.getWidth());
            int height = Math.max(1, view.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // getExternalFilesDir returns null when shared storage is unavailable, and the app's
            // internal files folder is used then.
            File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = activity.getFilesDir();
            }
            File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (showToast) {
                ToastUtils.showShortToast("图片已保存：" + file.getAbsolutePath());
            }
            return file;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
