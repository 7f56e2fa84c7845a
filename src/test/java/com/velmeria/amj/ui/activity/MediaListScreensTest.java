/*
 * Drives the media list screens under Robolectric against the local test server, which is started
 * before each test and stopped after it. Each test builds a screen from its generated intent
 * builder and waits with MediaScreens.waitFor until the server's page has filled the screen's
 * list. It then checks the title, the item names in server order, and that tapping a row starts
 * the detail activity. The media flag on the UserModel singleton is set before each test and
 * cleared after it. One test stops the server partway through to see how a failed load-more page
 * leaves the offset.
 */
package com.velmeria.amj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.ui.MediaScreens;
import com.velmeria.amj.ui.activity.mj.AmjDetailActivity_;
import com.velmeria.amj.ui.fragment.MediaAdventurePagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The list screens a category or content entry opens, each with the server's items and an item
 * opening its detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MediaListScreensTest {

    @Before
    public void setUp() throws Exception {
        // The server has to be up before any screen is built, because each screen loads its first
        // page from it once it is opened.
        TestServer.start();
        // the media app, as the remote config sets it
        UserModel.getInstance().configShowMedia = true;
    }

    @After
    public void tearDown() {
        // The singleton outlives the test, so the flag is put back to false and later tests start
        // from that default.
        UserModel.getInstance().configShowMedia = false;
        TestServer.stop();
    }

    /**
     * setup() runs create, start and resume, so the screen's views are bound before the caller
     * reads them; the intent carries the screen's parameters.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * List order is kept, so comparing the toString of the result also checks the order the server
     * sent.
     */
    static List<String> names(List<AmjDetailBean> list) {
        List<String> names = new ArrayList<>();
        for (AmjDetailBean bean : list) {
            names.add(bean.getName());
        }
        return names;
    }

    /** A tap on the item opens the media detail page with it */
    static void opensDetail(Activity screen, ViewGroup list, String name) {
        // The click is handled synchronously, so the start is already recorded on the screen's
        // shadow when it is read. If nothing was started, started is null and the next line throws
        // a NullPointerException.
        MediaScreens.row(list, name).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(AmjDetailActivity_.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void categoryContentListsItsItems() throws Exception {
        // a category title of the comment page
        Intent intent = ContentMediaActivity_.createBuilder(RuntimeEnvironment.getApplication())
                .setPagerTitle("热血冒险").setTabTypeParam("1").get();
        final ContentMediaActivity_ screen = open(ContentMediaActivity_.class, intent);
        // The title shows the pager title from the intent wrapped in double quotes.
        assertEquals("\"热血冒险\"", screen.notifyTitleView.getText().toString());
        assertTrue(screen.notifyTitleView.isShown() && screen.backView.isShown());
        // Polls until the first page arrives; reading details before that would see an empty list.
        MediaScreens.waitFor(() -> !screen.details.isEmpty());
        assertEquals("[星河少年, 机械之心, 极地救援, 剑与花, 海底王国]", names(screen.details).toString());
        // This checks the rows actually bound in the RecyclerView, not only the backing list.
        assertTrue(MediaScreens.texts(screen.recyclerView).contains("机械之心"));
        opensDetail(screen, screen.recyclerView, "星河少年");
    }

    @Test
    public void aFailedPageEndsTheLoadingAndIsAskedForAgain() throws Exception {
        Intent intent = ContentMediaActivity_.createBuilder(RuntimeEnvironment.getApplication())
                .setPagerTitle("热血冒险").setTabTypeParam("1").get();
        final ContentMediaActivity_ screen = open(ContentMediaActivity_.class, intent);
        MediaScreens.waitFor(() -> !screen.details.isEmpty());
        SmartRefreshLayout layout = screen.refreshLayout;
        // the next page (offset 12) fails: the footer goes away and the offset stays on the first page
        TestServer.stop();
        // autoLoadMore(0) starts a load-more with no delay, as a scroll to the end would.
        layout.autoLoadMore(0);
        // Runs a second of posted main-looper work, so the failed request's callbacks can reach
        // the screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The failure arrives asynchronously, so the offset is polled until it is back at 0 before
        // it is asserted.
        MediaScreens.waitFor(() -> screen.offset == 0);
        // A further idle lets the layout's finishing work run, so its state has settled to None.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(RefreshState.None, layout.getState());
        assertEquals(0, screen.offset);
        // the next load-more asks for offset 12 again
        TestServer.start();
        // The same load-more again, now answered. The offset moves from 0 to 12, one page past the
        // first.
        layout.autoLoadMore(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(12, screen.offset);
    }

    @Test
    public void singleTypeListShowsItsTitleAndSortedType() throws Exception {
        Intent intent = SingleNaviMediaActivity_.intentBuilder(RuntimeEnvironment.getApplication())
                .title("猜你喜欢").type("电影").sort("search_times").get();
        final SingleNaviMediaActivity_ screen = open(SingleNaviMediaActivity_.class, intent);
        MediaScreens.waitFor(() -> !screen.detailBeans.isEmpty());
        assertEquals("\"猜你喜欢\"", screen.notifyTitleView.getText().toString());
        assertEquals("[午夜列车, 极地救援, 风之少年, 归途]", names(screen.detailBeans).toString());
        // one page, the last: loading more is off
        assertFalse(ThemeDetailActivityTest.loadMoreOn(screen.refreshLayout));
        opensDetail(screen, screen.recyclerView, "风之少年");
    }

    @Test
    public void vipListShowsTheVipMediaOnly() throws Exception {
        final VipMediaActivity_ screen = open(VipMediaActivity_.class, VipMediaActivity_.intent(RuntimeEnvironment.getApplication()).get());
        MediaScreens.waitFor(() -> !screen.adapter.list.isEmpty());
        assertEquals("VIP大会员剧", screen.notifyTitleView.getText().toString());
        // Only these two items come back, so the list holds the VIP media alone.
        assertEquals("[极地救援, 月下茶馆]", names(screen.adapter.list).toString());
        assertFalse(ThemeDetailActivityTest.loadMoreOn(screen.refreshLayout));
        opensDetail(screen, screen.recyclerView, "月下茶馆");
    }

    @Test
    public void highScoreListShowsItsHeaderAndLeadsToTheCategories() throws Exception {
        AdventureMediaActivity_ screen = open(AdventureMediaActivity_.class,
                AdventureMediaActivity_.createIntentBuilder(RuntimeEnvironment.getApplication()).get());
        // The high-score list lives in the activity's first fragment, so its beans, header and
        // list are read from there.
        final MediaAdventurePagerFragment list =
                (MediaAdventurePagerFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // Waits for a full page of 12 beans before checking the first one.
        MediaScreens.waitFor(() -> list.beans.size() == 12);
        assertEquals("\"高分热榜\"", list.headerText.getText().toString());
        assertEquals("星河少年", list.beans.get(0).getName());
        opensDetail(screen, list.recyclerView, "午夜列车");

        // The categories entry sits on the activity's own layout, outside the fragment.
        screen.findViewById(com.comic.cartoon36.R.id.tv_navi_movie).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(NaviMovieActivity_.class.getName(), started.getComponent().getClassName());
    }
}
