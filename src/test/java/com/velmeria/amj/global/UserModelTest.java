/*
 * Drives UserModel against the local TestServer. It registers and signs in an account with the
 * same parameter map and signatures the login screen builds. It then marks the account VIP on the
 * server, reloads through reRequestConfig, and checks that VIP turns ads off. It also checks that
 * the state survives into a newly built UserModel and that reset clears it. The server is started
 * before the test and stopped after it.
 */
package com.velmeria.amj.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velmeria.amj.TestServer;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.utils.EncryptUtils;
import com.velmeria.amj.tzyCommon.utils.SignUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserModelTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        UserModel.getInstance().reset();
        TestServer.stop();
    }

    @Test
    public void serverVipStateReachesTheAppAndItsAds() throws Exception {
        // registered on the server with the app's param map, then signed in as the login screen does
        UserModel model = UserModel.getInstance();
        // The common parameter map carries androidId, which is read back because it is part of
        // both signed strings below.
        HashMap<String, Object> params = model.getParamMap();
        String androidId = (String) params.get("androidId");
        String encrypted = EncryptUtils.encrypt("secret123");
        params.put("userName", "13800000009");
        params.put("password", encrypted);
        params.put("nickName", "Nick");
        params.put("sex", 1);
        params.put("registerType", 0);
        // The register key signs userName, the plain and encrypted passwords, nickName, sex and
        // registerType run together ("Nick" + "1" + "0" gives "Nick10"), then androidId and the
        // package name; the login key below leaves out the three profile fields.
        params.put("key", SignUtils.sign("13800000009secret123" + encrypted + "Nick10" + androidId + "com.comic.cartoon36"));
        assertTrue(ApiServiceHolder.getApiService().registerWithEncryptedPassword(params).blockingFirst().isSuccess());
        params.put("key", SignUtils.encryptSign("13800000009secret123" + encrypted + androidId + "com.comic.cartoon36"));
        BaseResponse<UserBean> user = ApiServiceHolder.getApiService().loginWithEncryptedPassword(params).blockingFirst();
        assertTrue(user.getMsg(), user.isSuccess());
        model.userModel = user.getData();
        model.setUserToken(user.getData().getToken());
        assertTrue(model.isLogin());
        assertTrue(model.isShowAd());

        ApiServer.setVip("13800000009", true);
        final boolean[] done = new boolean[1];
        // reRequestConfig answers asynchronously, so the first callback only raises a flag for the
        // loop below.
        model.reRequestConfig(() -> done[0] = true, null);
        // Polls at most 200 times with a 10 ms sleep (about 2 s), idling the main looper so that
        // posted results are delivered; a timeout does not fail here, the asserts that follow do.
        for (int i = 0; i < 200 && !done[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(model.isVip());
        assertFalse(model.isShowAd());
        // kept across a restart; signing out ends it
        assertTrue(new UserModel().isVip());
        model.reset();
        assertFalse(new UserModel().isLogin());
        // After reset the token reads back as an empty string, not null.
        assertEquals("", model.getUserToken());
    }
}
