/*
 * Robolectric tests of the news pages, run against a TestServer that serves four articles a page.
 * tearDown also turns configShowNovel and the privacy agreement back off, because the UserModel
 * instance is shared between tests. The news tab is opened through ChannelScreens.openHomeTab, and
 * the list screen is built as an activity of its own with its fragment taken from
 * fl_fragment_container. Each click that starts a screen is checked through the recorded intent,
 * and the intent is then used to build that screen and check what it shows. Refresh and paging go
 * through SmartRefreshLayout's autoRefresh and autoLoadMore and are waited on with settle, because
 * the layout animates. The random choice between the text list and the image list is pinned by
 * seeding RandomUtil.random.
 */
package com.velmeria.amj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.bean.AmjArtNewsBean;
import com.velmeria.amj.bean.MineMenuBusBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.ui.ChannelScreens;
import com.velmeria.amj.ui.activity.GameHostActivity_;
import com.velmeria.amj.ui.activity.HomeNovelActivity_;
import com.velmeria.amj.ui.activity.NewsListActivity_;
import com.velmeria.amj.ui.activity.NewsWebViewActivity_;
import com.velmeria.amj.ui.activity.SearchMediaActivity_;
import com.velmeria.amj.ui.activity.SixVideoActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.ads.PlaceholderAd;

