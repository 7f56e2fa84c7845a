/*
 * Robolectric tests that open AmjDetailActivity_ with the intent UserModel.startAmjDetailActivity
 * builds and drive it against TestServer's catalogue. setUp starts the server, resets UserModel,
 * gives consent and loads the config. It also registers every playlist URL the server hands out
 * with ShadowMediaPlayer, so the JVM player can prepare them. The screen resolves episodes
 * asynchronously, so open() polls with idleUntil until the first episode is ready. Tests then act
 * through the screen's own fields, views and listeners and read results from started intents,
 * toasts, dialogs and UserModel. tearDown stops the server and clears the state the tests change.
 */
package com.velmeria.amj.ui.activity.mj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;
import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.adapter.MediaEpisodesAdapter;
import com.velmeria.amj.bean.MediaPlayParamBean;
import com.velmeria.amj.global.CoreAppTest;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.MediaEpisodesBean;
import com.velmeria.amj.ui.activity.HorizontalWebViewActivity_;
import com.velmeria.amj.ui.activity.ImageGalleryActivity;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.activity.comic.EpisodeComicReaderActivity_;
import com.velmeria.amj.ui.activity.tool.DownloadVideoActivity_;
import com.velmeria.amj.ui.activity.tool.FeedbackActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.TestCatalogue;
import standin.ads.PlaceholderAd;

/**
 * The media detail (AmjDetailActivity) against the server stand-in, opened as the app opens it
 * (UserModel.startAmjDetailActivity): what it shows, the play gate, web lines, saved positions,
 * collecting, the poster gallery and recommendations.
 */
@RunWith(RobolectricTestRunner.class)
public class AmjDetailActivityTest {

    /**
     * Port the server bound in setUp, used to build the playlist URLs.
     */
    public int port;
    /**
     * Controller of the detail most recently opened with open(). The resume test pauses, stops and
     * destroys it before reopening, so the screen saves its state first.
     */
    public ActivityController<AmjDetailActivity_> controller;

