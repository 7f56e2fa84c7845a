/*
 * Stand-in for the WeChat SDK (sign-in through WeChat), a sign-in service that is not rebuilt:
 * WeChat is never installed here, so every sign-in request fails at once with "not installed".
 * See README, Stand-ins.
 */
package standin.social;

import android.app.Activity;

import java.util.Map;

public class WechatSdk {

    public static final int ERROR_NOT_INSTALLED = -2;

    public interface AuthCallback {
        void onComplete(Map<String, String> userInfo);

        void onError(int code, String message);
    }

    /** Asks WeChat for the user's profile (name, unionid, openid, iconurl, gender). */
    public static void authorize(Activity activity, AuthCallback callback) {
        // Fails at once on the caller's thread, before authorize returns, unlike the real SDK.
        callback.onError(ERROR_NOT_INSTALLED, "未安装微信");
    }
}
