/*
 * Checks the comic search pages of SearchMediaActivity_ against the local test server with the
 * media and anime flags off. Setup saves the flags' previous values, and teardown restores them
 * and clears the search history. open builds the activity, with withWhiteUI choosing the white or
 * black fragment, and drains the main looper once. Each test types a word, waits for suggestions,
 * taps search and checks which result activity starts. The black test also builds that result
 * activity from the started intent and checks its rows and the saved history word.
 */
package com.velmeria.amj.ui.activity;

import static com.velmeria.amj.ui.activity.SearchMediaTest.names;
import static com.velmeria.amj.ui.activity.SearchMediaTest.texts;
import static com.velmeria.amj.ui.activity.SearchMediaTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.bean.DragFlowBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.fragment.ComicSearchPagerBlackFragment;
import com.velmeria.amj.ui.fragment.ComicSearchPagerWhiteFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The comic search pages (comic home on, so the server answers with comics only): white by
 * default, black where the screen is opened with isWhiteUI false, whose searches open the black
 * result page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchComicTest {

    /**
     * The shared flags' values from before the test, put back in tearDown so other tests see them
     * unchanged.
     */
    boolean showMedia, showAnime;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        showMedia = UserModel.getInstance().configShowMedia;
        showAnime = UserModel.getInstance().configShowAnime;
        UserModel.getInstance().configShowMedia = false;
        UserModel.getInstance().configShowAnime = false;
    }

    @After
    public void tearDown() {
        UserModel.getInstance().saveSearchWordBean(new ArrayList<DragFlowBean>());
        UserModel.getInstance().configShowMedia = showMedia;
        UserModel.getInstance().configShowAnime = showAnime;
        TestServer.stop();
    }

    static SearchMediaActivity_ open(boolean whiteUi) {
        // withWhiteUI picks the page: true gives the white fragment, false the black one.
        Intent intent = SearchMediaActivity_.intent(RuntimeEnvironment.getApplication()).withWhiteUI(whiteUi).get();
        SearchMediaActivity_ activity = Robolectric.buildActivity(SearchMediaActivity_.class, intent).setup().get();
        // Drains the work posted during setup, so the fragment is attached before the caller looks
        // it up by container id.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void whitePageShowsTheBannerAndSuggestionsAndOpensTheWhiteResults() throws Exception {
        SearchMediaActivity_ activity = open(true);
        final ComicSearchPagerWhiteFragment page = (ComicSearchPagerWhiteFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        // The banner fills from the server after the page opens, so it is polled for.
        waitFor(() -> !page.bannerItems.isEmpty());
        assertEquals("[少年与海]", names(page.bannerItems).toString());
        TextView input = activity.findViewById(R.id.et_search_input);
        input.setText("剑");
        waitFor(() -> page.resultContainer.getVisibility() == View.VISIBLE);
        assertEquals("[剑与花]", names(page.searchResults).toString());
        // The search button searches the typed text, so the started screen carries it in
        // mSearchWorld.
        activity.findViewById(R.id.img_action_search).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("剑", started.getStringExtra("mSearchWorld"));
    }

    @Test
    public void blackPageOpensTheBlackResultsWhichShowTheServersResults() throws Exception {
        SearchMediaActivity_ activity = open(false);
        final ComicSearchPagerBlackFragment page = (ComicSearchPagerBlackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_content).getVisibility());
        TextView input = activity.findViewById(R.id.et_search_input);
        input.setText("猫");
        waitFor(() -> page.resultContainer.getVisibility() == View.VISIBLE);
        assertEquals("[猫咪食堂]", names(page.searchResults).toString());
        activity.findViewById(R.id.img_action_search).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultBlackActivity_.class.getName(), started.getComponent().getClassName());

        // The started intent is used as is, so the result screen gets the same word the search
        // page sent.
        final SearchResultBlackActivity_ result = Robolectric.buildActivity(SearchResultBlackActivity_.class, started).setup().get();
        // moreBeans filling shows the search has been answered; the normal results are read after
        // that.
        waitFor(() -> !result.moreBeans.isEmpty());
        assertEquals("[猫咪食堂]", names(result.normalResults).toString());
        waitFor(() -> texts(result.mainRecyclerView).contains("猫咪食堂"));
        // The header row shows the result count, which is one here.
        assertTrue(texts(result.mainRecyclerView).contains("共1个搜索结果："));
        // The word is stored in the search history as its newest entry, at index 0.
        assertEquals("猫", UserModel.getInstance().getSearchWordBeanList().get(0).getHistoryName());
    }
}
