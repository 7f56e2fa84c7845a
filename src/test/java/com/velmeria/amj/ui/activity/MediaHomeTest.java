/*
 * Tests the home feed tab and its audit-mode variant against the test server, comparing what the
 * feed shows with what the same API calls return when the test asks them directly. setUp fetches
 * the expected themes, and openFeed waits for those and for the three top-list items before any
 * check. The feed's rows come from a vlayout DelegateAdapter built of several sub-adapters, and
 * the MediaTabs helpers find rows by holder class and text, read started screens and poll while
 * draining the looper. Paging is driven by calling the SmartRefreshLayout's stored listeners
 * through reflection, and the random grid is steered by seeding RandomUtil's shared generator.
 */
package com.velmeria.amj.ui.activity;

import static com.velmeria.amj.ui.activity.MediaTabs.api;
import static com.velmeria.amj.ui.activity.MediaTabs.count;
import static com.velmeria.amj.ui.activity.MediaTabs.find;
import static com.velmeria.amj.ui.activity.MediaTabs.names;
import static com.velmeria.amj.ui.activity.MediaTabs.params;
import static com.velmeria.amj.ui.activity.MediaTabs.row;
import static com.velmeria.amj.ui.activity.MediaTabs.started;
import static com.velmeria.amj.ui.activity.MediaTabs.startedScreen;
import static com.velmeria.amj.ui.activity.MediaTabs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.adapter.BannerAdapter;
import com.velmeria.amj.adapter.HorizontalAmjAdapter;
import com.velmeria.amj.adapter.MoreAdapter;
import com.velmeria.amj.adapter.MoreAdapter2;
import com.velmeria.amj.adapter.RecommendAdapter;
import com.velmeria.amj.adapter.TitleAdapter2;
import com.velmeria.amj.adapter.TopAdapter;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.ui.fragment.MediaHomePagerFragment;
import com.velmeria.amj.ui.fragment.MediaHomePagerFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;