    @Before
    public void setUp() throws Exception {
        port = TestServer.start();
        // consent given and the config defaults, as after the start (the media home, no reward
        // hint, the VIP texts)
        UserModel.getInstance().reset();
        UserModel.getInstance().setUserPrivacyAgree(true);
        com.velmeria.amj.global.BaseLocationApplication.privacyServiceInit();
        UserModel.getInstance().reRequestConfig(null, null);
        // the playlists the server hands out play for a minute in the JVM's media player
        for (String path : new String[]{"1/101", "1/102", "1/103", "2/201", "2/202", "6/601", "8/801", "13/1301"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + port + "/files/video/" + path + ".m3u8"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    @After
    public void tearDown() {
        TestServer.stop();
        UserModel.getInstance().reset();
        UserModel.getInstance().setUserPrivacyAgree(false);
        // Set to 1 by the reward-video test. Resetting it keeps later tests off that ad channel.
        UserModel.getInstance().forceAdChannel = 0;
    }

    /**
     * Polls the condition for up to 10 s of wall time, idling the main looper between checks, then
     * fails. The real sleeps give background threads (network, parsing) time to post their results
     * before the next idle.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the tasks the screen posts with a delay (recommendations, update check). */
    public static void idleFor(long millis) {
        // Advances the paused main looper's clock, running every task whose delay falls inside.
        // For example, idleFor(1000) runs the recommendation task posted 600 ms after the open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What a tap on a media item does: UserModel opens the detail; the started intent is run. */
    public static Intent openIntent(int id, String name) {
        // A bare host activity records the start, so the intent is exactly the one a tap would
        // build.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AmjDetailBean bean = new AmjDetailBean();
        bean.id = id;
        bean.name = name;
        bean.original = 2;
        UserModel.getInstance().startAmjDetailActivity(host, bean);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Opens the detail and waits until its first episode is resolved (and prepared, if a video). */
    public AmjDetailActivity_ open(int id, String name) throws InterruptedException {
        Intent intent = openIntent(id, name);
        assertEquals(AmjDetailActivity_.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(AmjDetailActivity_.class, intent).setup();
        final AmjDetailActivity_ activity = controller.get();
        // Done once an episode is chosen and parsing has ended. The prepared-player check applies
        // only when skipPlayType is 1, so web and comic media also return.
        idleUntil(() -> activity.currentEpisode != null && !activity.parsing
                && (activity.videoView.isInPlaybackState() || activity.skipPlayType != 1));
        return activity;
    }

    /** A tap on an episode, through the listener the screen gives its episode list. */
    public static void chooseEpisode(AmjDetailActivity activity, int position) {
        // Takes the first adapter of episodeAdapters, which is enough when the media has a single
        // line of episodes.
        MediaEpisodesAdapter adapter = activity.episodeAdapters.values().iterator().next();
        // Passes the item, no view, its position and 0 as the last argument, as the adapter would
        // on a tap.
        adapter.onItemClickListener.onItemClick(adapter.list.get(position), null, position, 0);
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Collects the text of every TextView under the view, depth first, one per line. Other views
     * add nothing, so a dialog's whole content can be searched for a message.
     */
    public static String texts(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * Writes each extra as key=value followed by a space, so assertions can find a URL under
     * whatever key carries it.
     */
    public static String extras(Intent intent) {
        StringBuilder text = new StringBuilder();
        for (String key : intent.getExtras().keySet()) {
            text.append(key).append('=').append(intent.getExtras().get(key)).append(' ');
        }
        return text.toString();
    }

    @Test
    public void detailShowsTheServerMediaAndVipPlaysTheFirstEpisode() throws Exception {
        // A VIP user, so the cover tap below passes both the login gate and the reward gate.
        CoreAppTest.signIn(true);
        AmjDetailActivity_ activity = open(1, "星河少年");
        // with the chosen episode's number
        assertEquals("星河少年 1", activity.mediaNameText.getText().toString());
        assertTrue(activity.descText.getText().toString().startsWith("一个在边境星球长大的少年"));
        assertEquals("\"少年驾驶飞船穿越星河\"", activity.awordText.getText().toString());
        // kept in the history the history page lists
        assertEquals("星河少年", UserModel.getInstance().getHistoryMovieBeanList().get(0).getName());
        // one line of three episodes, the first chosen and prepared
        assertEquals(1, activity.episodeGroupLayout.getChildCount());
        RecyclerView episodes = activity.episodeGroupLayout.getChildAt(0).findViewById(R.id.rv_movie_episodes);
        assertEquals(3, episodes.getAdapter().getItemCount());
        assertEquals(101, activity.currentEpisode.getId());
        // recommendations come 600 ms later
        idleFor(1000);
        idleUntil(() -> !activity.recommendList.isEmpty());
        assertEquals(activity.recommendList.size(), activity.recommendRecycler.getAdapter().getItemCount());
        // VIP: a tap on the cover plays at once
        activity.prepareView.performClick();
        // Playback starts through posted work, so the looper is idled before checking it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.videoView.isPlaying());
    }

    @Test
    public void menuOpensTheDownloadPageAndThePlaybackFeedback() throws Exception {
        AmjDetailActivity_ activity = open(1, "星河少年");
        activity.findViewById(R.id.tv_video_download).performClick();
        Intent download = nextStarted(activity);
        assertEquals(DownloadVideoActivity_.class.getName(), download.getComponent().getClassName());
        // The download page receives all three episodes of the media.
        assertEquals(3, ((java.util.List<?>) download.getSerializableExtra("mEpisodeDetailBeanList")).size());
        activity.findViewById(R.id.tv_play_feedback).performClick();
        Intent feedback = nextStarted(activity);
        assertEquals(FeedbackActivity_.class.getName(), feedback.getComponent().getClassName());
        assertEquals("星河少年", feedback.getStringExtra("mMovieName"));
        // The series id goes as the string "1" and the episode id as the int 101.
        assertEquals("1", feedback.getStringExtra("mSeriesId"));
        assertEquals(101, feedback.getIntExtra("mEpisodeId", 0));
    }

    @Test
    public void playGateAsksForLoginAndANonVipWatchesARewardVideoFirst() throws Exception {
        // CSJ reward videos: loaded at the open, shown only when play asks
        UserModel.getInstance().forceAdChannel = 1;
        AmjDetailActivity_ activity = open(1, "星河少年");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // At this point the reward ad is only loaded, so the topmost content child is not yet the
        // ad view.
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof PlaceholderAd);
        // not signed in: the login screen
        activity.prepareView.performClick();
        // nextStarted pops the intent, so later calls see only what came after this tap.
        assertEquals(UserLoginWithPasswordActivity_.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertFalse(activity.videoView.isPlaying());
        // signed in without VIP and no play earned: the reward video comes first
        CoreAppTest.signIn(false);
        activity.prepareView.performClick();
        assertFalse(activity.videoView.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        // The reward ad is added as the last child of the content frame. Closing it credits one
        // reward play.
        PlaceholderAd video = (PlaceholderAd) content.getChildAt(content.getChildCount() - 1);
        video.closeControl.performClick();
        assertEquals(1, UserModel.getInstance().getRewardVideoNumber());
        // the earned play is used by the next tap
        activity.prepareView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.videoView.isPlaying());
        // The tap uses the earned play, taking the count from 1 back to 0.
        assertEquals(0, UserModel.getInstance().getRewardVideoNumber());
    }

    @Test
    public void vipOnlyMediaIsRefusedToANonVipUser() throws Exception {
        CoreAppTest.signIn(false);
        // A reward play is at hand, so any refusal comes from the media being VIP-only and not
        // from the reward gate.
        UserModel.getInstance().addRewardVideoNumber();
        AmjDetailActivity_ activity = open(13, "月下茶馆");
        // accessBan is already set while the detail loads, before any tap.
        assertTrue(activity.accessBan);
        activity.prepareView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.videoView.isPlaying());
        // the VIP hint names the media
        android.app.Dialog hint = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertTrue(texts(hint.getWindow().getDecorView()).contains("《月下茶馆》是会员专享影片"));
    }

    @Test
    public void episodesFromAPageAreConvertedHereOrByTheServer() throws Exception {
        CoreAppTest.signIn(true);
        // episode 3 gives a page the app reads the playlist from with the given pattern
        AmjDetailActivity_ page = open(1, "星河少年");
        chooseEpisode(page, 2);
        // Episode ids 101 to 103 sit at positions 0 to 2, so position 2 resolves to 103.
        idleUntil(() -> !page.parsing && page.currentEpisode.getId() == 103 && page.videoView.isInPlaybackState());
        assertFalse(page.accessBan);
        // episode 2 of this one is read by the server
        AmjDetailActivity_ server = open(2, "少年侦探团");
        chooseEpisode(server, 1);
        idleUntil(() -> !server.parsing && server.currentEpisode.getId() == 202 && server.videoView.isInPlaybackState());
        // After the server's conversion skipPlayType is 1, the value the prepared-player wait in
        // open() checks.
        assertEquals(1, server.skipPlayType);
        assertFalse(server.accessBan);
    }

    @Test
    public void webLinesOpenTheWebPlayersTheBrowserAndComicPictures() throws Exception {
        CoreAppTest.signIn(true);
        AmjDetailActivity_ activity = open(6, "山城往事");
        // episode 2 is a web page, episode 3 a landscape web page
        chooseEpisode(activity, 1);
        // For a web line the resolved page address lands in webPlayUrl instead of a prepared
        // player. The cover tap then starts the matching web screen.
        idleUntil(() -> !activity.parsing && activity.webPlayUrl.endsWith("6/602.html"));
        activity.prepareView.performClick();
        Intent page = nextStarted(activity);
        assertEquals(NormalWebViewActivity_.class.getName(), page.getComponent().getClassName());
        assertTrue(extras(page).contains("files/h5/6/602.html"));
        chooseEpisode(activity, 2);
        idleUntil(() -> !activity.parsing && activity.webPlayUrl.endsWith("6/603.html"));
        activity.prepareView.performClick();
        Intent landscape = nextStarted(activity);
        assertEquals(HorizontalWebViewActivity_.class.getName(), landscape.getComponent().getClassName());
        assertTrue(extras(landscape).contains("files/h5/6/603.html"));
        // which loads that page, landscape; its back control closes it
        HorizontalWebViewActivity_ web = Robolectric.buildActivity(HorizontalWebViewActivity_.class, landscape).setup().get();
        // The landscape screen loads the same URL the detail resolved.
        assertEquals(activity.webPlayUrl, shadowOf(web.mWebView).getLastLoadedUrl());
        web.backView.performClick();
        assertTrue(web.isFinishing());
        // a browser line
        AmjDetailActivity_ sea = open(8, "海底王国");
        chooseEpisode(sea, 1);
        idleUntil(() -> !sea.parsing && sea.webPlayUrl.endsWith("8/802.html"));
        sea.prepareView.performClick();
        Intent browser = nextStarted(sea);
        // A browser line starts an ACTION_VIEW intent with the page as its data rather than an app
        // screen.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("files/h5/8/802.html"));
        // a comic's episode opens its pictures
        AmjDetailActivity_ comic = open(4, "少年与海");
        comic.prepareView.performClick();
        Intent reader = nextStarted(comic);
        assertEquals(EpisodeComicReaderActivity_.class.getName(), reader.getComponent().getClassName());
        // The comic's first episode resolved to four pictures, which the reader was started with.
        assertEquals(4, comic.comicPics.size());
    }

    @Test
    public void playbackPositionAndEpisodeAreResumed() throws Exception {
        CoreAppTest.signIn(true);
        AmjDetailActivity_ first = open(1, "星河少年");
        first.prepareView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Seeks to 30 s of the 60-second playlist. Destroying the screen afterwards saves that
        // position.
        first.videoView.seekTo(30000);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        // opened again: the same episode at the saved position
        AmjDetailActivity_ second = open(1, "星河少年");
        assertEquals(101, second.currentEpisode.getId());
        // the player seeks to the saved position once prepared
        shadowOf(Looper.getMainLooper()).idle();
        // Checked with >= because the player may have moved on past the saved point by the time it
        // is read.
        assertTrue(second.videoView.getCurrentPosition() >= 30000);
        // played on to the end of its minute, it starts from the beginning next time
        second.videoView.pause();
        second.videoView.start();
        idleFor(31000);
        assertFalse(second.videoView.isPlaying());
        controller.pause().stop().destroy();
        AmjDetailActivity_ third = open(1, "星河少年");
        shadowOf(Looper.getMainLooper()).idle();
        // A position reached at completion is not kept, so the next open starts at 0.
        assertEquals(0, third.videoView.getCurrentPosition());
        // a chosen episode is the one opened next time
        chooseEpisode(third, 1);
        // Position 1 is episode 102. Waiting for it to be prepared lets the choice be saved before
        // the destroy.
        idleUntil(() -> !third.parsing && third.videoView.isInPlaybackState());
        controller.pause().stop().destroy();
        AmjDetailActivity_ fourth = open(1, "星河少年");
        assertEquals(102, fourth.currentEpisode.getId());
        // and it stays the one opened on the visits after
        controller.pause().stop().destroy();
        assertEquals(102, open(1, "星河少年").currentEpisode.getId());
    }

    @Test
    public void aMediaWithoutEpisodesShowsOnePlaceholderEpisode() throws Exception {
        // The catalogue gets a media with id, name and type only, with no episode list.
        JSONObject item = new JSONObject();
        item.put("id", 50);
        item.put("name", "即将上映");
        item.put("type", 1);
        TestCatalogue.addMedia(item);
        // Built without open(), so only currentEpisode is awaited: there is no real episode to
        // parse or prepare.
        controller = Robolectric.buildActivity(AmjDetailActivity_.class, openIntent(50, "即将上映")).setup();
        final AmjDetailActivity_ activity = controller.get();
        idleUntil(() -> activity.currentEpisode != null);
        assertEquals(1, activity.episodeList.size());
        // The single placeholder episode has an empty number.
        assertEquals("", activity.currentEpisode.getEpisodeNum());
    }

    @Test
    public void collectTogglesAndPosterAndRecommendationsOpenTheirScreens() throws Exception {
        AmjDetailActivity_ activity = open(1, "星河少年");
        activity.collectText.performClick();
        // Each tap flips the collected state kept in UserModel.
        assertTrue(UserModel.getInstance().isSaveCollectMovieBean(activity.detailBean));
        activity.collectText.performClick();
        assertFalse(UserModel.getInstance().isSaveCollectMovieBean(activity.detailBean));
        // the poster opens the gallery with it
        activity.posterImage.performClick();
        Intent gallery = nextStarted(activity);
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ImageGalleryActivity galleryActivity = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        // The first gallery URL is the poster URL, and the index reads "1/1", so exactly one image
        // was passed.
        assertEquals(activity.detailBean.getPosterImageUrlOpt(), galleryActivity.imageUrls.get(0));
        assertEquals("1/1", ((TextView) galleryActivity.findViewById(R.id.tv_gallery_index)).getText().toString());
        // a recommendation opens its own detail
        idleFor(1000);
        idleUntil(() -> !activity.recommendList.isEmpty());
        AmjDetailBean recommended = activity.recommendList.get(0);
        // Calls the recommendation adapter's listener directly, as a tap would.
        activity.recommendAdapter.onItemClickListener.onItemClick(recommended, null, 0, 0);
        Intent detail = nextStarted(activity);
        assertEquals(AmjDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // The new detail carries the recommended id in its MediaPlayParamBean, the same extra a
        // list tap builds.
        MediaPlayParamBean param = (MediaPlayParamBean) detail.getSerializableExtra("mMediaPlayParamBean");
        assertEquals(recommended.getId(), param.mMovieId);
    }

    @Test
    public void unknownMediaShowsTheServerMessage() throws Exception {
        Intent intent = openIntent(999, "不存在");
        Robolectric.buildActivity(AmjDetailActivity_.class, intent).setup();
        // The screen shows the server's message for an unknown id as a toast.
        idleUntil(() -> "影片不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
