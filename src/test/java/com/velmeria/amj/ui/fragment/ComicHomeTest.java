/*
 * Robolectric tests of the home activity's comic tab, each run against a TestServer that setUp
 * starts and tearDown stops. Two tests launch the whole HomeMediaActivity through comicTab, which
 * picks the white or black navi variant with comicHome, builds the activity and switches its view
 * pager to the first tab fragment of the wanted type. The other two tests host a single pager
 * fragment with host() and drive it directly. Lists load asynchronously, so every test waits on
 * list sizes before it asserts. Paging and refresh are started by calling SmartRefreshLayout's
 * registered listeners, read by reflection, instead of simulating pulls.
 */
package com.velmeria.amj.ui.fragment;

import static com.velmeria.amj.ui.ComicTestSupport.comicHome;
import static com.velmeria.amj.ui.ComicTestSupport.host;
import static com.velmeria.amj.ui.ComicTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.ui.ComicTestSupport;
import com.velmeria.amj.ui.activity.HomeMediaActivity;
import com.velmeria.amj.ui.activity.HomeMediaActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The comic home (the home screen's comic tab): the white navi page with its free and hot tabs, the
 * black navi page with its category tabs, and their paging against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicHomeTest {

    @Before
    public void setUp() throws Exception {
        // Each test's requests go to this server, and the failure test stops it early to make a
        // request fail.
        TestServer.start();
    }

    @After
    public void tearDown() {
        // Only comicTab sets home, so tests that host a fragment on their own leave it null and
        // skip this block.
        if (home != null) {
            // Takes the activity down through its lifecycle in order before the shared support
            // state is reset and the server stops.
            home.pause().stop().destroy();
            home = null;
        }
        ComicTestSupport.reset();
        TestServer.stop();
    }

    /**
     * Controller for the activity that comicTab starts, kept so tearDown can end its lifecycle.
     */
    ActivityController<HomeMediaActivity_> home;

    /** The comic home started as the app starts it, and its comic tab made the current page */
    <T> T comicTab(boolean black, Class<T> type) {
        // Called before the activity is built, so the tabs made during setup() follow the chosen
        // variant.
        comicHome(black);
        // Set before launch, so the activity starts as it would for a user who has already
        // accepted the privacy terms.
        UserModel.getInstance().setUserPrivacyAgree(true);
        // setup() takes the activity through create, start and resume, so its tab fragments exist
        // once it returns.
        home = Robolectric.buildActivity(HomeMediaActivity_.class,
                HomeMediaActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        HomeMediaActivity activity = home.get();
        // The first fragment that is an instance of type wins; with tabs [A,
        // ComicNaviPagerFragment, B], index 1 is selected and that fragment is returned.
        for (int i = 0; i < activity.tabFragments.size(); i++) {
            if (type.isInstance(activity.tabFragments.get(i))) {
                activity.viewPager.setCurrentItem(i);
                // Runs the main looper's pending tasks so the page change has taken effect before
                // the fragment is handed back.
                ShadowLooper.idleMainLooper();
                return type.cast(activity.tabFragments.get(i));
            }
        }
        // Reached when the chosen variant put no tab of this type into the activity.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * Keeps the beans' order, so a whole list can be compared as one string of the form "[a, b,
     * c]".
     */
    static List<String> names(List<AmjDetailBean> list) {
        List<String> names = new ArrayList<>();
        for (AmjDetailBean bean : list) {
            names.add(bean.getName());
        }
        return names;
    }

    @Test
    public void whiteHomeShowsTheComicsInItsSections() throws Exception {
        final ComicNaviPagerFragment navi = comicTab(false, ComicNaviPagerFragment.class);
        // Waits for both pages and all their lists: two pager fragments, three grid items on each
        // page, and one banner on the free page.
        waitUntil(() -> navi.pagerFragments.size() == 2
                && ((ComicHomePagerFragment2) navi.pagerFragments.get(1)).gridList.size() == 3
                && ((ComicHomePagerFragment) navi.pagerFragments.get(0)).gridItems.size() == 3
                && ((ComicHomePagerFragment) navi.pagerFragments.get(0)).bannerItems.size() == 1);
        // the hot tab opens first: the top list most read first, the second one as its banner
        assertEquals(1, navi.viewPager.getCurrentItem());
        // Index 1 is the hot page, which is also the current item checked above.
        ComicHomePagerFragment2 hot = (ComicHomePagerFragment2) navi.pagerFragments.get(1);
        assertEquals("[猫咪食堂, 剑与花, 少年与海]", names(hot.topList).toString());
        assertEquals("剑与花", hot.headerAdapter.list.get(0).getName());
        assertEquals(3, hot.gridAdapter.getItemCount());
        // the free tab: the comic banner and the comics grid, comics only
        ComicHomePagerFragment free = (ComicHomePagerFragment) navi.pagerFragments.get(0);
        // Only one of the three comics goes into the free page's banner.
        assertEquals("[少年与海]", names(free.bannerItems).toString());
        // Every grid item must carry type 100; an empty grid would pass this loop, which is why
        // the grid size is checked in the wait and again below.
        for (AmjDetailBean comic : free.gridItems) {
            assertEquals(100, comic.getType());
        }
        assertEquals(3, free.gridAdapter.getItemCount());
    }

    @Test
    public void gridPagesOnAndARefreshStartsAgain() throws Exception {
        // Selects the white variant, but no activity is built here; the hot page is hosted on its
        // own.
        comicHome(false);
        final ComicHomePagerFragment2 hot = ComicHomePagerFragment2_.builder().build();
        // A page size of 2 against the server's three comics gives two pages, 2 items and then 1,
        // so the second load reaches the last page.
        hot.pageSize = 2;
        host(hot);
        waitUntil(() -> hot.gridList.size() == 2);
        SmartRefreshLayout layout = hot.refreshLayout;
        // mEnableLoadMore is a private flag of the layout, read by reflection; it is on while
        // further pages may follow.
        assertTrue((Boolean) ReflectionHelpers.getField(layout, "mEnableLoadMore"));

        // pulling up loads the next page after the first
        OnLoadMoreListener loadMore = ReflectionHelpers.getField(layout, "mLoadMoreListener");
        // Calls the registered listener directly, so the load runs without the layout's pull
        // animation.
        loadMore.onLoadMore(layout);
        // Page 2 adds the one remaining comic: 2 + 1 = 3 items.
        waitUntil(() -> hot.gridList.size() == 3);
        assertEquals("[猫咪食堂, 剑与花, 少年与海]", names(hot.gridList).toString());
        // the last page turns loading more off
        assertFalse((Boolean) ReflectionHelpers.getField(layout, "mEnableLoadMore"));

        // pulling down loads page 1 again in place of what was there
        OnRefreshListener refresh = ReflectionHelpers.getField(layout, "mRefreshListener");
        refresh.onRefresh(layout);
        // Dropping back to 2 shows that the refresh replaced the list instead of appending page 1
        // to it.
        waitUntil(() -> hot.gridList.size() == 2);
        assertEquals("[猫咪食堂, 剑与花]", names(hot.gridList).toString());
        // the top list is kept for the rest of the app as well
        assertEquals(names(hot.topList), names(UserModel.getInstance().mTopAmjList));
    }

    @Test
    public void blackHomeTabsSortTheComicsByTheirField() throws Exception {
        final ComicNaviPagerFragment2 navi = comicTab(true, ComicNaviPagerFragment2.class);
        // the recommend tab first, the others sorted by searches, updates and reads
        waitUntil(() -> {
            ComicNaviPagerFragment2 n = navi;
            // Waits for four tabs in the adapter, four fragments in the child manager, and filled
            // lists on the recommend page (position 1) and the search-sorted page (position 0).
            return n.viewPager.getAdapter() != null && n.viewPager.getAdapter().getCount() == 4
                    && n.getChildFragmentManager().getFragments().size() == 4
                    && ((ComicHomePagerFragment3) n.viewPager.getAdapter().instantiateItem(n.viewPager, 1)).gridItems.size() == 3
                    && ((ComicTypePagerFragment) n.viewPager.getAdapter().instantiateItem(n.viewPager, 0)).beans.size() == 3;
        });
        // The recommend tab at index 1 is current, while the search-sorted tab sits before it at
        // index 0.
        assertEquals(1, navi.viewPager.getCurrentItem());
        ComicTypePagerFragment bySearches = (ComicTypePagerFragment) navi.viewPager.getAdapter().instantiateItem(navi.viewPager, 0);
        // The search page carries its sort field, and its order differs from the recommend page's,
        // which shows the sort was applied.
        assertEquals("search_times", bySearches.sortField);
        assertEquals("[猫咪食堂, 少年与海, 剑与花]", names(bySearches.beans).toString());
        ComicHomePagerFragment3 recommend = (ComicHomePagerFragment3) navi.viewPager.getAdapter().instantiateItem(navi.viewPager, 1);
        assertEquals("[猫咪食堂, 剑与花, 少年与海]", names(recommend.bannerItems).toString());
        // The recommend page shows the same three comics, in the same order, in both its banner
        // and its grid.
        assertEquals("[猫咪食堂, 剑与花, 少年与海]", names(recommend.gridItems).toString());
    }

    @Test
    public void aFailedRequestEndsTheRefreshAndKeepsTheList() throws Exception {
        comicHome(false);
        // A type page built with typeName play_times and hosted on its own; its first load fills
        // three beans.
        final ComicTypePagerFragment type = ComicTypePagerFragment_.builder().typeName("play_times").build();
        host(type);
        waitUntil(() -> type.beans.size() == 3);
        // With the server down, the refresh below fails.
        TestServer.stop();
        OnRefreshListener refresh = ReflectionHelpers.getField(type.refreshLayout, "mRefreshListener");
        refresh.onRefresh(type.refreshLayout);
        // A failure leaves no state to wait for, so the test runs ten rounds of 100 ms of looper
        // time plus 50 ms of real time, about 1 s of clock in all.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // pageNum is still 1, so the failed refresh did not move the page count.
        assertEquals(1, type.pageNum);
        // The list loaded before the failure is kept whole instead of being cleared.
        assertEquals("[猫咪食堂, 剑与花, 少年与海]", names(type.beans).toString());
    }
}
