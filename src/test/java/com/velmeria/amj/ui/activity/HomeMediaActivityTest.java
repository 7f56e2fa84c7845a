/*
 * Exercises the home screen with privacy consent already stored, against the local test server.
 * Each test opens the screen through openHome, which keeps the ActivityController so tearDown can
 * end its lifecycle before resetting user, notice and consent state in the UserModel singleton.
 * signIn registers and logs in through the real API service so the drawer shows the server's user,
 * and waitFor polls a condition while draining the main looper, because network replies arrive on
 * other threads. The tests cover the drawer's user and VIP state, the signed-out card and its menu
 * targets, and how a configured notice appears in the bar and as a dialog.
 */
package com.velmeria.amj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.bean.NotifyAppModel;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.ApiService;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.utils.EncryptUtils;
import com.velmeria.amj.tzyCommon.utils.SignUtils;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * The home screen with consent stored: its drawer menu and the notify check at start.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMediaActivityTest {

    /**
     * Set by openHome; each test has to call openHome, since tearDown uses it.
     */
    ActivityController<HomeMediaActivity_> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        UserModel.getInstance().setUserPrivacyAgree(true);
    }

    @After
    public void tearDown() {
        // The screen is ended first, then the shared state is reset so the next test starts signed
        // out, without a notice and without consent.
        controller.pause().stop().destroy();
        UserModel.getInstance().reset();
        UserModel.getInstance().notifyAppModel = null;
        UserModel.getInstance().setUserPrivacyAgree(false);
        TestServer.stop();
    }

    HomeMediaActivity_ openHome() {
        // setup() takes the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(HomeMediaActivity_.class,
                HomeMediaActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        return controller.get();
    }

    /** Registers on the server, then signs in as UserLoginWithPasswordActivity does */
    static void signIn(String account, String password) {
        ApiService api = ApiServiceHolder.getApiService();
        // The common request fields; their androidId joined with the package string forms the
        // device part of both signatures.
        HashMap<String, Object> params = UserModel.getInstance().getParamMap();
        String device = params.get("androidId") + "com.comic.cartoon36";
        String encrypted = EncryptUtils.encrypt(password);
        params.put("userName", account);
        params.put("password", encrypted);
        params.put("nickName", "Nick");
        params.put("sex", 1);
        params.put("registerType", 0);
        // The registration key signs account, plain password, encrypted password, then "Nick10",
        // which is the nickname, sex 1 and register type 0 as put above, then the device.
        params.put("key", SignUtils.sign(account + password + encrypted + "Nick10" + device));
        assertTrue(api.registerWithEncryptedPassword(params).blockingFirst().isSuccess());
        // Login signs account, both passwords and device, without the nickname fields, and
        // replaces the key in the same map.
        params.put("key", SignUtils.encryptSign(account + password + encrypted + device));
        UserBean user = api.loginWithEncryptedPassword(params).blockingFirst().getData();
        // The screen reads user and token from UserModel when it opens, so signIn has to come
        // before openHome.
        UserModel.getInstance().userModel = user;
        UserModel.getInstance().setUserToken(user.getToken());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds, each draining the main looper so
        // callbacks posted from network threads run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition never came true within the rounds.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void drawerMenuShowsTheUserAndVipStateFromTheServer() throws Exception {
        signIn("13800000009", "secret123");
        // VIP is granted on the server after login, so the VIP state has to come from the server's
        // reply while the screen is open; the badge still shows "普通用户" at first.
        ApiServer.setVip("13800000009", true);
        HomeMediaActivity_ home = openHome();
        assertEquals("普通用户", home.vipBadgeView.getText().toString());

        home.findViewById(R.id.iv_mine_menu).performClick();
        // Robolectric draws no frames: the drawer slides on computeScroll, as each frame's draw does
        for (int frame = 0; frame < 40; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            home.drawerLayout.computeScroll();
        }
        waitFor(() -> home.vipBadgeView.getText().toString().startsWith("VIP会员"));

        assertTrue(home.drawerLayout.isDrawerOpen(home.drawerMenuView));
        assertEquals("Nick", home.nicknameText.getText().toString());
        assertTrue(UserModel.getInstance().isVip());

        // the menu's VIP entry leads a VIP to the VIP media list
        home.vipRechargeMenuItem.performClick();
        // A VIP reaches VipMediaActivity_ here, whereas the signed-out test shows the same entry
        // leading to VipRechargeActivity_.
        assertEquals(VipMediaActivity_.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutCardAsksToLogIn() {
        HomeMediaActivity_ home = openHome();
        assertEquals("登录有惊喜", home.nicknameText.getText().toString());
        // Signed out, the card shows "登录有惊喜" and hides the invite code.
        assertEquals(View.GONE, home.inviteCodeView.getVisibility());

        // and the menu's VIP entry to recharge
        home.vipRechargeMenuItem.performClick();
        assertEquals(VipRechargeActivity_.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the short-video entry opens the short videos
        home.liveMenuView.performClick();
        assertEquals(SixVideoActivity_.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configuredNoticeShowsInTheBarAndAsADialogAtStart() {
        NotifyAppModel notice = new NotifyAppModel();
        // notifyDialog asks for the notice to be shown as a dialog at start as well as in the bar.
        notice.notifyDialog = true;
        notice.notifyTitle = "公告";
        notice.notifyContent = "新版本\n上线";
        notice.confirmText = "知道了";
        UserModel.getInstance().notifyAppModel = notice;

        HomeMediaActivity_ home = openHome();
        assertEquals(View.VISIBLE, home.notifyBar.getVisibility());
        // The bar shows the content on one line, its newline turned into a space, while the dialog
        // keeps the newline.
        assertEquals("新版本 上线", home.notifyContentView.getText().toString());

        // Two seconds of looper time let the start-up dialog be shown before it is looked up.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog dialog = StartTest.shownDialogWith(R.id.tv_dialog_content);
        assertEquals("新版本\n上线", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        // Showing the dialog sets the force flag in UserModel.
        assertTrue(UserModel.getInstance().sIsForceShowNotifyDialog);

        // without notifyDialog the notice stays in the bar
        dialog.dismiss();
        notice.notifyDialog = false;
        // The check is run again directly with notifyDialog off, and this time no dialog is found.
        home.checkNotifyDialog();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(StartTest.shownDialogWith(R.id.tv_dialog_content) != null);
    }

    @Test
    public void forcedNoticeStaysOpenOnBack() {
        NotifyAppModel notice = new NotifyAppModel();
        // notifyForce is set without notifyDialog.
        notice.notifyForce = true;
        notice.notifyTitle = "更新";
        notice.notifyContent = "请更新到新版本";
        notice.confirmText = "更新";
        UserModel.getInstance().notifyAppModel = notice;

        // without notifyDialog the notice waits in the bar, whose 查看 opens it
        HomeMediaActivity_ home = openHome();
        home.notifyBar.performClick();
        Dialog dialog = StartTest.shownDialogWith(R.id.tv_dialog_content);
        // Back on a forced notice leaves it open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
