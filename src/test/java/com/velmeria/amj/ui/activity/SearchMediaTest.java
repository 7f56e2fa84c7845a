/*
 * Robolectric tests drive the search screen and the result screen against a `TestServer` that runs
 * for each test. `setUp` saves `configShowMedia` and forces it on. `tearDown` restores it and
 * empties the stored search words, because `UserModel` is one shared instance that the tests write
 * into. The tests open screens through `openSearchPage` or `openResultPage`, pump the main looper
 * with `waitFor` while answers arrive on other threads, and read what is shown with `texts`,
 * `names` and `tap`. They cover suggestions, the empty-keyword refusal, paging, the depth tab,
 * opening a detail, the history and hot-word tags, and a failed request.
 */
package com.velmeria.amj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.umeng.analytics.MobclickAgent;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.bean.DragFlowBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.ui.fragment.MediaSearchPagerFragment;
import com.velmeria.amj.ui.view.dragflowlayout.DragFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The media search page (media home on) and the white result page, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMediaTest {

    /**
     * Holds the value of `configShowMedia` from before the test so that `tearDown` can put it back
     * on the shared `UserModel`.
     */
    boolean showMedia;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Read before the overwrite on the next line, or the original value would be lost.
        showMedia = UserModel.getInstance().configShowMedia;
        UserModel.getInstance().configShowMedia = true;
    }

    @After
    public void tearDown() {
        // Saving an empty list wipes the history the tests leave behind: each opened result page
        // stores its keyword, and one test stores two words directly.
        UserModel.getInstance().saveSearchWordBean(new ArrayList<DragFlowBean>());
        UserModel.getInstance().configShowMedia = showMedia;
        TestServer.stop();
    }

    /** Runs the main looper (its clock too) until done, while the requests answer on their threads */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 400 rounds, each a 10 ms real sleep and 20 ms of looper time, so about 4 s
        // of wall time and 8 s of simulated time. The sleep lets response threads post their
        // results, and `idleFor` moves the clock so delayed tasks also run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more after the loop, so running out of rounds fails with "timed out"
        // instead of going on silently.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The texts a view shows, its children's included */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view adds nothing, and neither do its children, because the recursion
        // stops here. Texts that are present but not visible therefore never match.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Collects depth first with the parent before its children, so the list follows layout
            // order. For example, the history tags come out newest first as `[午夜, 星河]`.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A tap on the middle of a view, as the finger gives it to the view's parent */
    public static void tap(ViewGroup parent, View child) {
        long now = SystemClock.uptimeMillis();
        // `getLeft` and `getTop` are relative to the parent, so x and y are in the parent's
        // coordinates. A child with left 100 and width 60 gives x = 130.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        // The touch goes through the parent, which routes it to the child under x and y. A parent
        // that handles its own touches, such as the drag layout, sees the tap as a real finger
        // would give it. Both events share one down time, and the up event comes 50 ms later.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static SearchMediaActivity_ openSearchPage() {
        Intent intent = SearchMediaActivity_.intent(RuntimeEnvironment.getApplication()).get();
        // `setup()` runs the activity through create, start and resume and makes it visible.
        SearchMediaActivity_ activity = Robolectric.buildActivity(SearchMediaActivity_.class, intent).setup().get();
        // Runs the tasks posted during setup so the screen's fragment is in place before the test
        // looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static SearchResultActivity_ openResultPage(Intent intent) throws InterruptedException {
        final SearchResultActivity_ activity = Robolectric.buildActivity(SearchResultActivity_.class, intent).setup().get();
        // A non-empty `moreItems` marks that the first answer has arrived. If no answer comes,
        // this fails after the timeout, so the failure test builds its activity without this
        // helper.
        waitFor(() -> !activity.moreItems.isEmpty());
        return activity;
    }

    /**
     * Turns beans into their names so a whole list can be compared as one string.
     */
    static List<String> names(List<AmjDetailBean> list) {
        List<String> names = new ArrayList<>();
        for (AmjDetailBean bean : list) {
            names.add(bean.getName());
        }
        return names;
    }

    @Test
    public void typingShowsTheServersSuggestionsAndAnEmptyKeywordIsRefused() throws Exception {
        SearchMediaActivity_ activity = openSearchPage();
        final MediaSearchPagerFragment page = (MediaSearchPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        assertEquals("资源搜索", ((TextView) activity.findViewById(R.id.tv_pager_title)).getText().toString());
        TextView input = activity.findViewById(R.id.et_search_input);
        input.setText("少年");
        // Suggestions show only after the server answers, so this waits for the container to
        // become visible.
        waitFor(() -> page.searchResultContainer.getVisibility() == View.VISIBLE);
        assertEquals("[星河少年, 少年侦探团, 风之少年, 少年与海]", names(page.searchResults).toString());
        // emptied input: no suggestions, and no search
        input.setText("  ");
        // Checked without waiting: blank input hides the suggestions at once, without a request.
        assertEquals(View.GONE, page.searchResultContainer.getVisibility());
        activity.findViewById(R.id.img_action_search).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // Null means the refused search started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a keyword opens its results, and the input is emptied for the way back
        input.setText("少年");
        // The keyboard's search action takes the same path as the search button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity_.class.getName(), started.getComponent().getClassName());
        // `mSearchWorld` is the extra key spelled as the result page reads it.
        assertEquals("少年", started.getStringExtra("mSearchWorld"));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void resultsAreTheServersAndPageOn() throws Exception {
        Intent intent = SearchResultActivity_.builder(RuntimeEnvironment.getApplication()).withSearchWorld("少年").get();
        SearchResultActivity_ activity = openResultPage(intent);
        // The count in the title, 4, matches the four names the server returns for this keyword.
        assertEquals("搜索 · 少年 结果数：4", ((TextView) activity.findViewById(R.id.tv_pager_title)).getText().toString());
        assertEquals("[星河少年, 少年侦探团, 风之少年, 少年与海]", names(activity.normalItems).toString());
        // `texts` only sees rows the recycler has laid out, so this waits until the last result is
        // bound.
        waitFor(() -> texts(activity.mainRecycler).contains("少年与海"));
        assertTrue(texts(activity.mainRecycler).contains("共4个搜索结果："));
        // searched words are kept, newest first
        assertEquals("少年", UserModel.getInstance().getSearchWordBeanList().get(0).getHistoryName());

        // nothing found: the server's most played, 14 in pages of 12; the next page is added below
        final SearchResultActivity_ paged = openResultPage(SearchResultActivity_.builder(RuntimeEnvironment.getApplication()).withSearchWorld("不存在的片").get());
        // The first page holds 12 of the 14 items, so the page is not yet the last.
        assertEquals(12, paged.normalItems.size());
        assertFalse(paged.moreItems.get(0).isLastPage);
        // Scrolling to the last adapter position binds the footer row, which holds
        // `tv_more_right`.
        paged.mainRecycler.scrollToPosition(paged.mainRecycler.getAdapter().getItemCount() - 1);
        waitFor(() -> paged.findViewById(R.id.tv_more_right) != null);
        paged.findViewById(R.id.tv_more_right).performClick();
        // 12 + 2 = 14: the second page is appended to the first, not swapped in.
        waitFor(() -> paged.normalItems.size() == 14);
        assertTrue(paged.moreItems.get(0).isLastPage);
        assertEquals("已经是最后一页啦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDepthTabSearchesDescriptionsToo() throws Exception {
        // "飞船" stands only in 星河少年's description
        final SearchResultActivity_ activity = openResultPage(SearchResultActivity_.builder(RuntimeEnvironment.getApplication()).withSearchWorld("飞船").get());
        // The page starts on the plain tab, which searches names only.
        assertFalse(activity.moreItems.get(0).isDepthSearch);
        waitFor(() -> texts(activity.mainRecycler).contains("深度搜索"));
        View depthTab = null;
        // Scans only the recycler's direct children, because the tab row item is itself a
        // `TextView`. If several match, the last one wins.
        for (int i = 0; i < activity.mainRecycler.getChildCount(); i++) {
            View child = activity.mainRecycler.getChildAt(i);
            if (child instanceof TextView && "深度搜索".equals(((TextView) child).getText().toString())) {
                depthTab = child;
            }
        }
        depthTab.performClick();
        waitFor(() -> !activity.depthItems.isEmpty());
        assertEquals("[星河少年]", names(activity.depthItems).toString());
        assertEquals("深度搜索出1个结果", ShadowToast.getTextOfLatestToast());
        // Index 1 of `tabItems` is the depth tab and index 0 is the plain one.
        assertTrue(activity.tabItems.get(1).selected);
    }

    @Test
    public void aResultOpensItsDetail() throws Exception {
        final SearchResultActivity_ activity = openResultPage(SearchResultActivity_.builder(RuntimeEnvironment.getApplication()).withSearchWorld("午夜").get());
        // Waiting for the row to be bound keeps `findViewHolderForAdapterPosition` below from
        // returning null.
        waitFor(() -> texts(activity.mainRecycler).contains("午夜列车"));
        // the title row, the two tabs, then the results
        activity.mainRecycler.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The class name is passed as the message so a failure shows what was started. The
        // `contains` check accepts either detail screen.
        assertTrue(started.getComponent().getClassName(), started.getComponent().getClassName().contains("DetailActivity"));
    }

    @Test
    public void historyAndHotWordsAreTagsThatSearchAgainAndHistoryClears() throws Exception {
        // Saved oldest first, so the page lists `午夜` before `星河`.
        UserModel.getInstance().saveSearchWordBean("星河");
        UserModel.getInstance().saveSearchWordBean("午夜");
        // the hot words come from a random page of the most searched comics
        SearchMediaActivity_ activity = openSearchPage();
        final MediaSearchPagerFragment page = (MediaSearchPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        final DragFlowLayout history = activity.findViewById(R.id.dragflowlayout);
        assertEquals("[午夜, 星河]", texts(history).toString());
        // Hot words arrive from the server after the page opens.
        waitFor(() -> page.hotdragflowlayout.getChildCount() > 0);
        assertTrue(texts(page.hotdragflowlayout).toString(), texts(page.hotdragflowlayout).contains("少年与海"));

        // a tap on a tag searches it
        tap(history, history.getChildAt(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("星河", started.getStringExtra("mSearchWorld"));

        // edit, then clear all: nothing is left, here or stored
        activity.findViewById(R.id.iv_history_edit).performClick();
        View clear = activity.findViewById(R.id.clear_tv);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals(0, history.getChildCount());
        assertTrue(UserModel.getInstance().getSearchWordBeanList().isEmpty());
        // `tv_note` appears once the history is empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_note).getVisibility());
    }

    @Test
    public void aFailedSearchIsReportedAndEndsTheWait() throws Exception {
        // Stopped before the page is built, so its first request fails.
        TestServer.stop();
        // `MobclickAgent.errors` keeps entries from earlier tests, so the count is taken first and
        // the test waits for it to grow.
        int errors = MobclickAgent.errors.size();
        // Built directly because `openResultPage` would wait for `moreItems`, which stays empty
        // here.
        final SearchResultActivity_ activity = Robolectric.buildActivity(SearchResultActivity_.class,
                SearchResultActivity_.builder(RuntimeEnvironment.getApplication()).withSearchWorld("少年").get()).setup().get();
        waitFor(() -> MobclickAgent.errors.size() > errors);
        assertTrue(activity.normalItems.isEmpty());
        // The loading dialog may never have been created, so null counts as not showing.
        assertFalse(activity.loadingDialog != null && activity.loadingDialog.isShowing());
    }
}