/**
 * The home feed tab: the server's top list, banners and theme sections, paging, and the screens
 * its rows open; in audit mode the feed of group rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaHomeTest {

    /**
     * The expected titles and items of the first themes, as the server returns them.
     */
    List<AmjDetailListBean> themes;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        themes = api().getThemePageList(params(1, 3)).blockingFirst().getData();
    }

    @After
    public void tearDown() {
        MediaTabs.close();
        TestServer.stop();
    }

    MediaHomePagerFragment openFeed() throws Exception {
        final MediaHomePagerFragment feed = MediaTabs.tab(MediaTabs.openHome(), MediaHomePagerFragment.class);
        // find returns a negative position when no row of that holder class shows the text, so
        // this waits for the third theme's title to be laid out.
        waitUntil(() -> feed.topList.size() == 3
                && find(feed.recyclerView, TitleAdapter2.TitleViewHolder.class, themes.get(2).getTheme()) >= 0);
        return feed;
    }

    static boolean loadMoreOn(SmartRefreshLayout layout) {
        // Reads the layout's private load-more switch, which shows when paging has stopped.
        return ReflectionHelpers.<Boolean>getField(layout, "mEnableLoadMore");
    }

    @Test
    public void feedShowsTheServersListsAndPagesThroughTheThemes() throws Exception {
        final MediaHomePagerFragment feed = openFeed();
        // Counted on the first load, to compare after the pull-down refresh.
        int rows = rowsBesideTheGrid(feed.delegateAdapter, feed.gridAdapter);
        assertEquals(names(api().getTopAmjList(params(1, 3)).blockingFirst().getData()), names(feed.topList));
        BannerAdapter.BannerViewHolder banners = (BannerAdapter.BannerViewHolder)
                row(feed.recyclerView, find(feed.recyclerView, BannerAdapter.BannerViewHolder.class, null));
        // The banner's real count matches the number of banners the server returns.
        waitUntil(() -> banners.banner.getRealCount() == api().getMediaBanners(params(1, 12)).blockingFirst().getData().size());

        // pulling up adds the next page of themes; past the last one loading more turns off
        SmartRefreshLayout layout = feed.refreshLayout;
        // The stored listener is called directly, as a pull-up gesture would call it.
        OnLoadMoreListener loadMore = ReflectionHelpers.getField(layout, "mLoadMoreListener");
        List<AmjDetailListBean> next = api().getThemePageList(params(2, 3)).blockingFirst().getData();
        loadMore.onLoadMore(layout);
        waitUntil(() -> find(feed.recyclerView, TitleAdapter2.TitleViewHolder.class, next.get(next.size() - 1).getTheme()) >= 0);
        // A load past the last theme page turns loading more off and leaves pageNum at 3.
        loadMore.onLoadMore(layout);
        waitUntil(() -> !loadMoreOn(layout));
        assertEquals(3, feed.pageNum);

        // pulling down starts again at the first page, with the rows of the first load
        refresh(layout);
        assertEquals(1, feed.pageNum);
        // The refreshed feed has as many rows as the first load, the random grid aside.
        assertEquals(rows, rowsBesideTheGrid(feed.delegateAdapter, feed.gridAdapter));
        row(feed.recyclerView, find(feed.recyclerView, TopAdapter.TopViewHolder.class, null)).itemView.performClick();
        assertTrue(startedScreen().endsWith("DetailActivity_"));
    }

    /** The list's rows less those of the grid (a random page) */
    static int rowsBesideTheGrid(DelegateAdapter list, RecommendAdapter grid) {
        // The grid's rows are left out because its random page may differ between loads.
        return list.getItemCount() - grid.getItemCount();
    }

    /** Pulls down and waits for the first page (it turns loading more on) */
    static void refresh(SmartRefreshLayout layout) throws InterruptedException {
        // Turning loading more off first makes its return a sign that the first page has arrived;
        // otherwise the wait below would pass at once.
        layout.setEnableLoadMore(false);
        ReflectionHelpers.<OnRefreshListener>getField(layout, "mRefreshListener").onRefresh(layout);
        waitUntil(() -> loadMoreOn(layout));
    }

    @Test
    public void rowsOpenTheThemeAndTheDetail() throws Exception {
        MediaHomePagerFragment feed = openFeed();
        RecyclerView list = feed.recyclerView;
        AmjDetailListBean theme = themes.get(0);
        int title = find(list, TitleAdapter2.TitleViewHolder.class, theme.getTheme());
        // Reads and drops any earlier start, so the next call returns the click's.
        started();

        row(list, title).itemView.performClick();
        Intent opened = started();
        assertEquals(ThemeDetailActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals(theme.getTheme(), opened.getStringExtra("themeParam"));

        // 查看全部 under the theme's media opens it too
        MoreAdapter.MoreViewHolder more = (MoreAdapter.MoreViewHolder) row(list, title + 1 + theme.getList().size());
        more.rightButton.performClick();
        assertEquals(theme.getTheme(), started().getStringExtra("themeParam"));

        // a media of the theme and one of the top list open their detail
        row(list, title + 1).itemView.performClick();
        assertTrue(startedScreen().endsWith("DetailActivity_"));
        row(list, find(list, TopAdapter.TopViewHolder.class, null)).itemView.performClick();
        assertTrue(startedScreen().endsWith("DetailActivity_"));
        // and one of the grid, a random page of nine: this seed asks page 3 of the two there are,
        // which shows the first again
        waitUntil(() -> !feed.gridLists.isEmpty());
        List<AmjDetailBean> shown = feed.gridLists.get(0);
        // The fixed seed makes the grid ask for the page described above; reseeding afterwards
        // keeps later draws unfixed.
        RandomUtil.random.setSeed(6979);
        feed.loadGridData();
        RandomUtil.random.setSeed(System.nanoTime());
        // Waits for a new first page object, which shows the grid reloaded.
        waitUntil(() -> feed.gridLists.get(0) != shown);
        assertEquals(9, count(list, RecommendAdapter.RecommendViewHolder.class));
        row(list, find(list, RecommendAdapter.RecommendViewHolder.class, null)).itemView.performClick();
        assertTrue(startedScreen().endsWith("DetailActivity_"));
    }

    @Test
    public void changeShowsTheThemesNextPageThenWrapsToTheFirst() throws Exception {
        MediaHomePagerFragment feed = openFeed();
        final RecyclerView list = feed.recyclerView;
        AmjDetailListBean theme = themes.get(0);
        final int title = find(list, TitleAdapter2.TitleViewHolder.class, theme.getTheme());
        // Asks for the theme's next page by hand with the theme name added; the reply is its last
        // page, so the second change wraps.
        HashMap<String, Object> params = params(theme.getNextPage(), 6);
        params.put("theme", theme.getTheme());
        final AmjDetailListBean next = api().getDetailList(params).blockingFirst().getData();
        assertTrue(next.isLastPage());

        ((MoreAdapter.MoreViewHolder) row(list, title + 1 + theme.getList().size())).leftButton.performClick();
        // The More row moving to after the next page's items shows that the theme's rows were
        // replaced.
        waitUntil(() -> row(list, title + 1 + next.getList().size()) instanceof MoreAdapter.MoreViewHolder);
        assertTrue(MediaTabs.shows(row(list, title + 1).itemView, next.getList().get(0).getName()));
        // after the theme's last page the first one comes again
        ((MoreAdapter.MoreViewHolder) row(list, title + 1 + next.getList().size())).leftButton.performClick();
        waitUntil(() -> row(list, title + 1 + theme.getList().size()) instanceof MoreAdapter.MoreViewHolder);
        assertTrue(MediaTabs.shows(row(list, title + 1).itemView, theme.getList().get(0).getName()));
    }

    @Test
    public void auditFeedShowsEachGroupAsARow() throws Exception {
        // Audit mode makes the home screen use MediaHomePagerFragment2.
        UserModel.getInstance().appAudit = true;
        final MediaHomePagerFragment2 feed = MediaTabs.tab(MediaTabs.openHome(), MediaHomePagerFragment2.class);
        final String lastGroupFirst = themes.get(2).getList().get(0).getName();
        waitUntil(() -> feed.topAmjList.size() == 3
                && find(feed.recyclerView, HorizontalAmjAdapter.RowViewHolder.class, lastGroupFirst) >= 0);
        // Each theme becomes one row.
        assertEquals(themes.size(), count(feed.recyclerView, HorizontalAmjAdapter.RowViewHolder.class));
        int rows = rowsBesideTheGrid(feed.delegateAdapter, feed.groupAdapter);
        refresh(feed.refreshLayout);
        // The group rows are left out of both counts.
        assertEquals(rows, rowsBesideTheGrid(feed.delegateAdapter, feed.groupAdapter));
        started();

        HorizontalAmjAdapter.RowViewHolder group = (HorizontalAmjAdapter.RowViewHolder)
                row(feed.recyclerView, find(feed.recyclerView, HorizontalAmjAdapter.RowViewHolder.class, lastGroupFirst));
        // Clicks the first item of the group's own horizontal list.
        group.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(startedScreen().endsWith("DetailActivity_"));
        row(feed.recyclerView, find(feed.recyclerView, MoreAdapter2.MoreViewHolder.class, null)).itemView.performClick();
        // The More row of the audit feed opens the category screen.
        assertEquals(NaviMovieActivity_.class.getName(), startedScreen());
    }
}
