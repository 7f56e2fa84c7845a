/*
 * Robolectric tests cover the second detail screen and the category lists of the `影评` home tab.
 * `setUp` starts `TestServer` and stores its port, resets `UserModel`, gives consent, starts the
 * services, requests the config again, and registers the episode's video address with
 * `ShadowMediaPlayer`. The first test signs in and turns the media home off so `openIntent` picks
 * `AmjDetailActivity2_`. It then waits for an episode to load and play, checks the shown fields
 * and the intents the poster and menu start. The second test checks the per-category rows, their
 * clicks, and that a refresh leaves the row count as it was.
 */
package com.velmeria.amj.ui.activity.mj;

import static com.velmeria.amj.ui.activity.mj.AmjDetailActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.comic.cartoon36.R;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.adapter.AmjDetailAdapter;
import com.velmeria.amj.adapter.TitleAdapter2;
import com.velmeria.amj.global.CoreAppTest;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.ChannelScreens;
import com.velmeria.amj.ui.activity.ContentMediaActivity_;
import com.velmeria.amj.ui.activity.ImageGalleryActivity;
import com.velmeria.amj.ui.activity.tool.DownloadVideoActivity_;
import com.velmeria.amj.ui.activity.tool.FeedbackActivity_;
import com.velmeria.amj.ui.fragment.MediaCommentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The second detail style (AmjDetailActivity2, opened on the comic home) and the category lists
 * of MediaCommentFragment, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailExtrasTest {

    /**
     * The port `TestServer` listens on, needed to build the video address the player will be asked
     * for.
     */
    public int port;

    @Before
    public void setUp() throws Exception {
        port = TestServer.start();
        // Reset before consent so state from earlier tests does not reach this one.
        UserModel.getInstance().reset();
        UserModel.getInstance().setUserPrivacyAgree(true);
        com.velmeria.amj.global.BaseLocationApplication.privacyServiceInit();
        UserModel.getInstance().reRequestConfig(null, null);
        // `ShadowMediaPlayer` can prepare only data sources registered with media info. This one
        // lasts 60000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + port + "/files/video/1/101.m3u8"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        TestServer.stop();
        // Reset again so the signed-in state and config do not reach later tests.
        UserModel.getInstance().reset();
        UserModel.getInstance().setUserPrivacyAgree(false);
    }

    @Test
    public void comicHomeOpensTheSecondDetailStyleWhichShowsPlaysAndOpensThePosterAndItsMenu() throws Exception {
        CoreAppTest.signIn(true);
        UserModel.getInstance().configShowMedia = false;
        // `openIntent` picks the detail class from the config, which is why media home is off
        // first.
        Intent intent = AmjDetailActivityTest.openIntent(1, "星河少年");
        assertEquals(AmjDetailActivity2_.class.getName(), intent.getComponent().getClassName());
        final AmjDetailActivity2_ activity = Robolectric.buildActivity(AmjDetailActivity2_.class, intent).setup().get();
        // Waits for an episode, for loading to end, and for the player to be ready.
        idleUntil(() -> activity.currentEpisode != null && !activity.loadingFlag && activity.videoView.isInPlaybackState());
        assertEquals("星河少年 1", activity.titleBarText.getText().toString());
        assertEquals("冒险,科幻", activity.tagText.getText().toString());
        assertEquals("日本", activity.regionText.getText().toString());
        activity.prepareView.performClick();
        // Lets the start of playback posted by the click run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.videoView.isPlaying());
        activity.posterImage.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // the menu's 下载 and 播放反馈
        activity.findViewById(R.id.tv_video_download).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadVideoActivity_.class.getName(), download.getComponent().getClassName());
        // The download screen receives the list of the media's three episodes.
        assertEquals(3, ((List<?>) download.getSerializableExtra("mEpisodeDetailBeanList")).size());
        activity.findViewById(R.id.tv_play_feedback).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity_.class.getName(), feedback.getComponent().getClassName());
        // The same 101 as in the registered video path.
        assertEquals(101, feedback.getIntExtra("mEpisodeId", 0));
    }

    @Test
    public void categoriesListTheirMediaWhichOpenTheirDetail() throws Exception {
        // the home's 影评 tab
        final MediaCommentFragment fragment = (MediaCommentFragment) ChannelScreens.openHomeTab("影评");
        FragmentActivity host = fragment.requireActivity();
        // a title row and a grid of media per category of the catalogue
        idleUntil(() -> fragment.adapterList.size() == 6);
        TitleAdapter2 title = (TitleAdapter2) fragment.adapterList.get(0);
        assertEquals("热血冒险", title.list.get(0).getTitleName());
        AmjDetailAdapter media = (AmjDetailAdapter) fragment.adapterList.get(1);
        assertTrue(media.getItemCount() > 0);
        // The recycler's adapter is the delegate adapter, so the row counts agree.
        assertEquals(fragment.delegateAdapter.getItemCount(), fragment.recyclerView.getAdapter().getItemCount());
        // a media opens its detail, a title its category
        media.onItemClickListener.onItemClick(media.list.get(0), null, 0, 0);
        assertEquals(AmjDetailActivity_.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        title.list.get(0).onTiTleClickListener.onTitleClick(title.list.get(0));
        assertEquals(ContentMediaActivity_.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // a refresh shows each category once, as the first load
        int rows = fragment.delegateAdapter.getItemCount();
        ReflectionHelpers.<OnRefreshListener>getField(fragment.refreshLayout, "mRefreshListener").onRefresh(fragment.refreshLayout);
        // `refreshing` drops once the reload has finished.
        idleUntil(() -> !fragment.refreshing);
        assertEquals(6, fragment.adapterList.size());
        // The same count shows the refresh replaced the rows instead of adding a second set.
        assertEquals(rows, fragment.delegateAdapter.getItemCount());
    }
}
