/*
 * Robolectric tests open a theme's page as the media home does. They take a theme from the
 * server's first theme page and compare the page with the server's own list for that theme,
 * fetched through `MediaTabs.api()`. Whether loading more is on is read from
 * `SmartRefreshLayout`'s private `mEnableLoadMore`. Pull-to-refresh and load-more are triggered by
 * calling the listeners stored in its private fields, with no gesture involved. `setUp` turns on
 * the media home and consent, and `tearDown` destroys the page and closes `MediaTabs`.
 */
package com.velmeria.amj.ui.activity;

import static com.velmeria.amj.ui.activity.MediaTabs.api;
import static com.velmeria.amj.ui.activity.MediaTabs.names;
import static com.velmeria.amj.ui.activity.MediaTabs.params;
import static com.velmeria.amj.ui.activity.MediaTabs.row;
import static com.velmeria.amj.ui.activity.MediaTabs.started;
import static com.velmeria.amj.ui.activity.MediaTabs.startedScreen;
import static com.velmeria.amj.ui.activity.MediaTabs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;

/**
 * A theme's page, opened as the home feed opens it: the theme's media from the server, paging to
 * its end, and the detail its media open.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailActivityTest {

    /**
     * Set by `open`. `tearDown` takes this page through the end of its lifecycle.
     */
    ActivityController<ThemeDetailActivity_> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // opened from the media home, as the remote config sets it
        UserModel.getInstance().configShowMedia = true;
        UserModel.getInstance().setUserPrivacyAgree(true);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        MediaTabs.close();
        TestServer.stop();
    }

    ThemeDetailActivity_ open(String theme) {
        controller = Robolectric.buildActivity(ThemeDetailActivity_.class, ThemeDetailActivity_
                .newIntentBuilder(RuntimeEnvironment.getApplication()).setThemeParam(theme).get()).setup();
        return controller.get();
    }

    static boolean loadMoreOn(SmartRefreshLayout layout) {
        // Reads a private field of the refresh layout; the `Boolean` is unboxed on return.
        return ReflectionHelpers.<Boolean>getField(layout, "mEnableLoadMore");
    }

    @Test
    public void showsTheThemesMediaAndPagesToTheEnd() throws Exception {
        String theme = api().getThemePageList(params(1, 3)).blockingFirst().getData().get(0).getTheme();
        HashMap<String, Object> params = params(1, 12);
        params.put("theme", theme);
        // The server's own list for the theme, fetched synchronously with `blockingFirst`, is the
        // expected content.
        List<AmjDetailBean> media = api().getDetailList(params).blockingFirst().getData().getList();

        final ThemeDetailActivity_ page = open(theme);
        assertEquals(View.VISIBLE, page.findViewById(com.comic.cartoon36.R.id.fl_pager_title).getVisibility());
        // The title shows the theme wrapped in double quotes.
        assertEquals("\"" + theme + "\"", page.notifyTitleView.getText().toString());
        // Waits for the count, then compares the names in order.
        waitUntil(() -> page.details.size() == media.size());
        assertEquals(names(media), names(page.details));

        // the theme's one page is its last: loading more is off
        SmartRefreshLayout layout = page.refreshLayout;
        assertFalse(loadMoreOn(layout));
        // pulling down loads the first page in place of the list
        OnRefreshListener refresh = ReflectionHelpers.getField(layout, "mRefreshListener");
        // Calls the stored refresh listener directly, as a pull would.
        refresh.onRefresh(layout);
        // `pageNum` reads 2 once the first page has loaded again, so it holds the next page to
        // request.
        waitUntil(() -> page.pageNum == 2);
        assertEquals(names(media), names(page.details));

        started();
        row(page.recyclerView, 0).itemView.performClick();
        assertTrue(startedScreen().endsWith("DetailActivity_"));
    }

    @Test
    public void unknownThemeShowsNothingAndStopsLoadingMore() throws Exception {
        final ThemeDetailActivity_ page = open("没有这个主题");
        // The list stays empty for an unknown theme, so the test waits for load-more to switch off
        // instead.
        waitUntil(() -> !loadMoreOn(page.refreshLayout));
        assertTrue(page.details.isEmpty());
    }

    @Test
    public void refreshAfterTheLastPageLoadsMoreAgain() throws Exception {
        String theme = api().getThemePageList(params(1, 3)).blockingFirst().getData().get(0).getTheme();
        final ThemeDetailActivity_ page = open(theme);
        waitUntil(() -> !page.details.isEmpty());
        SmartRefreshLayout layout = page.refreshLayout;
        assertFalse(loadMoreOn(layout));
        // in pages of one, a refresh brings a first page that is not the last
        page.pageSize = 1;
        ReflectionHelpers.<OnRefreshListener>getField(layout, "mRefreshListener").onRefresh(layout);
        waitUntil(() -> page.details.size() == 1);
        // A one-item first page is not the last, so load-more comes back on.
        assertTrue(loadMoreOn(layout));
        ReflectionHelpers.<OnLoadMoreListener>getField(layout, "mLoadMoreListener").onLoadMore(layout);
        // 1 + 1 = 2: the next page is appended.
        waitUntil(() -> page.details.size() == 2);
    }
}
