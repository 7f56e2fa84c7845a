/*
 * Builds ACTION_SEND intents and starts them through the system chooser from the calling activity.
 * Each chooser uses the same fixed title. The text shares read the download model and the app name
 * from the UserModel singleton. The image share passes a content URI from the app's FileProvider.
 * A separate method relays a WeChat SDK authorization result to a small listener interface, and no
 * state is kept between calls.
 */
package com.velmeria.amj.engine;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.velmeria.amj.bean.DownloadAppModel;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.io.File;
import java.util.Map;

import standin.social.WechatSdk;

/**
 * Shares the app through the system share sheet: its download text and link, or an image file.
 */
public class ShareEngine {

    /**
     * Shares plain text. Without a download model in UserModel the text is the app name alone.
     * Otherwise it is the download content and the web URL joined by one space, e.g. content "Get
     * it" and URL u give "Get it u".
     */
    public static void shareText(Activity activity) {
        DownloadAppModel model = UserModel.getInstance().downloadAppModel;
        String text = UserModel.getInstance().getAppName();
        if (model != null) {
            text = model.getDownloadContent() + " " + model.getDownloadWebUrl();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    /** Shares a media: its name, then the app's download text and link. */
    public static void shareMedia(Activity activity, AmjDetailBean bean) {
        DownloadAppModel model = UserModel.getInstance().downloadAppModel;
        // A null bean gives an empty prefix, so the result matches shareText. Otherwise the name
        // in 《》 and a space lead the text in either branch.
        String text = (bean == null ? "" : "《" + bean.getName() + "》 ") + UserModel.getInstance().getAppName();
        if (model != null) {
            text = (bean == null ? "" : "《" + bean.getName() + "》 ") + model.getDownloadContent() + " " + model.getDownloadWebUrl();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * Shares one image file as a content URI rather than a file path.
     */
    public static void shareImage(Activity activity, File image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The authority is the package name plus ".fileprovider", so the file must lie under a
        // path that provider declares, or getUriForFile throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", image));
        // Without this grant the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    /** WeChat sign-in: the user's WeChat profile, or a failure code (see stubs/standin/social) */
    public static void requestWechatAuth(Activity activity, final AuthListener listener) {
        // Both callbacks are relayed as they arrive. On error the listener receives only the
        // numeric code, not the message.
        WechatSdk.authorize(activity, new WechatSdk.AuthCallback() {
            @Override
            public void onComplete(Map<String, String> userInfo) {
                listener.onSuccess(userInfo);
            }

            @Override
            public void onError(int code, String message) {
                listener.onFailure(code);
            }
        });
    }

    /**
     * Receives the result of requestWechatAuth. onSuccess gets the profile map as the SDK gave it,
     * and onFailure gets the SDK's error code.
     */
    public interface AuthListener {
        void onSuccess(Map<String, String> map);

        void onFailure(int code);
    }
}
