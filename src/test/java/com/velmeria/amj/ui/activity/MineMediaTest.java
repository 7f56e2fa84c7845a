/*
 * Tests the mine tab of the media home through MediaTabs. Each test opens the home, switches to
 * MinePagerFragment4Media, and waits for what the server returns for the current user. It then
 * checks the card text and the screen each tapped entry launches. Sign-in and VIP state are set
 * through HomeMediaActivityTest.signIn and ApiServer before the home is opened, so the tab's first
 * load sees them. Teardown closes the home, which also resets the shared UserModel flags, and then
 * stops the server.
 */
package com.velmeria.amj.ui.activity;

import static com.velmeria.amj.ui.activity.MediaTabs.started;
import static com.velmeria.amj.ui.activity.MediaTabs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.bean.InviteUserModel;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.global.AgreementLinks;
import com.velmeria.amj.ui.activity.user.UserInviteActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;
import com.velmeria.amj.ui.fragment.MinePagerFragment4Media;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * The mine tab of the media home: the user card as the server knows the user, and the screens
 * its entries open.
 */
@RunWith(RobolectricTestRunner.class)
public class MineMediaTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        // Ends the activity and resets the UserModel flags before the server goes away.
        MediaTabs.close();
        TestServer.stop();
    }

    static MinePagerFragment4Media openMine() {
        return MediaTabs.tab(MediaTabs.openHome(), MinePagerFragment4Media.class);
    }

    /** Taps the view of the page and gives the screen that the tap started */
    static Intent tap(MinePagerFragment4Media mine, int id) {
        // The first call only clears intents left by earlier taps, so the second call returns just
        // this tap's screen, or null if it opened none.
        started();
        mine.getView().findViewById(id).performClick();
        // Lets any work the click posted to the main looper run before the started screen is read.
        ShadowLooper.idleMainLooper();
        return started();
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void signedOutCardOffersTheLogin() throws Exception {
        final MinePagerFragment4Media mine = openMine();
        // Waits for the signed-out nickname text, which appears once the tab has settled the login
        // state.
        waitUntil(() -> "登录有惊喜".equals(mine.nicknameText.getText().toString()));
        assertEquals("多端同步，内容更全，推荐更精准", mine.subtitleText.getText().toString());
        assertEquals(UserLoginWithPasswordActivity_.class.getName(), screen(tap(mine, R.id.cv_user_card)));
    }

    @Test
    public void signedInCardShowsTheNicknameAndVipStateFromTheServer() throws Exception {
        HomeMediaActivityTest.signIn("13800000021", "secret123");
        // The account is signed in, then marked VIP on the server, so the profile the tab fetches
        // carries an expiry.
        ApiServer.setVip("13800000021", true);
        final MinePagerFragment4Media mine = openMine();
        // The subtitle becomes the expiry line only after the VIP state has come back from the
        // server.
        waitUntil(() -> mine.subtitleText.getText().toString().startsWith("到期时间"));
        assertEquals("\uD83C\uDFA9Nick", mine.nicknameText.getText().toString());
        // The tab's load also writes the VIP flag into the shared UserModel.
        assertTrue(UserModel.getInstance().isVip());
        assertEquals(AppSettingActivity_.class.getName(), screen(tap(mine, R.id.cv_user_card)));
    }

    @Test
    public void aLoginTheServerNoLongerKnowsIsSignedOut() throws Exception {
        HomeMediaActivityTest.signIn("13800000022", "secret123");
        // A token the server did not issue gets the profile request refused. The tab then signs
        // the user out and shows the toast checked below.
        UserModel.getInstance().setUserToken("stale-token");
        final MinePagerFragment4Media mine = openMine();
        waitUntil(() -> !UserModel.getInstance().isLogin());
        waitUntil(() -> "登录有惊喜".equals(mine.nicknameText.getText().toString()));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        // The recharge, live and invite entries read these values, so they are set before the home
        // is opened.
        UserModel.getInstance().configVipRecharge = true;
        UserModel.getInstance().configShowLive = true;
        InviteUserModel invite = new InviteUserModel();
        invite.enable = true;
        invite.bindTitle = "邀请好友送会员";
        UserModel.getInstance().inviteUserModel = invite;
        final MinePagerFragment4Media mine = openMine();
        waitUntil(() -> mine.inviteEntryView.getVisibility() == View.VISIBLE);
        assertEquals("邀请好友送会员", mine.inviteTitleText.getText().toString());
        assertEquals(View.VISIBLE, mine.vipRechargeEntry.getVisibility());

        Intent favourites = tap(mine, R.id.ll_media_collect);
        assertEquals(HistoryMediaActivity_.class.getName(), screen(favourites));
        // Favourites and history both open HistoryMediaActivity_ and differ only in the collect
        // extra. History's read defaults to true, so a missing extra fails the check.
        assertTrue(favourites.getBooleanExtra("collect", false));
        assertTrue(!tap(mine, R.id.ll_media_history).getBooleanExtra("collect", true));
        assertEquals(AppSettingActivity_.class.getName(), screen(tap(mine, R.id.tv_app_setting)));
        assertEquals(UserInviteActivity_.class.getName(), screen(tap(mine, R.id.ll_invite_wechat)));
        // The extra named original records which page sent the user to the VIP screen.
        assertEquals("pager_mine", tap(mine, R.id.tv_user_vip).getStringExtra("original"));
        assertEquals(NaviMovieActivity_.class.getName(), screen(tap(mine, R.id.tv_guess_like)));
        assertEquals(HomeNovelActivity_.class.getName(), screen(tap(mine, R.id.tv_xs_read)));
        assertEquals(SixVideoActivity_.class.getName(), screen(tap(mine, R.id.tv_short_video)));
        // Agreement pages open with the URL from AgreementLinks in mLoadUrl.
        assertEquals(AgreementLinks.getPrivacyPolicyUrl(), tap(mine, R.id.tv_app_privacy).getStringExtra("mLoadUrl"));
        assertEquals(AgreementLinks.getUserAgreementUrl(), tap(mine, R.id.tv_app_user).getStringExtra("mLoadUrl"));

        // the VIP channel sends a user who is not VIP to recharge
        Intent recharge = tap(mine, R.id.tv_customer_vip);
        assertEquals(VipRechargeActivity_.class.getName(), screen(recharge));
        assertEquals("customer_no_vip", recharge.getStringExtra("original"));
        assertEquals("您还不是会员，暂无法使用此通道", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheHistoryAsksFirstAndEmptyListsAreRefused() throws Exception {
        final MinePagerFragment4Media mine = openMine();
        // With no history, the delete tap only shows a toast and opens no dialog.
        tap(mine, R.id.iv_delete_play);
        assertEquals("当前无历史记录", ShadowToast.getTextOfLatestToast());

        // One real item, fetched from the server API with params(1, 1) (page 1, one item), is
        // saved as played.
        AmjDetailBean played = MediaTabs.api().getTopAmjList(MediaTabs.params(1, 1)).blockingFirst().getData().get(0);
        UserModel.getInstance().saveHistoryMovieBean(played);
        // Reloads the tab's list from the saved history, so it now holds the one item.
        mine.refreshHistoryList();
        assertEquals(1, mine.historyList.size());
        tap(mine, R.id.iv_delete_play);
        // A dialog found by its confirm button shows the delete asks first; clicking that button
        // clears both the tab's list and the saved history.
        android.app.Dialog dialog = StartTest.shownDialogWith(R.id.tv_select_2);
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_select_2).performClick();
        assertTrue(mine.historyList.isEmpty());
        assertTrue(UserModel.getInstance().getHistoryMovieBeanList().isEmpty());
    }
}
