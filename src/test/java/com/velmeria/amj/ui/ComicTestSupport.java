package com.velmeria.amj.ui;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.velmeria.amj.basic.CoreTestActivity;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.utils.EncryptUtils;
import com.velmeria.amj.tzyCommon.utils.SignUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * What the comic tests share: the comic home config, a screen to hold a page, waiting for the
 * server's answers, and a user registered and signed in as the app's screens do it.
 */
public class ComicTestSupport {

    /** The comic home (no media home, no anime module), as the remote config sets it */
    public static void comicHome(boolean black) {
        UserModel.getInstance().configShowMedia = false;
        UserModel.getInstance().configShowAnime = false;
        UserModel.getInstance().configComicBlackTheme = black;
    }

    /**
     * Beyond signing out, this clears the config flags the comic tests set on the shared
     * UserModel, and withdraws consent.
     */
    public static void reset() {
        UserModel.getInstance().reset();
        UserModel.getInstance().configShowMedia = false;
        UserModel.getInstance().configShowAnime = false;
        UserModel.getInstance().configComicBlackTheme = false;
        UserModel.getInstance().configVipRecharge = false;
        UserModel.getInstance().setUserPrivacyAgree(false);
    }

    /** A page in a screen, as a tab of the home pager holds it */
    public static ActivityController<CoreTestActivity> host(Fragment fragment) {
        ActivityController<CoreTestActivity> controller = Robolectric.buildActivity(CoreTestActivity.class).setup();
        // commitNow adds the page synchronously, so its view exists once this returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return controller;
    }

    /** Runs the main thread (and its delayed tasks) until the condition holds; fails after 10 s */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round idles the main looper for 100 ms so delayed tasks run, then sleeps 50 ms. 200
        // rounds give at least 10 s.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // One last check after the final round, failing with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Registers the account on the server, sets its VIP flag there and signs it in */
    public static void signIn(String account, boolean vip) {
        UserModel model = UserModel.getInstance();
        HashMap<String, Object> params = model.getParamMap();
        String androidId = (String) params.get("androidId");
        String encrypted = EncryptUtils.encrypt("secret123");
        params.put("userName", account);
        params.put("password", encrypted);
        params.put("nickName", "Reader");
        params.put("sex", 1);
        params.put("registerType", 0);
        // Signed as registration signs. "Reader10" is the nickname, sex 1 and registerType 0
        // joined as text.
        params.put("key", SignUtils.sign(account + "secret123" + encrypted + "Reader10" + androidId + "com.comic.cartoon36"));
        assertTrue(ApiServiceHolder.getApiService().registerWithEncryptedPassword(params).blockingFirst().isSuccess());
        // The flag is set between register and login, so the account has it before it signs in.
        ApiServer.setVip(account, vip);
        params.put("key", SignUtils.encryptSign(account + "secret123" + encrypted + androidId + "com.comic.cartoon36"));
        BaseResponse<UserBean> user = ApiServiceHolder.getApiService().loginWithEncryptedPassword(params).blockingFirst();
        assertTrue(user.getMsg(), user.isSuccess());
        model.userModel = user.getData();
        model.setUserToken(user.getData().getToken());
    }
}
