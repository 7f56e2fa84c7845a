/*
 * Robolectric tests drive three tool screens through their own views and check what those screens
 * start, broadcast, show as toasts and record. setUp prepares the shared UserModel singleton, and
 * tearDown resets it. watchRewardVideo finds the reward video view on the activity's content and
 * closes it. The cast and download tests use it to earn a play. Tests that need a play earned
 * beforehand call addRewardVideoNumber first. Every check goes through Robolectric shadows:
 * started intents, broadcasts, the latest toast and the shadow package and widget managers.
 */
package com.velmeria.amj.ui.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.umeng.analytics.MobclickAgent;
import com.velmeria.amj.engine.MiracastWidgetProvider;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.MediaEpisodesBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import standin.ads.PlaceholderAd;

/**
 * The tool screens: the cast page (behind a reward video, opening the system's display settings
 * and updating its widget), the download page's episode list, and the playback feedback form.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolActivitiesTest {

    @Before
    public void setUp() {
        // consent given and the config loaded, as after the splash screen; GDT reward videos
        UserModel.getInstance().setUserPrivacyAgree(true);
        UserModel.getInstance().reRequestConfig(null, null);
        UserModel.getInstance().forceAdChannel = 2;
    }

    @After
    public void tearDown() {
        // UserModel.getInstance() is shared by every test in the run, so it is reset and consent
        // is withdrawn after each test. setUp sets consent and the ad channel again before the
        // next test.
        UserModel.getInstance().reset();
        UserModel.getInstance().setUserPrivacyAgree(false);
    }

    /** The user watches the reward video on screen to its end and closes it. */
    static void watchRewardVideo(Activity activity) {
        // The first idle runs whatever was posted to show the video before the content frame is
        // searched.
        ShadowLooper.idleMainLooper();
        ViewGroup content = activity.findViewById(android.R.id.content);
        PlaceholderAd video = null;
        // Only direct children of the content frame are scanned, and if several views match, the
        // last one wins. A video that has not been added yet fails the assertNotNull below.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof PlaceholderAd && ((PlaceholderAd) child).name.startsWith("gdt reward")) {
                video = (PlaceholderAd) child;
            }
        }
        assertNotNull(video);
        // The second idle lets the work that follows the close run before the caller checks
        // started activities, toasts or the play count.
        video.closeControl.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void castOpensTheSystemDisplaySettingsAfterTheRewardVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone's settings app offers wireless display
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // A system-flagged settings package is registered, with a component that handles the
        // wireless display action, so the cast page's intent can resolve to it. Without this
        // nothing resolves, which castWithoutDisplaySettingsOpensNothing relies on.
        PackageInfo settingsApp = new PackageInfo();
        settingsApp.packageName = "com.android.settings";
        settingsApp.applicationInfo = new ApplicationInfo();
        settingsApp.applicationInfo.packageName = "com.android.settings";
        settingsApp.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        packages.installPackage(settingsApp);
        ComponentName display = new ComponentName("com.android.settings", "com.android.settings.WifiDisplaySettings");
        packages.addActivityIfNotPresent(display);
        IntentFilter filter = new IntentFilter("android.settings.WIFI_DISPLAY_SETTINGS");
        // The DEFAULT category is needed because an implicit startActivity only matches filters
        // that include it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(display, filter);

        // the home-screen widget opens the cast page
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates the given layout for the provider. Clicking the label in it must
        // start the cast page's generated activity class, and that intent is then used to build
        // the activity.
        int widgetId = widgets.createWidget(MiracastWidgetProvider.class, R.layout.widget_miracast);
        widgets.getViewFor(widgetId).findViewById(R.id.tv_widget_miracast).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DisplayWifiActivity_.class.getName(), opened.getComponent().getClassName());
        DisplayWifiActivity_ activity = Robolectric.buildActivity(DisplayWifiActivity_.class, opened).setup().get();

        // no play earned yet: the reward video comes first, then the system's settings
        activity.findViewById(R.id.tv_display_wifi).performClick();
        // Null here shows that the settings are not opened before the video has been watched.
        assertNull(shadowOf(activity).getNextStartedActivity());
        watchRewardVideo(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(display, settings.getComponent());
        assertEquals("请打开开关，扫描即将开始，请耐心等待", ShadowToast.getTextOfLatestToast());
        // the earned play was used, and the widget was asked to update
        assertFalse(UserModel.getInstance().cutRewardVideoNumber());
        // Only the newest broadcast is checked. It must be the widget update and carry the id
        // created above as its first id.
        Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(widgetId, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
    }

    @Test
    public void castWithoutDisplaySettingsOpensNothing() {
        // A play is earned up front so that the reward video is not what blocks the click. No
        // activity handles the display settings action in this test, and the click starts nothing.
        UserModel.getInstance().addRewardVideoNumber();
        DisplayWifiActivity_ activity = Robolectric.buildActivity(DisplayWifiActivity_.class,
                DisplayWifiActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        activity.findViewById(R.id.tv_display_wifi).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadPageListsTheEpisodesAndTheirChoice() {
        ArrayList<MediaEpisodesBean> episodes = new ArrayList<>();
        // Three episodes are built from the loop index, for example i = 2 gives id 2 and a name
        // containing 2.
        for (int i = 1; i <= 3; i++) {
            MediaEpisodesBean episode = new MediaEpisodesBean();
            episode.id = i;
            episode.name = "第" + i + "集";
            episodes.add(episode);
        }
        Intent intent = DownloadVideoActivity_.intent(RuntimeEnvironment.getApplication())
                .title("测试剧").hasEpisodes(true).episodeList(episodes).get();
        DownloadVideoActivity_ activity = Robolectric.buildActivity(DownloadVideoActivity_.class, intent).setup().get();
        assertEquals("测试剧 · 下载", activity.tvTitle.getText().toString());
        RecyclerView list = activity.recyclerView;
        // RecyclerView creates no rows until it is measured and laid out. An exact 1080 by 1920
        // frame leaves room for all three rows, so getChildCount is 3.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getChildCount());

        // a tapped episode is chosen, then the reward video is the ticket
        list.getChildAt(1).performClick();
        assertTrue(activity.episodes.get(1).choose);
        // Advancing the clock by 600 ms runs work posted with a delay of up to that long after the
        // tap. idleMainLooper alone would only run tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        watchRewardVideo(activity);
        // false means the earned play was spent, and the page stays open after the video.
        assertFalse(UserModel.getInstance().cutRewardVideoNumber());
        assertFalse(activity.isFinishing());

        // another line clears the choice
        activity.tvResource1.performClick();
        // Tapping the first resource line clears the earlier choice and gives that line the
        // blue_24A5FF colour, while the empty view stays hidden.
        assertFalse(activity.episodes.get(1).choose);
        assertEquals(activity.getResources().getColor(R.color.blue_24A5FF), activity.tvResource1.getCurrentTextColor());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
    }

    @Test
    public void downloadPageWithoutEpisodesCloses() {
        // Only a title is passed, with no hasEpisodes flag and no list. The idle runs what setup
        // posted before the toast and finishing are checked.
        DownloadVideoActivity_ activity = Robolectric.buildActivity(DownloadVideoActivity_.class,
                DownloadVideoActivity_.intent(RuntimeEnvironment.getApplication()).title("测试剧").get()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playbackFeedbackNeedsAReasonAndIsRecorded() {
        Intent intent = FeedbackActivity_.intent(RuntimeEnvironment.getApplication())
                .movieName("测试剧").seriesId("12").episodeId(3).get();
        FeedbackActivity_ activity = Robolectric.buildActivity(FeedbackActivity_.class, intent).setup().get();
        assertEquals("测试剧", activity.titleView.getText().toString());
        // Committing with no box ticked only shows a toast, and the screen stays open.
        activity.findViewById(R.id.tv_commit_feedback).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请最少选择一项反馈", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // a label ticks its box; the last one opens the text box
        activity.findViewById(R.id.tv_play_clamping).performClick();
        activity.findViewById(R.id.tv_play_other).performClick();
        assertEquals(View.VISIBLE, activity.otherInput.getVisibility());
        // The text has spaces around it, and the expected event below shows it trimmed.
        activity.otherInput.setText(" 黑屏 ");
        // Earlier events are cleared so that contains() sees what this commit records.
        MobclickAgent.events.clear();
        activity.findViewById(R.id.tv_commit_feedback).performClick();
        ShadowLooper.idleMainLooper();
        // The event joins the movie name and the two ticked reasons, clamping first and other
        // second. Each reason ends with a full-width semicolon, and the typed text follows the
        // other reason's label after a colon.
        assertTrue(MobclickAgent.events.contains("USER_COMMIT_OPINION_EVENT: 测试剧 :播放卡顿；其他问题 : 黑屏；"));
        assertEquals("反馈成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadPageAnswersAnEpisodeTap() {
        // With a play already earned, no reward video is watched. After the same 600 ms the page
        // answers the tap on the only row (index 0) with the toast checked below.
        UserModel.getInstance().addRewardVideoNumber();
        ArrayList<MediaEpisodesBean> episodes = new ArrayList<>();
        MediaEpisodesBean episode = new MediaEpisodesBean();
        episode.id = 1;
        episode.name = "第1集";
        episodes.add(episode);
        Intent intent = DownloadVideoActivity_.intent(RuntimeEnvironment.getApplication())
                .title("测试剧").hasEpisodes(true).episodeList(episodes).get();
        DownloadVideoActivity_ activity = Robolectric.buildActivity(DownloadVideoActivity_.class, intent).setup().get();
        RecyclerView list = activity.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("抱歉，该剧资源审核中，请尝试其他资源通道", ShadowToast.getTextOfLatestToast());
    }
}
