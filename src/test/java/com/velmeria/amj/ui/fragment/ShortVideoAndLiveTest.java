/*
 * Robolectric tests of the short-video pager and the live tab of the six-room pager, run against a
 * TestServer, with UserModel reset and the privacy agreement turned off after each test.
 * openShortVideos builds SixVideoActivity, takes its pager fragment from the container, and waits
 * until three entries are listed and the adapter plays position 0. played reads the URL last
 * loaded into the web view of the holder at a position, and that URL is how playback is checked. A
 * page that is left is seen as its web view loading about:blank. The signed-in test expects a
 * video instead of an ad in the third place.
 */
package com.velmeria.amj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.adapter.VideoPagerAdapter;
import com.velmeria.amj.global.CoreAppTest;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.ChannelScreens;
import com.velmeria.amj.ui.activity.SixVideoActivity_;
import com.velmeria.amj.ui.activity.SixWebViewActivity_;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The short videos, one a page, as the server stand-in gives them (three a page, signed with the
 * caller's key), with a draw ad in every second place after the first for users who see ads; and
 * the live tab of the six-room pager.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoAndLiveTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Reset because signIn changes the shared user state.
        UserModel.getInstance().reset();
        UserModel.getInstance().setUserPrivacyAgree(false);
        TestServer.stop();
    }

    SixVideoPagerFragment openShortVideos() throws InterruptedException {
        SixVideoActivity_ activity = Robolectric.buildActivity(SixVideoActivity_.class, new Intent(app, SixVideoActivity_.class)).setup().get();
        ShadowLooper.idleMainLooper();
        SixVideoPagerFragment page = (SixVideoPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        // Ready once the first server page's three entries are listed and position 0 is the one
        // playing.
        ChannelScreens.waitFor(() -> page.videoList.size() == 3 && page.adapter.playingPosition == 0);
        return page;
    }

    String played(SixVideoPagerFragment page, int position) {
        // findHolder gives the holder showing a position; its web view's last loaded URL tells
        // which video plays there.
        VideoPagerAdapter.VideoViewHolder holder = page.adapter.findHolder(position);
        return shadowOf(holder.webView).getLastLoadedUrl();
    }

    @Test
    public void shortVideosShowOnePerPagePlayTheCurrentOneAndLoadMoreOnPaging() throws Exception {
        SixVideoPagerFragment page = openShortVideos();
        assertEquals("猫咪学做饭", page.videoList.get(0).title);
        assertEquals("一分钟看懂星河少年", page.videoList.get(1).title);
        // the third place is a draw ad, shown in its page
        assertNotNull(page.videoList.get(2).ad);
        // The URL is the failure message; the first video's page ends in 9001.html.
        assertTrue(played(page, 0), played(page, 0).endsWith("/files/h5/short/9001.html"));
        assertTrue(ChannelScreens.texts(page.recyclerView).contains("猫咪学做饭"));

        // The first page's web view is kept, so the test can check it is stopped after the scroll.
        WebView first = page.adapter.playingHolder.webView;
        page.recyclerView.smoothScrollToPosition(1);
        // Advances the looper up to 100 times by 50 ms until the adapter reports position 1 as
        // playing.
        for (int i = 0; i < 100 && page.adapter.playingPosition != 1; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, page.adapter.playingPosition);
        assertTrue(played(page, 1), played(page, 1).endsWith("/files/h5/short/9002.html"));
        // the page left stops playing
        assertEquals("about:blank", shadowOf(first).getLastLoadedUrl());
        // a page change asks for the server's next page
        ChannelScreens.waitFor(() -> page.videoList.size() == 6);
        // Index 3 is the first entry after the first page's two videos and one ad.
        assertEquals("山城夜景", page.videoList.get(3).title);
    }

    @Test
    public void vipUsersGetTheVideosWithoutAds() throws Exception {
        // Signed in with true, the user gets a video in the third place instead of an ad.
        CoreAppTest.signIn(true);
        SixVideoPagerFragment page = openShortVideos();
        // Without the ad, the third place holds the server's third video.
        assertEquals("冰原上的日出", page.videoList.get(2).title);
        assertNull(page.videoList.get(2).ad);
    }

    @Test
    public void livePagerOpensOnTheVideosAndItsLiveTabLoadsTheLivePage() throws Exception {
        // the home's live tab, which the config shows
        SixPagerFragment pager = (SixPagerFragment) ChannelScreens.openHomeTab("直播");
        // The pager opens on index 1, the videos, not on the live tab at index 0.
        assertEquals(1, pager.viewPager.getCurrentItem());

        SixLivePagerFragment live = (SixLivePagerFragment) pager.fragments.get(0);
        // The live web view was given an empty URL together with a Referer header, which the next
        // line checks.
        assertEquals("", shadowOf(live.webView).getLastLoadedUrl());
        assertEquals("http://m.6.cn", shadowOf(live.webView).getLastAdditionalHttpHeaders().get("Referer"));

        CommonNavigator navigator = (CommonNavigator) pager.magicIndicator.getNavigator();
        // Title views sit in the navigator's container in tab order: live, videos, search.
        ClipPagerTitleView liveTab = (ClipPagerTitleView) navigator.titleContainer.getChildAt(0);
        assertEquals("直播", liveTab.text);
        assertEquals("美女视频", ((ClipPagerTitleView) navigator.titleContainer.getChildAt(1)).text);
        assertEquals("搜索", ((ClipPagerTitleView) navigator.titleContainer.getChildAt(2)).text);
        // the live tab also opens the six-room page
        liveTab.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.viewPager.getCurrentItem());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SixWebViewActivity_.class.getName(), intent.getComponent().getClassName());

        // the live page's button opens it too
        live.getView().findViewById(R.id.iv_home_live).performClick();
        assertEquals(SixWebViewActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The embedded web view stays visible after its button has opened the screen.
        assertEquals(View.VISIBLE, live.webView.getVisibility());
    }
}
