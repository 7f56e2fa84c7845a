/*
 * Drives the history screen under Robolectric against the local test server, with one played item,
 * one collected item and one search word stored in the shared UserModel before each test. Each
 * test opens the screen through open, which drains the main looper so the lists are built before
 * the rendered row texts are read. The tests check section order and headers, the favourites-only
 * mode, clearing the played history through its confirm dialog, and searching or deleting a stored
 * word through tap, which sends touch events straight to the word layout.
 */
package com.velmeria.amj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.MediaScreens;
import com.velmeria.amj.ui.activity.mj.AmjDetailActivity_;
import com.velmeria.amj.ui.view.dragflowlayout.DragFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The tall screen gives the list room to lay out many rows at once, which the row-text checks rely
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HistoryMediaActivityTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        // The server runs before anything that may call the API; tearDown stops it again.
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // the media app, as the remote config sets it
        UserModel.getInstance().configShowMedia = true;
        // what the detail pages and the search page keep: a played item, a collected one, a search word
        UserModel.getInstance().saveHistoryMovieBean(MediaScreens.detail(1));
        // As the assertions below show, detail(1) appears as the played row "星河少年" and detail(5)
        // as the collected row "午夜列车".
        UserModel.getInstance().saveCollectMovieBean(MediaScreens.detail(5));
        UserModel.getInstance().saveSearchWordBean("少年");
    }

    @After
    public void tearDown() {
        // UserModel is a singleton that outlives the test, so the media switch is turned back off
        // here.
        UserModel.getInstance().configShowMedia = false;
        TestServer.stop();
    }

    /**
     * The collect flag picks the favourites-only mode; setup() runs the activity through create,
     * start and resume.
     */
    HistoryMediaActivity_ open(boolean collect) {
        Intent intent = HistoryMediaActivity_.intent(app).collect(collect).get();
        HistoryMediaActivity_ activity = Robolectric.buildActivity(HistoryMediaActivity_.class, intent).setup().get();
        // Runs the work posted during start-up so the sections are filled before the caller reads
        // them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void listsSearchWordsHistoryAndFavouritesAndOpensAnItem() {
        HistoryMediaActivity_ activity = open(false);
        List<String> texts = MediaScreens.texts(activity.contentList);
        // The first three texts are the search-word header with its count, the word itself and the
        // played-history header.
        assertEquals(Arrays.asList("共1条搜索记录", "少年", "共1条播放记录"), texts.subList(0, 3));
        // The two checks fix the order: played item, then favourites header, then favourite item.
        assertTrue(texts.indexOf("星河少年") < texts.indexOf("共1条收藏记录"));
        assertTrue(texts.indexOf("共1条收藏记录") < texts.indexOf("午夜列车"));
        assertEquals("追剧记录", activity.notifyTitleView.getText().toString());

        MediaScreens.row(activity.contentList, "星河少年").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AmjDetailActivity_.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void collectModeShowsOnlyFavourites() {
        HistoryMediaActivity_ activity = open(true);
        List<String> texts = MediaScreens.texts(activity.contentList);
        assertEquals("共1条收藏记录", texts.get(0));
        assertTrue(texts.contains("午夜列车"));
        assertFalse(texts.contains("星河少年"));
        assertFalse(texts.contains("少年"));
    }

    @Test
    public void clearingHistoryEmptiesTheStoreAndTheSectionAndAnEmptyOneIsRefused() {
        HistoryMediaActivity_ activity = open(false);
        // Tapping the played section's header row asks before clearing, through a dialog.
        MediaScreens.row(activity.contentList, "共1条播放记录").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tv_select_2 is the button that goes on with the clear, as the empty store checked below
        // proves.
        dialog.findViewById(R.id.tv_select_2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(UserModel.getInstance().getHistoryMovieBeanList().isEmpty());
        List<String> texts = MediaScreens.texts(activity.contentList);
        assertTrue(texts.contains("暂无播放记录"));
        assertFalse(texts.contains("星河少年"));
        // the favourites stay
        assertEquals(1, UserModel.getInstance().getCollectMovieBeanList().size());

        // nothing left to clear: a hint, no dialog
        MediaScreens.row(activity.contentList, "暂无播放记录").performClick();
        // The header now reads "暂无播放记录"; tapping it only shows a toast.
        ShadowLooper.idleMainLooper();
        assertEquals("当前无播放记录", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the one from the clear, so no new dialog was opened.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSearchWordSearchesAndItsDeleteMarkRemovesIt() {
        HistoryMediaActivity_ activity = open(false);
        DragFlowLayout words = activity.findViewById(R.id.dfl_search_word);
        // The tap goes through the layout's own touch handling, as a finger's would, rather than
        // calling the child's click.
        tap(words, words.getChildAt(0));
        // This start is recorded on the application's shadow, not the activity's.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchResultActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("少年", started.getStringExtra("mSearchWorld"));

        // edit mode (a long press) shows the delete mark; tapping it removes the stored word
        words.enterDragMode();
        // Drag mode shows the delete marks; the looper runs what entering it posted.
        ShadowLooper.idleMainLooper();
        // Robolectric runs no layout pass by itself, so the layout is measured at its current
        // width exactly with unbounded height, then laid out at that height, giving the delete
        // mark real bounds for tap to hit.
        words.measure(View.MeasureSpec.makeMeasureSpec(words.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        words.layout(words.getLeft(), words.getTop(), words.getRight(), words.getTop() + words.getMeasuredHeight());
        tap(words, words.getChildAt(0).findViewById(R.id.iv_search_delete));
        assertEquals(0, words.getChildCount());
        assertTrue(UserModel.getInstance().getSearchWordBeanList().isEmpty());
        // Removing a word starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A finger down and up on the middle of view, as the layout receives it */
    static void tap(DragFlowLayout layout, View view) {
        // Window positions of the view and the layout; their difference is the view's offset
        // inside the layout.
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        layout.getLocationInWindow(origin);
        // Adding half the size gives the view's centre in the layout's coordinates, which
        // dispatchTouchEvent expects; a view at (140, 300) in a layout at (20, 260), 80 by 40 in
        // size, gives x = 120 + 40 = 160 and y = 40 + 20 = 60.
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        // Both events share the down time, and the up comes 50 ms later, well under the platform
        // long-press timeout, so the pair reads as a tap.
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the tap posted, such as the start of another screen.
        ShadowLooper.idleMainLooper();
    }
}
