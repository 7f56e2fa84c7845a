/*
 * Robolectric tests cover the settings screen and the screens it opens. setUp starts TestServer,
 * registers 13800000011 and logs it in before each test, and tearDown resets UserModel and stops
 * the server. Because setUp registers the same number every time and waits for that screen to
 * finish, each test needs the server to accept it as new. Changes are checked in UserModel and,
 * where it matters, by resetting and logging in again, which shows that the server kept them.
 */
package com.velmeria.amj.ui.activity.user;

import static com.velmeria.amj.ui.activity.user.AccountFlows.click;
import static com.velmeria.amj.ui.activity.user.AccountFlows.loggedIn;
import static com.velmeria.amj.ui.activity.user.AccountFlows.login;
import static com.velmeria.amj.ui.activity.user.AccountFlows.next;
import static com.velmeria.amj.ui.activity.user.AccountFlows.openSettings;
import static com.velmeria.amj.ui.activity.user.AccountFlows.registered;
import static com.velmeria.amj.ui.activity.user.AccountFlows.type;
import static com.velmeria.amj.ui.activity.user.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.global.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        registered("13800000011", "secret123", "Momo");
        loggedIn("13800000011", "secret123");
    }

    @After
    public void tearDown() {
        UserModel.getInstance().reset();
        TestServer.stop();
    }

    static String text(android.app.Activity activity, int id) {
        // Any TextView can be read this way, EditText included; another view type throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheUserAndChangeTheNickname() throws Exception {
        UserSettingActivity_ settings = openSettings();
        assertEquals("Momo", text(settings, R.id.tv_user_name));
        // For an account that is not a VIP, the VIP start field shows a plain-user label.
        assertEquals("普通用户", text(settings, R.id.tv_vip_start));

        click(settings, R.id.tv_change_nickname);
        ChangeNickNameActivity_ screen = next(settings, ChangeNickNameActivity_.class);
        assertEquals("Momo", text(screen, R.id.et_change_nickname));
        // Whitespace-only input disables the confirm button, yet performClick still calls its
        // listener, and the invalid-nickname toast appears.
        AccountFlows.type(screen, R.id.et_change_nickname, "   ");
        assertFalse(screen.findViewById(R.id.bt_confirm_step).isEnabled());
        click(screen, R.id.bt_confirm_step);
        waitFor(() -> "请输入正确的昵称！".equals(ShadowToast.getTextOfLatestToast()));
        AccountFlows.type(screen, R.id.et_change_nickname, "Lulu");
        click(screen, R.id.bt_confirm_step);
        waitFor(screen::isFinishing);
        // The new name is kept in UserModel and shown by a settings screen opened afterwards.
        assertEquals("Lulu", UserModel.getInstance().getNickName());
        assertEquals("Lulu", text(openSettings(), R.id.tv_user_name));
    }

    @Test
    public void aVipSeesTheVipDatesTheServerGives() throws Exception {
        // The account is marked as a VIP on the server, and the login is repeated so that the
        // client receives that state.
        server.ApiServer.setVip("13800000011", true);
        loggedIn("13800000011", "secret123");
        UserSettingActivity_ settings = openSettings();
        // Only the prefixes are checked, since the dates come from the server.
        assertTrue(text(settings, R.id.tv_vip_start).startsWith("开通时间："));
        assertTrue(text(settings, R.id.tv_vip_end).startsWith("到期时间："));
    }

    @Test
    public void changedPasswordWorksAtTheNextLoginAndTheOldOneNoLonger() throws Exception {
        UserSettingActivity_ settings = openSettings();
        click(settings, R.id.tv_change_password);
        ChangePasswordActivity_ screen = next(settings, ChangePasswordActivity_.class);
        // A wrong old password is refused and the screen stays open. Only the old password is
        // typed again, and the new one stays in its field.
        type(screen, R.id.et_user_password, "wrong123");
        type(screen, R.id.et_new_password, "newpass456");
        click(screen, R.id.bt_confirm_step);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        type(screen, R.id.et_user_password, "secret123");
        click(screen, R.id.bt_confirm_step);
        waitFor(screen::isFinishing);
        waitFor(() -> "新密码修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // reset() drops the local login so that the next attempts are answered by the server. The
        // old password is refused there and the new one is accepted.
        UserModel.getInstance().reset();
        login("13800000011", "secret123");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserModel.getInstance().isLogin());
        loggedIn("13800000011", "newpass456");
        assertTrue(UserModel.getInstance().isLogin());
    }

    @Test
    public void bindPhoneMovesTheAccountToTheNewName() throws Exception {
        // a password account is bound already: settings only say so
        UserSettingActivity_ settings = openSettings();
        // Tapping bind phone on an account that already has a password only shows a dialog and
        // starts nothing, so BindPhoneActivity_ is opened directly below.
        click(settings, R.id.tv_bind_phone);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());

        BindPhoneActivity_ screen = AccountFlows.open(BindPhoneActivity_.class, BindPhoneActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // The bind screen opens with the current account number filled in.
        assertEquals("13800000011", text(screen, R.id.et_bind_phone));
        type(screen, R.id.et_bind_phone, "13900000011");
        click(screen, R.id.bt_confirm_step);
        waitFor(screen::isFinishing);
        waitFor(() -> "绑定成功：13900000011".equals(ShadowToast.getTextOfLatestToast()));
        // UserModel's account changes to the new number. After a reset, logging in under that
        // number with the unchanged password succeeds.
        assertEquals("13900000011", UserModel.getInstance().getUserAccount());

        UserModel.getInstance().reset();
        loggedIn("13900000011", "secret123");
        assertTrue(UserModel.getInstance().isLogin());
    }
}
