/*
 * Robolectric tests drive the invite page and the VIP recharge and VIP note pages against a local
 * test server that is started for each test. Each test registers and logs in accounts through the
 * AccountFlows helpers, opens an activity, clicks its views, and waits for the toasts or text that
 * the asynchronous server calls produce. UserModel is a shared singleton, so setUp turns on
 * privacy consent and loads the config first. tearDown clears the fields the tests set and resets
 * the singleton, so no login or config carries over into the next test.
 */
package com.velmeria.amj.ui.activity.user;

import static com.velmeria.amj.ui.activity.user.AccountFlows.click;
import static com.velmeria.amj.ui.activity.user.AccountFlows.loggedIn;
import static com.velmeria.amj.ui.activity.user.AccountFlows.next;
import static com.velmeria.amj.ui.activity.user.AccountFlows.open;
import static com.velmeria.amj.ui.activity.user.AccountFlows.registered;
import static com.velmeria.amj.ui.activity.user.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.bean.DownloadAppModel;
import com.velmeria.amj.global.BaseLocationApplication;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.activity.vip.VipNoteActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteAndVipTest {

    @Before
    public void setUp() throws Exception {
        // Started before anything else, so that every later call in the test has a server to
        // reach.
        TestServer.start();
        // consent given, so the remote config defaults (the invite rules) load as the app loads them
        UserModel.getInstance().setUserPrivacyAgree(true);
        BaseLocationApplication.privacyServiceInit();
        UserModel.getInstance().loadConfig();
    }

    @After
    public void tearDown() {
        // These two fields are set directly by the share test, so they are cleared here by hand
        // before reset().
        UserModel.getInstance().downloadAppModel = null;
        UserModel.getInstance().configShowInvite = false;
        UserModel.getInstance().reset();
        // Consent is withdrawn so that each test starts from its own setUp, and the server is
        // stopped last.
        UserModel.getInstance().setUserPrivacyAgree(false);
        TestServer.stop();
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static UserInviteActivity_ openInvite() {
        // The intent is built from the application context, not from an activity, and open()
        // returns the created activity.
        return open(UserInviteActivity_.class, UserInviteActivity_.newIntentBuilder(RuntimeEnvironment.getApplication()).get());
    }

    @Test
    public void invitePageShowsCopiesAndBindsCodesAndListsInvitedUsers() throws Exception {
        // Two accounts share the password, and the inviter logs in first so that its code can be
        // read.
        registered("13800000021", "secret123", "Inviter");
        registered("13800000022", "secret123", "Friend");
        loggedIn("13800000021", "secret123");
        // The raw code, without the label prefix, is what the clipboard and the bind checks below
        // compare against.
        String inviterCode = UserModel.getInstance().userModel.getInviteCode();
        UserInviteActivity_ page = openInvite();
        assertEquals("我的邀请码：" + inviterCode, text(page, R.id.tv_copy_code));
        click(page, R.id.tv_copy_code);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip holds only the code, while the view shows it after a label.
        assertEquals(inviterCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the friend binds the inviter's code; their own code is refused first
        UserModel.getInstance().reset();
        // reset() has cleared the inviter's session, so this logs in the friend alone.
        loggedIn("13800000022", "secret123");
        page = openInvite();
        click(page, R.id.tv_invite_bind);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_invite_code)).setText(UserModel.getInstance().userModel.getInviteCode());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_input_commit).performClick();
        // Binding goes through the server asynchronously, so the toast is polled for rather than
        // read at once.
        waitFor(() -> "无法绑定自己，快去邀请好友吧~".equals(ShadowToast.getTextOfLatestToast()));
        click(page, R.id.tv_invite_bind);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_invite_code)).setText(inviterCode.toLowerCase());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_input_commit).performClick();
        waitFor(() -> ("绑定成功：" + inviterCode).equals(ShadowToast.getTextOfLatestToast()));
        // The lambda needs an effectively final reference, and page has been reassigned.
        final UserInviteActivity_ friendPage = page;
        waitFor(() -> "已绑定的邀请人：Inviter".equals(text(friendPage, R.id.tv_invite_bind)));

        // the inviter sees the friend, short of the claim target
        UserModel.getInstance().reset();
        loggedIn("13800000021", "secret123");
        final UserInviteActivity_ inviterPage = openInvite();
        // With one bound friend and a target of three, the counter reads 1/3.
        waitFor(() -> "已接受邀请的好友：1/3".equals(text(inviterPage, R.id.tv_invite_refresh)));
        RecyclerView list = inviterPage.findViewById(R.id.rv_invite_user);
        // One list row for the one friend bound above.
        assertEquals(1, list.getAdapter().getItemCount());
        click(inviterPage, R.id.tv_apply_vip);
        waitFor(() -> "未达到要求，请继续努力！".equals(ShadowToast.getTextOfLatestToast()));
        // Claiming below the target grants no VIP.
        assertFalse(UserModel.getInstance().isVip());
    }

    @Test
    public void theShareCardGoesToTheShareSheetAsContentItCanRead() throws Exception {
        registered("13800000023", "secret123", "Sharer");
        loggedIn("13800000023", "secret123");
        // the download card and the invite share, as the remote config turns them on
        DownloadAppModel card = new DownloadAppModel();
        card.enable = true;
        card.downloadTitle = "下载";
        card.downloadContent = "来看剧";
        card.downloadWebUrl = "http://127.0.0.1/app";
        UserModel.getInstance().downloadAppModel = card;
        UserModel.getInstance().configShowInvite = true;
        UserInviteActivity_ page = openInvite();
        click(page, R.id.tv_invite_user);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat).performClick();
        // The share is started wrapped in a chooser, so the real share intent is read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI, not a file path.
        assertEquals("content", image.getScheme());
    }

    @Test
    public void vipNoteShowsItsNotice() {
        // No login is needed to open the recharge page or its note.
        VipRechargeActivity_ recharge = open(VipRechargeActivity_.class,
                VipRechargeActivity_.intentBuilder(RuntimeEnvironment.getApplication()).get());
        click(recharge, R.id.tv_vip_note);
        VipNoteActivity_ page = next(recharge, VipNoteActivity_.class);
        assertEquals("会员须知", text(page, R.id.tv_pager_title));
        assertEquals(recharge.getString(R.string.vip_recharge_note), text(page, R.id.tv_vip_note));
    }

    @Test
    public void vipRechargeListsPlansAndAnOrderEndsUnpaid() throws Exception {
        VipRechargeActivity_ page = open(VipRechargeActivity_.class,
                VipRechargeActivity_.intentBuilder(RuntimeEnvironment.getApplication()).originalText("test").get());
        RecyclerView plans = page.findViewById(R.id.rv_recharge_cost);
        // Three plans are listed, even when signed out.
        assertEquals(3, plans.getAdapter().getItemCount());
        // signed out, paying asks for the login first
        click(page, R.id.tv_pay_alipay);
        // next() checks that the login page was started by the pay tap.
        next(page, UserLoginWithPasswordActivity_.class);

        registered("13800000031", "secret123", "Payer");
        loggedIn("13800000031", "secret123");
        // Reopened after login, so the page is built for the signed-in user.
        page = open(VipRechargeActivity_.class, VipRechargeActivity_.intentBuilder(RuntimeEnvironment.getApplication()).get());
        plans = page.findViewById(R.id.rv_recharge_cost);
        // The list is measured and laid out so that it creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        plans.measure(0, 0);
        plans.layout(0, 0, 1000, 400);
        // Position 2 is the third plan, the yearly one, as the description asserted below shows.
        plans.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("年度会员：365天去除全部广告，￥128", text(page, R.id.tv_desc_cost));
        click(page, R.id.tv_pay_alipay);
        // Payment cannot complete in the test, so only the start of the toast is matched.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("支付未完成"));
        assertFalse(UserModel.getInstance().isVip());
        // the server holds no VIP for the user either
        final boolean[] done = new boolean[1];
        UserModel.getInstance().reRequestConfig(() -> done[0] = true, null);
        waitFor(() -> done[0]);
        assertFalse(UserModel.getInstance().isVip());
        // After the refresh, the page title still shows the not-a-member state.
        assertTrue(text(page, R.id.tv_vip_title).startsWith("未开通会员"));
    }

    @Test
    public void signedOutShareOpensOnlyTheLogin() {
        UserInviteActivity_ page = openInvite();
        // signed out, the page asks for the login as it opens
        assertEquals(UserLoginWithPasswordActivity_.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        click(page, R.id.tv_invite_user);
        next(page, UserLoginWithPasswordActivity_.class);
        // After the tap's login start is taken, nothing else was started and no share dialog
        // opened.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
