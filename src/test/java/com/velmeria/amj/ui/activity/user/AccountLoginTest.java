/*
 * Robolectric tests run the login, register, WeChat and account-removal screens against
 * TestServer, which is started before each test and stopped after it. The screens are driven
 * through the AccountFlows helpers. Outcomes are awaited with waitFor on a toast text or on a
 * screen finishing, since the answers arrive asynchronously. Each test that registers uses account
 * numbers that no other test here registers.
 */
package com.velmeria.amj.ui.activity.user;

import static com.velmeria.amj.ui.activity.user.AccountFlows.click;
import static com.velmeria.amj.ui.activity.user.AccountFlows.login;
import static com.velmeria.amj.ui.activity.user.AccountFlows.loggedIn;
import static com.velmeria.amj.ui.activity.user.AccountFlows.next;
import static com.velmeria.amj.ui.activity.user.AccountFlows.openLogin;
import static com.velmeria.amj.ui.activity.user.AccountFlows.openSettings;
import static com.velmeria.amj.ui.activity.user.AccountFlows.register;
import static com.velmeria.amj.ui.activity.user.AccountFlows.registered;
import static com.velmeria.amj.ui.activity.user.AccountFlows.type;
import static com.velmeria.amj.ui.activity.user.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.view.AnimCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void setUp() throws Exception {
        // The server must be running before any screen submits, because every register and login
        // call goes to it.
        TestServer.start();
    }

    @After
    public void tearDown() {
        // The shared UserModel is reset so that a login made in one test is not seen by the next.
        UserModel.getInstance().reset();
        TestServer.stop();
    }

    @Test
    public void registerFromLoginThenLogIn() throws Exception {
        UserLoginWithPasswordActivity_ loginScreen = openLogin();
        ((AnimCheckBox) loginScreen.findViewById(R.id.cb_agree_privacy)).setChecked(true);
        click(loginScreen, R.id.tv_user_register);
        // The intent is only peeked, because next() below consumes it. request.intent is later
        // passed to receiveResult so that the register screen's result is matched to this request,
        // which was made with code 5889.
        ShadowActivity.IntentForResult request = shadowOf(loginScreen).peekNextStartedActivityForResult();
        assertEquals(5889, request.requestCode);
        UserRegisterWithPasswordActivity_ registerScreen = next(loginScreen, UserRegisterWithPasswordActivity_.class);
        type(registerScreen, R.id.et_user_account, "13800000001");
        type(registerScreen, R.id.et_account_password1, "secret123");
        type(registerScreen, R.id.et_account_password2, "secret123");
        type(registerScreen, R.id.et_nick_name, "Momo");
        click(registerScreen, R.id.bt_confirm_step);
        // A successful registration must both finish the screen and show the success toast, and
        // each is awaited on its own.
        waitFor(registerScreen::isFinishing);
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));

        // the account comes back to the login form
        shadowOf(loginScreen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(registerScreen).getResultIntent());
        assertEquals("13800000001", ((EditText) loginScreen.findViewById(R.id.et_user_account)).getText().toString());
        type(loginScreen, R.id.et_account_password1, "secret123");
        click(loginScreen, R.id.bt_login_local);
        waitFor(loginScreen::isFinishing);
        // The nickname given at registration comes back with the login, and a new account is not a
        // VIP.
        assertTrue(UserModel.getInstance().isLogin());
        assertEquals("Momo", UserModel.getInstance().getNickName());
        assertFalse(UserModel.getInstance().isVip());
    }

    @Test
    public void registerRefusesShortAccountMismatchAndTakenAccount() throws Exception {
        // With every field empty the submit button is disabled.
        UserRegisterWithPasswordActivity_ screen = register("", "", "", "");
        assertFalse(screen.findViewById(R.id.bt_confirm_step).isEnabled());
        // Each refusal is identified by its toast: a 7-digit account, then passwords that differ,
        // then a 5-character password. The last refused screen stays open.
        screen = register("1380000", "secret123", "secret123", "");
        waitFor(() -> "账号不合法".equals(ShadowToast.getTextOfLatestToast()));
        screen = register("13800000002", "secret123", "secret124", "");
        waitFor(() -> "两次输入密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        screen = register("13800000002", "12345", "12345", "");
        waitFor(() -> "密码过于简单，请重置".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // After one successful registration of the same number, a second registration is refused
        // as already taken.
        registered("13800000002", "secret123", "");
        screen = register("13800000002", "secret123", "secret123", "");
        waitFor(() -> "该账号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void wrongPasswordOrUnknownAccountShowsTheServersError() throws Exception {
        registered("13800000003", "secret123", "Momo");
        // A wrong password for a known account and a login for an unknown account each produce
        // their own server message as a toast, and neither leaves the user logged in.
        UserLoginWithPasswordActivity_ screen = login("13800000003", "secret999");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(UserModel.getInstance().isLogin());

        login("13800000099", "secret123");
        waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserModel.getInstance().isLogin());
    }

    @Test
    public void loginNeedsTheAgreementChecked() throws Exception {
        UserLoginWithPasswordActivity_ screen = openLogin();
        type(screen, R.id.et_user_account, "13800000003");
        type(screen, R.id.et_account_password1, "secret123");
        // Without the agreement ticked, the button is still enabled once both fields are filled,
        // so the agreement is checked on submit.
        assertTrue(screen.findViewById(R.id.bt_login_local).isEnabled());
        click(screen, R.id.bt_login_local);
        waitFor(() -> "请先阅读并同意协议".equals(ShadowToast.getTextOfLatestToast()));
        // The agreement line must contain the privacy policy link text.
        assertTrue(((TextView) screen.findViewById(R.id.tv_agree_privacy)).getText().toString().contains("《隐私政策》"));
    }

    @Test
    public void wechatLoginAnswersNotInstalled() throws Exception {
        // configShowWechat is shared state. Its old value is saved and restored in finally so that
        // later tests see it unchanged even when an assertion fails.
        boolean showWechat = UserModel.getInstance().configShowWechat;
        try {
            UserModel.getInstance().configShowWechat = false;
            // When the flag is false the WeChat icon is gone. When it is true the icon shows, and
            // a tap with the agreement ticked ends in the authorization-failure toast with the
            // screen still open and no login.
            assertEquals(View.GONE, openLogin().findViewById(R.id.iv_login_wechat).getVisibility());
            UserModel.getInstance().configShowWechat = true;
            UserLoginWithPasswordActivity_ screen = openLogin();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_login_wechat).getVisibility());
            ((AnimCheckBox) screen.findViewById(R.id.cb_agree_privacy)).setChecked(true);
            click(screen, R.id.iv_login_wechat);
            waitFor(() -> "微信授权获取失败，请使用账号密码登录".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(screen.isFinishing());
            assertFalse(UserModel.getInstance().isLogin());
        } finally {
            UserModel.getInstance().configShowWechat = showWechat;
        }
    }

    @Test
    public void logOutAndLogOffFromUserSettings() throws Exception {
        registered("13800000004", "secret123", "Momo");
        loggedIn("13800000004", "secret123");
        UserSettingActivity_ settings = openSettings();
        // Logging out finishes the settings screen and clears the login state. The test then logs
        // in again to remove the account.
        click(settings, R.id.tv_login_out);
        waitFor(settings::isFinishing);
        assertFalse(UserModel.getInstance().isLogin());

        loggedIn("13800000004", "secret123");
        settings = openSettings();
        click(settings, R.id.tv_account_logoff);
        // The remove entry opens AccountLogoffActivity_. Its submit shows a dialog, and tapping
        // tv_select_2 there sends the request.
        AccountLogoffActivity_ logoff = next(settings, AccountLogoffActivity_.class);
        type(logoff, R.id.et_user_account, "13800000004");
        type(logoff, R.id.et_account_password1, "wrong123");
        click(logoff, R.id.bt_confirm_step);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_2).performClick();
        // A wrong password is refused with the account-or-password error, and the user stays
        // logged in.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserModel.getInstance().isLogin());

        // Only the password is typed again, and the account typed earlier is still in its field.
        type(logoff, R.id.et_account_password1, "secret123");
        click(logoff, R.id.bt_confirm_step);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_2).performClick();
        waitFor(logoff::isFinishing);
        assertFalse(UserModel.getInstance().isLogin());
        // the account is gone
        login("13800000004", "secret123");
        // Logging in with the removed account's old credentials must be answered as an unknown
        // account.
        waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
