/*
 * Robolectric tests for the comic detail screens. Each detail is opened through
 * UserModel.startAmjDetailActivity from a CoreTestActivity host, so the app itself picks the white
 * or black detail after comicHome sets the theme. Tests wait with waitUntil on the screen's own
 * fields (movieDetail, chapter pictures, retryCount) while it fetches from TestServer. They then
 * click the start control or call a chapter adapter's listener, and build the reader from the
 * intent the detail started. tearDown resets ComicTestSupport's shared state before stopping the
 * server.
 */
package com.velmeria.amj.ui.activity.mj;

import static com.velmeria.amj.ui.ComicTestSupport.comicHome;
import static com.velmeria.amj.ui.ComicTestSupport.signIn;
import static com.velmeria.amj.ui.ComicTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.adapter.ComicPageAdapter;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.basic.CoreTestActivity;
import com.velmeria.amj.bean.ChapterPicsBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.MediaEpisodesBean;
import com.velmeria.amj.ui.ComicTestSupport;
import com.velmeria.amj.ui.activity.comic.EpisodeComicReaderActivity;
import com.velmeria.amj.ui.activity.comic.EpisodeComicReaderActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A comic opened from a list: its detail (white or black by the theme), its chapters, the login
 * and VIP gates before reading, and the reader showing a chapter's pages in order.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicDetailTest {

    /**
     * Host the detail intents are started from; each test reads them back from its shadow.
     */
    CoreTestActivity home;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        home = Robolectric.buildActivity(CoreTestActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ComicTestSupport.reset();
        TestServer.stop();
    }

    static AmjDetailBean comic(int id, String name) {
        AmjDetailBean bean = new AmjDetailBean();
        bean.id = id;
        bean.name = name;
        // With this type the app routes the bean to a comic detail, which open() asserts.
        bean.type = 100;
        return bean;
    }

    /** The screen that an item click opens, started with the intent the app built */
    <T extends BaseActivity> T open(AmjDetailBean bean, Class<T> expected) {
        // Fails at once if the app routed the bean to another screen than the one expected.
        UserModel.getInstance().startAmjDetailActivity(home, bean);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Returns each page URL of the reader's adapter from "files/" on, in adapter order, so
     * assertions do not depend on the server's port. For example, a URL ending in
     * files/comic/4/401/1.png gives that tail.
     */
    static List<String> pages(EpisodeComicReaderActivity reader) {
        List<String> pages = new ArrayList<>();
        ComicPageAdapter adapter = (ComicPageAdapter) reader.comicRecyclerView.getAdapter();
        for (ChapterPicsBean pic : adapter.list) {
            // the server answers with its own address in front
            pages.add(pic.getPicUrl().substring(pic.getPicUrl().indexOf("files/")));
        }
        return pages;
    }

    @Test
    public void whiteDetailShowsTheComicAndItsChaptersAndReadsThem() throws Exception {
        comicHome(false);
        final ComicDetailActivity detail = open(comic(4, "少年与海"), ComicDetailActivity_.class);
        // The detail and the first chapter's four pictures load separately, so the test waits for
        // both.
        waitUntil(() -> detail.movieDetail != null && detail.chapterPics.size() == 4);
        // with the chosen chapter's number; line 1's chapters read 第1话, 第2话
        assertEquals("少年与海 1", detail.titleText.getText().toString());
        // MediaScreens.texts lists the line label first, then each chapter label.
        assertEquals("[1, 第1话, 第2话]", com.velmeria.amj.ui.MediaScreens.texts(detail.groupContainer).toString());
        assertEquals("渔村少年和一只受伤海鸥的故事。", detail.descText.getText().toString());
        assertEquals("海风", detail.scriptWriterText.getText().toString());
        assertEquals(1, detail.groupContainer.getChildCount());
        assertEquals(2, detail.episodeList.size());
        assertEquals("[治愈]", detail.tagList.toString());
        // kept in the history the mine page opens
        assertEquals("少年与海", UserModel.getInstance().getHistoryMovieBeanList().get(0).getName());

        // a VIP reads the first chapter
        signIn("13800000031", true);
        detail.findViewById(R.id.cl_comic_start).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        EpisodeComicReaderActivity reader = Robolectric.buildActivity(EpisodeComicReaderActivity_.class, intent).setup().get();
        assertEquals("[files/comic/4/401/1.png, files/comic/4/401/2.png, files/comic/4/401/3.png, files/comic/4/401/4.png]", pages(reader).toString());

        // the next chapter from the chapter list opens at once with its own pages
        MediaEpisodesBean second = detail.episodeList.get(1);
        // The adapter stored under 1 holds the chapters. Its listener is called as a tap would
        // call it.
        detail.groupAdapters.get(1).onItemClickListener.onItemClick(second, null, 1, 0);
        // The reader starts only after the chapter's pictures load, so the test waits for it.
        // peekNextStartedActivity does not pop, so getNextStartedActivity below still returns that
        // intent.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        reader = Robolectric.buildActivity(EpisodeComicReaderActivity_.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("[files/comic/4/402/1.png, files/comic/4/402/2.png, files/comic/4/402/3.png]", pages(reader).toString());
    }

    @Test
    public void readingAsksForLoginThenForVip() throws Exception {
        comicHome(false);
        // With VIP recharge on in the config, a signed-in user without VIP is refused.
        UserModel.getInstance().configVipRecharge = true;
        final ComicDetailActivity detail = open(comic(9, "剑与花"), ComicDetailActivity_.class);
        waitUntil(() -> detail.chapterPics.size() == 3);

        detail.findViewById(R.id.cl_comic_start).performClick();
        assertEquals(UserLoginWithPasswordActivity_.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000032", false);
        detail.findViewById(R.id.cl_comic_start).performClick();
        // Refused: no screen starts, and a dialog shows instead.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // without VIP recharge in the config the same user reads
        UserModel.getInstance().configVipRecharge = false;
        detail.findViewById(R.id.cl_comic_start).performClick();
        assertEquals(EpisodeComicReaderActivity_.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blackDetailShowsTheComicAndReadsIt() throws Exception {
        comicHome(true);
        signIn("13800000033", true);
        final ComicDetailBlackActivity detail = open(comic(9, "剑与花"), ComicDetailBlackActivity_.class);
        waitUntil(() -> detail.movieDetail != null && detail.comicPics.size() == 3);
        assertEquals("剑与花 1", detail.titleText.getText().toString());
        assertEquals("执剑之人也爱花", detail.awardText.getText().toString());
        assertEquals("[武侠, 冒险]", detail.tags.toString());
        assertEquals(2, detail.episodes.size());

        detail.findViewById(R.id.cl_comic_start).performClick();
        EpisodeComicReaderActivity reader = Robolectric.buildActivity(EpisodeComicReaderActivity_.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(3, reader.comicRecyclerView.getAdapter().getItemCount());
        assertEquals("files/comic/9/901/1.png", pages(reader).get(0));
    }

    @Test
    public void aChosenChapterLoadsAgainAfterAnOutageAndStaysChosenOnLaterVisits() throws Exception {
        comicHome(false);
        final ComicDetailActivity white = open(comic(4, "少年与海"), ComicDetailActivity_.class);
        waitUntil(() -> white.chapterPics.size() == 4);
        // the second chapter is chosen while the server is down: its loads fail and stop
        TestServer.stop();
        white.groupAdapters.get(1).onItemClickListener.onItemClick(white.episodeList.get(1), null, 1, 0);
        // Waiting until retryCount passes 3 lets the failed retries go by before the server comes
        // back.
        waitUntil(() -> white.retryCount > 3);
        // back up, choosing it again loads its pages
        TestServer.start();
        // Choosing the chapter again starts a fresh load, which now succeeds.
        white.groupAdapters.get(1).onItemClickListener.onItemClick(white.episodeList.get(1), null, 1, 0);
        waitUntil(() -> white.chapterPics.size() == 3);
        // Two fresh opens both come up on episode 402, so the choice is saved and survives more
        // than one reopen.
        for (int visit = 0; visit < 2; visit++) {
            final ComicDetailActivity again = open(comic(4, "少年与海"), ComicDetailActivity_.class);
            waitUntil(() -> again.chapterPics.size() > 0);
            assertEquals(402, again.currentEpisode.getId());
        }

        // the same on the black detail
        comicHome(true);
        final ComicDetailBlackActivity black = open(comic(9, "剑与花"), ComicDetailBlackActivity_.class);
        waitUntil(() -> black.comicPics.size() == 3);
        TestServer.stop();
        black.episodeAdapters.get(1).onItemClickListener.onItemClick(black.episodes.get(1), null, 1, 0);
        waitUntil(() -> black.retryCount > 3);
        TestServer.start();
        black.episodeAdapters.get(1).onItemClickListener.onItemClick(black.episodes.get(1), null, 1, 0);
        waitUntil(() -> black.comicPics.size() == 3);
        for (int visit = 0; visit < 2; visit++) {
            final ComicDetailBlackActivity again = open(comic(9, "剑与花"), ComicDetailBlackActivity_.class);
            waitUntil(() -> again.comicPics.size() > 0);
            assertEquals(902, again.currentEpisode.getId());
        }
    }

    @Test
    public void anUnknownComicOrNoneIsRefused() throws Exception {
        comicHome(false);
        final ComicDetailActivity detail = open(comic(999, "无"), ComicDetailActivity_.class);
        waitUntil(() -> "影片不存在".equals(ShadowToast.getTextOfLatestToast()));
        // For an unknown id the screen keeps movieDetail null and adds no chapter groups.
        assertNull(detail.movieDetail);
        assertEquals(0, detail.groupContainer.getChildCount());

        // Started without any extras, the screen finishes itself during setup.
        ComicDetailActivity none = Robolectric.buildActivity(ComicDetailActivity_.class).setup().get();
        assertTrue(none.isFinishing());
    }
}
