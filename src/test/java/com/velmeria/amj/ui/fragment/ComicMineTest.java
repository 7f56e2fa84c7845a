/*
 * Robolectric tests host the white and black comic mine fragments in CoreTestActivity through
 * ComicTestSupport, with the local server running. Each test either signs in or plants a login on
 * the UserModel singleton. It then hosts the fragment, or pauses and resumes it, so the fragment
 * loads the user card, and waits until the nickname appears. The tap helper clicks a view and
 * returns the intent the host activity would start, so the tests can check each destination and
 * its extras. tearDown resets the shared support state before it stops the server.
 */
package com.velmeria.amj.ui.fragment;

import static com.velmeria.amj.ui.ComicTestSupport.comicHome;
import static com.velmeria.amj.ui.ComicTestSupport.host;
import static com.velmeria.amj.ui.ComicTestSupport.signIn;
import static com.velmeria.amj.ui.ComicTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.basic.CoreTestActivity;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.ui.ComicTestSupport;
import com.velmeria.amj.ui.activity.AppSettingActivity_;
import com.velmeria.amj.ui.activity.HistoryMediaActivity_;
import com.velmeria.amj.ui.activity.SearchMediaActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/**
 * The comic mine pages (white and black): the user card from the server, and the entries to
 * login, settings, history, VIP recharge and search.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicMineTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Turns the recharge entry on, which the visibility check in the white test relies on.
        UserModel.getInstance().configVipRecharge = true;
    }

    @After
    public void tearDown() {
        ComicTestSupport.reset();
        TestServer.stop();
    }

    /** The screen a tap on the view opens */
    static Intent tap(ActivityController<CoreTestActivity> controller, View root, int id) {
        root.findViewById(id).performClick();
        // Returns null if the click started nothing, and it consumes the intent it returns.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void whiteMineShowsTheUserAndOpensItsEntries() throws Exception {
        // false picks the white layout, and the black test passes true.
        comicHome(false);
        final MinePagerFragmentWhite4Comic mine = new MinePagerFragmentWhite4Comic_();
        ActivityController<CoreTestActivity> controller = host(mine);
        View root = mine.getView();
        // Before any login, the placeholder nickname shows and the header leads to login.
        assertEquals("登录有惊喜", mine.nicknameText.getText().toString());
        assertEquals(UserLoginWithPasswordActivity_.class.getName(), tap(controller, root, R.id.iv_user_header).getComponent().getClassName());

        // signed in as a VIP: the card comes from the server on the next visit
        signIn("13800000041", true);
        // The login happens after the fragment is shown, so the card only refreshes on the next
        // resume.
        controller.pause().resume();
        // The nickname is shown with a fixed prefix before the name the server returns.
        waitUntil(() -> mine.nicknameText.getText().toString().equals("\uD83C\uDFA9Reader"));
        assertTrue(mine.subtitleText.getText().toString().startsWith("到期时间："));
        assertEquals(View.VISIBLE, mine.vipRechargeView.getVisibility());

        Intent history = tap(controller, root, R.id.tv_media_history);
        assertEquals(HistoryMediaActivity_.class.getName(), history.getComponent().getClassName());
        // The defaults are the opposite of the expected values, so each check proves the extra was
        // set explicitly.
        assertFalse(history.getBooleanExtra("collect", true));
        assertTrue(tap(controller, root, R.id.tv_media_collect).getBooleanExtra("collect", false));
        assertEquals(AppSettingActivity_.class.getName(), tap(controller, root, R.id.tv_app_setting).getComponent().getClassName());
        Intent vip = tap(controller, root, R.id.tv_user_vip);
        assertEquals(VipRechargeActivity_.class.getName(), vip.getComponent().getClassName());
        // The original extra names the entry that opened recharge.
        assertEquals("pager_mine", vip.getStringExtra("original"));
    }

    @Test
    public void aUserWithoutAnAvatarGetsTheSubtitle() throws Exception {
        comicHome(false);
        // signed in through WeChat without a picture: the server keeps no head URL
        HashMap<String, Object> params = UserModel.getInstance().getParamMap();
        params.put("wxUnionId", "union-1");
        params.put("nickName", "Reader");
        params.put("headUrl", "");
        // blockingFirst makes the login synchronous, so the user and token are set before the
        // fragment is hosted.
        BaseResponse<UserBean> user = ApiServiceHolder.getApiService().wechatLogin(params).blockingFirst();
        UserModel.getInstance().userModel = user.getData();
        UserModel.getInstance().setUserToken(user.getData().getToken());
        final MinePagerFragmentWhite4Comic mine = new MinePagerFragmentWhite4Comic_();
        host(mine);
        waitUntil(() -> mine.nicknameText.getText().toString().equals("\uD83C\uDFA9Reader"));
        // Without an avatar, the default subtitle shows instead of an expiry date.
        assertEquals("免广告，超高清，享VIP全家桶", mine.subtitleText.getText().toString());
    }

    @Test
    public void blackMineShowsTheUserAndOpensItsEntries() throws Exception {
        comicHome(true);
        // A non-VIP login, so the VIP description shows its default text.
        signIn("13800000042", false);
        final MinePagerFragmentBlack4Comic mine = new MinePagerFragmentBlack4Comic_();
        ActivityController<CoreTestActivity> controller = host(mine);
        View root = mine.getView();
        waitUntil(() -> mine.tvNickName.getText().toString().equals("\uD83C\uDFA9Reader"));
        assertEquals("免广告，超高清，享VIP全家桶", mine.tvVipDesc.getText().toString());

        // Unlike the white page, the header here opens settings.
        assertEquals(AppSettingActivity_.class.getName(), tap(controller, root, R.id.iv_user_header).getComponent().getClassName());
        Intent search = tap(controller, root, R.id.iv_search_media);
        assertEquals(SearchMediaActivity_.class.getName(), search.getComponent().getClassName());
        // The search is told it is not the white UI.
        assertFalse(search.getBooleanExtra("isWhiteUI", true));
        // a non-VIP asking for customer service is sent to recharge
        Intent vip = tap(controller, root, R.id.tv_customer_service);
        assertEquals("customer_no_vip", vip.getStringExtra("original"));
    }

    @Test
    public void aLoginTheServerNoLongerKnowsIsSignedOut() throws Exception {
        comicHome(false);
        // A planted user with id 77 and a token the server does not know.
        UserBean stale = new UserBean();
        stale.id = 77;
        UserModel.getInstance().userModel = stale;
        UserModel.getInstance().setUserToken("token-gone");
        final MinePagerFragmentWhite4Comic mine = new MinePagerFragmentWhite4Comic_();
        host(mine);
        // Loading the card signs the user out, and the page falls back to the placeholder
        // nickname.
        waitUntil(() -> !UserModel.getInstance().isLogin());
        assertEquals("登录有惊喜", mine.nicknameText.getText().toString());
    }
}
