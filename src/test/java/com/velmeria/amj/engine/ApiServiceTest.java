/*
 * Robolectric tests that drive the app's ApiService against the in-process test server on
 * loopback. setUp starts the server with empty state and takes the service from ApiServiceHolder,
 * and tearDown stops the server. Helpers build the device params that request keys cover and sign
 * register and login requests the way the app does. The tests check registration and login,
 * refusal of a wrong password or an altered key, the error a stopped server produces, paged
 * keyword search, detail with episodes and a play URL, and that ApiServiceHolder.request calls
 * back on the main looper.
 */
package com.velmeria.amj.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.velmeria.amj.TestServer;
import com.velmeria.amj.bean.ConvertM3u8Bean;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.ErrorConverter;
import com.velmeria.amj.tzyCommon.utils.EncryptUtils;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.SignUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    ApiService api;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        api = ApiServiceHolder.getApiService();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** The device fields the request key covers, as the app's param map carries them */
    HashMap<String, Object> params() {
        HashMap<String, Object> params = new HashMap<>();
        // These are fixed values, so the keys built below can repeat them in their signed strings.
        params.put("androidId", "android-1");
        params.put("packageName", "com.comic.cartoon36");
        return params;
    }

    /** Signed as UserLoginWithPasswordActivity signs it */
    HashMap<String, Object> login(String account, String password) {
        HashMap<String, Object> params = params();
        String encrypted = EncryptUtils.encrypt(password);
        params.put("userName", account);
        params.put("password", encrypted);
        // The signed string joins the account, the plain password, the encrypted password,
        // androidId and the package name in that order. Changing any of them after signing leaves
        // the key out of step with the params.
        params.put("key", SignUtils.encryptSign(account + password + encrypted + "android-1" + "com.comic.cartoon36"));
        return params;
    }

    void register(String account, String password) {
        HashMap<String, Object> params = params();
        String encrypted = EncryptUtils.encrypt(password);
        params.put("userName", account);
        params.put("password", encrypted);
        params.put("nickName", "Nick");
        params.put("sex", 1);
        params.put("registerType", 0);
        // This is signed with SignUtils.sign, where login uses encryptSign. The int 1 and the
        // string "0" join as text, so the middle of the string reads Nick10.
        params.put("key", SignUtils.sign(account + password + encrypted + "Nick" + 1 + "0" + "android-1" + "com.comic.cartoon36"));
        BaseResponse<UserBean> registered = api.registerWithEncryptedPassword(params).blockingFirst();
        assertTrue(registered.getMsg(), registered.isSuccess());
        // A new registration must come back with a positive id.
        assertTrue(registered.getData().getId() > 0);
    }

    @Test
    public void registerThenLogInWithThePassword() {
        register("13800000001", "secret123");

        BaseResponse<UserBean> login = api.loginWithEncryptedPassword(login("13800000001", "secret123")).blockingFirst();
        assertTrue(login.getMsg(), login.isSuccess());
        assertEquals("Nick", login.getData().getNickName());

        HashMap<String, Object> params = params();
        params.put("token", login.getData().getToken());
        // The token from login is the only credential passed, and getUserInfo must still return
        // the right account.
        assertEquals("13800000001", api.getUserInfo(params).blockingFirst().getData().getUserName());
    }

    @Test
    public void wrongPasswordOrKeyIsRefused() {
        register("13800000002", "secret123");

        BaseResponse<UserBean> wrong = api.loginWithEncryptedPassword(login("13800000002", "secret124")).blockingFirst();
        assertFalse(wrong.isSuccess());
        // The server answers a wrong password with a failure and exactly this message.
        assertEquals("密码错误", wrong.getMsg());

        HashMap<String, Object> tampered = login("13800000002", "secret123");
        // androidId changes after the key was built, so the key no longer matches the params and
        // login must fail even with the right password.
        tampered.put("androidId", "another-device");
        assertFalse(api.loginWithEncryptedPassword(tampered).blockingFirst().isSuccess());
    }

    @Test
    public void failedCallReachesOnErrorAsTheConvertersError() {
        // With the server stopped, the call cannot connect.
        TestServer.stop();
        List<Throwable> errors = new ArrayList<>();
        api.loginWithPlainPassword(params())
                .compose(SchedulerUtils.<BaseResponse<UserBean>>errorResumeTransformer())
                .subscribe(response -> { }, errors::add);
        // The transformer must turn the connection failure into an ErrorConverter.ApiException
        // with code -1 and the network-failure message. The first error is cast without a check,
        // so any other error type fails the test here.
        ErrorConverter.ApiException error = (ErrorConverter.ApiException) errors.get(0);
        assertEquals(-1, error.code);
        assertEquals("网络连接失败，请检查网络", error.getMessage());
    }

    @Test
    public void keywordSearchReturnsMatchingItemsPageByPage() {
        HashMap<String, Object> params = params();
        params.put("keyword", "少年");
        params.put("pageSize", 2);
        params.put("pageNum", 1);
        AmjDetailListBean first = api.searchAmj(params).blockingFirst().getData();
        // The second page number is taken from the first response rather than set to 2.
        params.put("pageNum", first.getNextPage());
        AmjDetailListBean second = api.searchAmj(params).blockingFirst().getData();

        // Four matches at two per page make two pages, and the second must be the last.
        assertEquals(4, first.getTotal());
        assertFalse(first.isFaker());
        List<AmjDetailBean> all = new ArrayList<>(first.getList());
        all.addAll(second.getList());
        assertEquals(4, all.size());
        for (AmjDetailBean item : all) {
            // An item counts as a match if the keyword appears anywhere in its name, alias,
            // starring or tag joined together.
            assertTrue(item.getName(), (item.getName() + item.getAlias() + item.getStarring() + item.getTag()).contains("少年"));
        }
        // The two pages must not start with the same item.
        assertNotEquals(first.getList().get(0).getId(), second.getList().get(0).getId());
        assertTrue(second.isLastPage());
    }

    @Test
    public void detailReturnsEpisodesAndAPlayUrl() {
        HashMap<String, Object> params = params();
        params.put("movieId", 6);
        params.put("withEpisodes", true);
        AmjDetailBean detail = api.getMediaDetail(params).blockingFirst().getData();
        assertEquals("山城往事", detail.getName());
        assertEquals(3, detail.getEpisodes().size());

        params.put("episodeId", detail.getEpisodes().get(0).getId());
        ConvertM3u8Bean play = api.getPlayUrl(params).blockingFirst().getData();
        // The server picks a free port on each run, hence the \d+ in the pattern; the rest of the
        // path is fixed.
        assertTrue(play.getFinalPlayUrl(), play.getFinalPlayUrl().matches("http://127.0.0.1:\\d+/files/video/6/601\\.m3u8"));
    }

    @Test
    public void listRequestCallsBackOnTheMainThread() throws Exception {
        HashMap<String, Object> params = params();
        params.put("type", 100);
        List<BaseResponse<AmjDetailListBean>> results = new ArrayList<>();
        ApiServiceHolder.request(params, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> response) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                results.add(response);
            }

            @Override
            public void onError(Throwable e) {
                // Any error fails the test through an AssertionError.
                throw new AssertionError(e);
            }

            @Override
            public void onComplete() {
            }
        });
        // Polls up to 100 times, 50 ms apart (about 5 s in all), idling the main looper each time
        // so the callback posted there can run.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing arrived in time, get(0) throws and the test fails.
        List<AmjDetailBean> comics = results.get(0).getData().getList();
        assertEquals(3, comics.size());
        for (AmjDetailBean comic : comics) {
            // Type 100 was asked for, and each of the three returned items must carry it.
            assertEquals(100, comic.getType());
        }
    }
}