/**
 * The news pages against the server stand-in's four articles: the home's news tab with its channel
 * entries, the news list screen (text or image list) with refresh and paging, an article, and the
 * novel home that the channel row opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class NewsPagesTest {

    /**
     * Titles of the server's four articles in the order the lists show them; tests compare whole
     * lists of on-screen text against this.
     */
    static final List<String> TITLES = Arrays.asList("《星河少年》第二季定档", "年度十佳悬疑剧出炉",
            "《猫咪食堂》漫画单行本发售", "《极地救援》幕后：在零下五十度拍摄");

    Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // UserModel is one shared instance, so flags a test changes are put back here for the next
        // test.
        UserModel.getInstance().configShowNovel = false;
        UserModel.getInstance().setUserPrivacyAgree(false);
        TestServer.stop();
    }

    NewsPagerFragment openNewsTab() throws InterruptedException {
        // Opens the home tab labelled 资讯; the page found there must be a NewsPagerFragment or the
        // cast fails.
        NewsPagerFragment page = (NewsPagerFragment) ChannelScreens.openHomeTab("资讯");
        // Four articles make one full page, as the 4-then-8 count in the paging test shows, so the
        // tab is ready once this holds.
        ChannelScreens.waitFor(() -> page.artNewsList.size() == 4);
        return page;
    }

    @Test
    public void newsTabListsTheArticlesAndAnArticleShowsItsContent() throws Exception {
        NewsPagerFragment page = openNewsTab();
        // texts collects the list's visible strings in order: the three channel labels come first,
        // then the four article titles.
        List<String> texts = ChannelScreens.texts(page.recyclerView);
        assertEquals(Arrays.asList("资讯", "游戏", "短视频"), texts.subList(0, 3));
        assertEquals(TITLES, texts.subList(3, 7));

        // Under Robolectric the click only records the intent for the article screen; nothing is
        // launched until the intent is built below.
        ChannelScreens.row(page.recyclerView, TITLES.get(1)).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsWebViewActivity_.class.getName(), intent.getComponent().getClassName());
        // The article screen is built from the same intent, so it loads the article that the click
        // chose.
        NewsWebViewActivity_ article = Robolectric.buildActivity(NewsWebViewActivity_.class, intent).setup().get();
        // Waits until the article's HTML has reached the web view through loadDataWithBaseURL.
        ChannelScreens.waitFor(() -> shadowOf(article.webView).getLastLoadDataWithBaseURL() != null);
        assertEquals(TITLES.get(1), article.titleView.getText().toString());
        String html = shadowOf(article.webView).getLastLoadDataWithBaseURL().data;
        // Passing the HTML as the message prints the whole page if the expected text is missing.
        assertTrue(html, html.contains("《雾都疑云》《少年侦探团》入选。"));
        // pictures are fitted to the page width
        assertTrue(html, html.contains("<img style=\"max-width:100%;height:auto\" src="));
        // The most recent dialog is no longer showing once the content has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the page keeps its height beside the banner
        assertTrue(article.bannerContainer.getChildAt(0) instanceof PlaceholderAd);
        // The web view measures taller than the banner container, so the page was not cut down to
        // the banner's size.
        assertTrue(article.webView.getMeasuredHeight() > article.bannerContainer.getHeight());
    }

    @Test
    public void channelEntriesOpenTheNewsListTheGameTheShortVideosAndTheNovelHome() throws Exception {
        NewsPagerFragment page = openNewsTab();
        // Child 0 of the list is the channel row, the first item.
        View channels = page.recyclerView.getChildAt(0);
        // With configShowNovel false, as tearDown leaves it, the novel entry is hidden.
        assertEquals(View.GONE, channels.findViewById(R.id.tv_channel_novel).getVisibility());
        channels.findViewById(R.id.tv_channel_news).performClick();
        assertEquals(NewsListActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        channels.findViewById(R.id.tv_channel_game).performClick();
        assertEquals(GameHostActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The short-video entry is found by its text through row instead of by id.
        ChannelScreens.row(page.recyclerView, "短视频").performClick();
        assertEquals(SixVideoActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the novel entry shows when the config opens the novel channel
        UserModel.getInstance().configShowNovel = true;
        // Rebinding makes the channel row read the flag again; the child is then looked up again,
        // because the rebind may give a different view.
        page.recyclerView.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        channels = page.recyclerView.getChildAt(0);
        assertEquals(View.VISIBLE, channels.findViewById(R.id.tv_channel_novel).getVisibility());
        channels.findViewById(R.id.tv_channel_novel).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeNovelActivity_.class.getName(), intent.getComponent().getClassName());

        // the novel home: its title, its search bar, and its mine menu opening the side menu
        HomeNovelActivity_ novel = Robolectric.buildActivity(HomeNovelActivity_.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The novel home is the fragment in the activity's container.
        NovelHomePagerFragment home = (NovelHomePagerFragment) novel.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        assertEquals("小说", home.headerText.getText().toString());
        final List<MineMenuBusBean> opened = new ArrayList<>();
        // observeForever collects every OPEN_MINE_MENU event without needing a lifecycle owner.
        LiveEventBus.get("OPEN_MINE_MENU", MineMenuBusBean.class).observeForever(opened::add);
        home.mineMenuIcon.performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one event and no started screen: the mine menu opens in place through the event
        // bus instead of as a new activity.
        assertEquals(1, opened.size());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        home.searchButton.performClick();
        assertEquals(SearchMediaActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits with the clock moving, for the refresh layout's animations */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 20 ms of looper time (6 s of clock) with 10 ms real sleeps, stopping
        // as soon as the condition holds; it never fails on its own, so callers assert afterwards.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    List<AmjArtNewsBean> articles(Fragment page) {
        // The list screen holds one of two fragment types; anything that is not a NewsListFragment
        // is cast as NewsImageFragment.
        return page instanceof NewsListFragment ? ((NewsListFragment) page).articles : ((NewsImageFragment) page).articles;
    }

    SmartRefreshLayout refreshLayout(Fragment page) {
        return page instanceof NewsListFragment ? ((NewsListFragment) page).refreshLayout : ((NewsImageFragment) page).refreshLayout;
    }

    @Test
    public void newsListScreenRefreshesAndPages() throws Exception {
        // the screen picks the text or the image list at random: one seed each
        List<Class<?>> shown = new ArrayList<>();
        // Seed 0 gives the text list and seed 4985 the image list, as the assertion below
        // requires, so one run covers both fragment types.
        for (long seed : new long[]{0, 4985}) {
            RandomUtil.random.setSeed(seed);
            shown.add(listRefreshesAndPages());
        }
        // Reseeds from the clock so later tests do not inherit a fixed random sequence.
        RandomUtil.random.setSeed(System.nanoTime());
        // The manager holds the generated subclasses, so their classes are what the test compares.
        assertEquals(Arrays.asList(NewsListFragment_.class, NewsImageFragment_.class), shown);
    }

    Class<?> listRefreshesAndPages() throws Exception {
        NewsListActivity_ activity = Robolectric.buildActivity(NewsListActivity_.class,
                NewsListActivity_.intentBuilder(app).get()).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        ChannelScreens.waitFor(() -> articles(page).size() == 4);
        // rv_news_list is the list id that both fragment types use.
        RecyclerView list = page.getView().findViewById(R.id.rv_news_list);
        assertEquals(TITLES, ChannelScreens.texts(list));
        // opened as a screen of its own: back instead of the mine menu
        assertEquals(View.GONE, page.getView().findViewById(R.id.iv_mine_menu).getVisibility());

        // A delay of 0 starts loading at once; one more page of four brings the total to eight.
        refreshLayout(page).autoLoadMore(0);
        ChannelScreens.waitFor(() -> articles(page).size() == 8);
        assertEquals(8, articles(page).size());
        // autoRefresh only starts from the None state, so the layout must finish the load-more
        // animation first.
        settle(() -> refreshLayout(page).getState() == RefreshState.None);
        refreshLayout(page).autoRefresh(0);
        // The refresh replaces the eight articles with the first page of four.
        settle(() -> refreshLayout(page).getState() == RefreshState.None && articles(page).size() == 4);
        assertEquals(4, articles(page).size());

        // an article opens as the news tab opens it
        ChannelScreens.row(list, TITLES.get(0)).performClick();
        // The row was clicked inside this activity, so the activity's shadow records the started
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsWebViewActivity_.class.getName(), intent.getComponent().getClassName());
        // The first article is sent with artId 1, and its title travels as mWebTitle.
        assertEquals(1, intent.getIntExtra("artId", 0));
        assertEquals(TITLES.get(0), intent.getStringExtra("mWebTitle"));
        // Returned so the caller can tell which list type this seed produced.
        return page.getClass();
    }

    @Test
    public void failedNewsRequestLeavesTheListEmptyAndEndsLoading() throws Exception {
        // Stopped before the screen starts, so its very first request fails.
        TestServer.stop();
        NewsListActivity_ activity = Robolectric.buildActivity(NewsListActivity_.class,
                NewsListActivity_.intentBuilder(app).get()).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        // Waits until the loading dialog has been created and then closed again.
        ChannelScreens.waitFor(() -> activity.loadingDialog != null && !activity.loadingDialog.isShowing());
        assertFalse(activity.loadingDialog.isShowing());
        assertTrue(articles(page).isEmpty());
        // No articles and an idle refresh layout: the failed request left no loading state behind.
        assertEquals(RefreshState.None, refreshLayout(page).getState());
    }

    @Test
    public void aRecreatedNewsListHoldsOneFragment() throws Exception {
        ActivityController<NewsListActivity_> controller = Robolectric.buildActivity(NewsListActivity_.class,
                NewsListActivity_.intentBuilder(app).get()).setup();
        // turned or restored: the fragment manager brings the list back itself
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // Counts only fragments whose container is the list container; a second copy would show up
        // if the fragment were added again on top of the restored one.
        int inContainer = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_fragment_container) {
                inContainer++;
            }
        }
        assertEquals(1, inContainer);
    }
}
