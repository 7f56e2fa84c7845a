/*
 * Robolectric tests that open each web screen with the intent the app itself builds. They then
 * read what its WebView loaded through the shadow WebView: the last URL, the extra headers, the
 * JavaScript interfaces and the goBack count. setUp starts the local TestServer. tearDown stops it
 * and also clears the consent and the interaction flag that the game host test leaves on the
 * shared UserModel singleton. Link handling is checked by calling the WebViewClient's
 * shouldOverrideUrlLoading directly. Navigation is checked by popping the intents recorded on the
 * shadow activity or the shadow application.
 */
package com.velmeria.amj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.global.BaseLocationApplication;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.fragment.GameWebPagerFragment;
import com.velmeria.amj.ui.view.webview.JieMuWebView;
import com.velmeria.amj.ui.view.webview.NormalWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * The web screens load the page they are given (Robolectric's WebView records it): the plain web
 * page with its links, back, close and JavaScript bridge, the page the bridge opens, the six-room
 * page, the text page and the game host.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Served by TestServer, so every load in these tests goes to the server started in setUp.
     */
    static final String PAGE = "http://127.0.0.1:8080/files/h5/help.html";

    Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // UserModel is a process-wide singleton. Without these resets the consent and flag set by
        // gameHostShowsTheConfiguredGamePage would carry into later tests.
        UserModel.getInstance().setUserPrivacyAgree(false);
        UserModel.getInstance().sShouldHooliganismInteraction = false;
        TestServer.stop();
    }

    /**
     * Uses the generated intent builder, so the extras carry the keys the screen reads. setup()
     * runs create, start and resume, so the first load has already happened when this returns.
     */
    NormalWebViewActivity_ openWebPage(String title, String url) {
        Intent intent = NormalWebViewActivity_.intent(app).withWebTitle(title).withLoadUrl(url).withSecondlyTitle("分享页").get();
        return Robolectric.buildActivity(NormalWebViewActivity_.class, intent).setup().get();
    }

    @Test
    public void webPageLoadsItsUrlAndGoesBackThroughItsHistoryBeforeClosing() {
        NormalWebViewActivity_ activity = openWebPage("帮助", PAGE);
        assertTrue(activity.webView instanceof NormalWebView);
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
        // Each load carries a fixed referer header. The six-room page below is checked for the
        // same header.
        assertEquals("http://m.6.cn", shadowOf(activity.webView).getLastAdditionalHttpHeaders().get("referer"));
        assertEquals("帮助", activity.titleView.getText().toString());

        // The shadow WebView keeps no real history. Setting canGoBack makes onKeyDown take the
        // goBack path, so the key is consumed and the screen stays open.
        shadowOf(activity.webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // a long press on the bar copies the address
        activity.activityBar.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.closeView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharedPageShowsTheSecondTitleAndHandsItsLinksOn() {
        // With this title the screen shows the secondary title from the intent instead of the
        // given one.
        NormalWebViewActivity_ activity = openWebPage("动态分享", PAGE);
        assertEquals("分享页", activity.titleView.getText().toString());
        WebView webView = activity.webView;

        // WeChat pay without WeChat installed: a hint, and the page keeps the link
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepay=1"));
        // The toast is posted to the main looper, so the looper is idled before the toast text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("请安装微信！", ShadowToast.getTextOfLatestToast());
        // Alipay goes to the Alipay app
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://platformapi/startApp?a=1"));
        // getNextStartedActivity pops the recorded intent, so each check reads only what the last
        // link started.
        assertEquals("alipays://platformapi/startApp?a=1", shadowOf(activity).getNextStartedActivity().getDataString());
        // an ordinary link stays in the page
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, PAGE + "?next"));
        // short-video links open in the six-room page, which takes this page's place
        String link = "http://127.0.0.1:8080/minivideo/9001";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent six = shadowOf(activity).getNextStartedActivity();
        assertEquals(SixWebViewActivity_.class.getName(), six.getComponent().getClassName());
        // The target URL travels in the "mLoadUrl" extra, and the calling page finishes itself
        // after handing the link on.
        assertEquals(link, six.getStringExtra("mLoadUrl"));
        assertTrue(activity.isFinishing());

        SixWebViewActivity_ sixPage = Robolectric.buildActivity(SixWebViewActivity_.class, six).setup().get();
        assertEquals(link, shadowOf(sixPage.webView).getLastLoadedUrl());
        assertEquals("http://m.6.cn", shadowOf(sixPage.webView).getLastAdditionalHttpHeaders().get("referer"));
        assertEquals("分享页", sixPage.titleView.getText().toString());
        // its live button opens the six-room home page
        sixPage.findViewById(R.id.iv_home_live).performClick();
        Intent live = shadowOf(sixPage).getNextStartedActivity();
        assertEquals(SixWebViewActivity_.class.getName(), live.getComponent().getClassName());
        // The button sends an empty string here, not null.
        assertEquals("", live.getStringExtra("mLoadUrl"));
    }

    @Test
    public void pageScriptOpensAnotherPageThroughTheBridge() throws Exception {
        NormalWebViewActivity_ activity = openWebPage("帮助", PAGE);
        // The bridge is the object registered under the name "money". Its class is not visible to
        // the test, so its method is looked up and called by reflection.
        Object bridge = shadowOf(activity.webView).getJavascriptInterface("money");
        Method openWebView = bridge.getClass().getMethod("openWebView", String.class, String.class);
        // setAccessible allows the call even when the bridge's class itself is not public.
        openWebView.setAccessible(true);
        // only web addresses are opened, not the app's own files
        openWebView.invoke(bridge, "文件", "file:///data/data/com.comic.cartoon36/shared_prefs/a.xml");
        // The bridge starts screens from the application context, so the shadow application
        // records them. Null means the file address started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        openWebView.invoke(bridge, "活动", PAGE + "?act");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(JieMuWebViewActivity_.class.getName(), intent.getComponent().getClassName());

        JieMuWebViewActivity_ page = Robolectric.buildActivity(JieMuWebViewActivity_.class, intent).setup().get();
        assertTrue(page.mWebView instanceof JieMuWebView);
        assertEquals(PAGE + "?act", shadowOf(page.mWebView).getLastLoadedUrl());
        assertEquals("活动", page.mTitle.getText().toString());
        // the same bridge is on this page too
        assertTrue(shadowOf(page.mWebView).getJavascriptInterface("money") != null);
        shadowOf(page.mWebView).setCanGoBack(true);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page.mWebView).getGoBackInvocations());
    }

    @Test
    public void textPageShowsItsTitleAndText() {
        // Extras are put by raw key here, so the keys must match the names TextActivity_ reads.
        Intent intent = new Intent(app, TextActivity_.class).putExtra("mWebTitle", "说明").putExtra("mLoadText", "第一段。");
        TextActivity_ activity = Robolectric.buildActivity(TextActivity_.class, intent).setup().get();
        assertEquals("说明", activity.titleView.getText().toString());
        assertEquals("第一段。", activity.contentView.getText().toString());
        activity.closeView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameHostShowsTheConfiguredGamePage() {
        // the game page's address comes with the app's config
        UserModel.getInstance().setUserPrivacyAgree(true);
        // Initialisation follows the consent set above. The config request then brings in the
        // model the game URL is read from.
        BaseLocationApplication.privacyServiceInit();
        UserModel.getInstance().reRequestConfig(null, null);
        String url = UserModel.getInstance().jieMuH5Model.getH5Url();

        GameHostActivity_ activity = Robolectric.buildActivity(GameHostActivity_.class).setup().get();
        // Idling lets posted work, such as the fragment transaction and the first load, run before
        // the fragment is looked up.
        ShadowLooper.idleMainLooper();
        GameWebPagerFragment game = (GameWebPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        assertEquals(url, shadowOf(game.webView).getLastLoadedUrl());
        // inside the game host the status-bar space is not kept
        assertEquals(View.GONE, game.placeholderView2.getVisibility());
        // Opening the game host sets this shared flag, which is why tearDown clears it.
        assertTrue(UserModel.getInstance().sShouldHooliganismInteraction);
    }
}
