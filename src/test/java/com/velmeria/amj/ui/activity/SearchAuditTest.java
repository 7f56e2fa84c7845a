/*
 * Checks the audit-mode search page against the local test server. Setup turns on the media and
 * audit flags, and with both set the container holds MediaSearchPagerFragment2, as the cast relies
 * on. The test seeds two history words and fixes the seed of RandomUtil.random, so the random page
 * numbers the page requests are known. It then follows the history tags, popular and recommended
 * rows, and typed suggestions through to the result screen. Teardown clears the history and flags
 * and reseeds the generator from the clock.
 */
package com.velmeria.amj.ui.activity;

import static com.velmeria.amj.ui.activity.SearchMediaTest.names;
import static com.velmeria.amj.ui.activity.SearchMediaTest.openSearchPage;
import static com.velmeria.amj.ui.activity.SearchMediaTest.tap;
import static com.velmeria.amj.ui.activity.SearchMediaTest.texts;
import static com.velmeria.amj.ui.activity.SearchMediaTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.bean.DragFlowBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.ui.fragment.MediaSearchPagerFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The search page in audit mode (MediaSearchPagerFragment2), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAuditTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        UserModel.getInstance().configShowMedia = true;
        UserModel.getInstance().appAudit = true;
    }

    @After
    public void tearDown() {
        // Saving an empty list clears the search history the test wrote.
        UserModel.getInstance().saveSearchWordBean(new ArrayList<DragFlowBean>());
        UserModel.getInstance().configShowMedia = false;
        UserModel.getInstance().appAudit = false;
        // Reseeded from the clock, so this test's fixed seed does not carry into other tests
        // sharing the generator.
        RandomUtil.random.setSeed(System.nanoTime());
        TestServer.stop();
    }

    @Test
    public void suggestionsWhileTypingAndASearchOpensTheResults() throws Exception {
        // Saved in this order, the words show newest first, as the history check below confirms.
        UserModel.getInstance().saveSearchWordBean("星河");
        UserModel.getInstance().saveSearchWordBean("午夜");
        // the popular titles come from a random page of the most searched, the recommended row
        // from a random page of the most played; the page loads twice, and this seed's first
        // four draws ask page 1 each time
        RandomUtil.random.setSeed(4124);
        // The seed is set before this point, because the random draws happen while the page loads.
        SearchMediaActivity_ activity = openSearchPage();
        final MediaSearchPagerFragment2 page = (MediaSearchPagerFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        assertEquals("资源搜索", ((TextView) activity.findViewById(R.id.tv_pager_title)).getText().toString());
        assertEquals("[午夜, 星河]", texts(page.historyDragLayout).toString());
        // Waits for both lists: the recommended row bound, and the movie list showing the first
        // recommended title.
        waitFor(() -> texts(page.recommendRecycler).contains("少年侦探团") && !page.recommendList.isEmpty()
                && texts(page.movieRecyclerView).contains(page.recommendList.get(0).getName()));
        assertEquals("午夜列车", page.popularList.get(0).getName());

        // typing asks the server for suggestions; a tap on one searches it
        TextView input = activity.findViewById(R.id.et_search_input);
        // Setting the text triggers the suggestion request; the results container becomes visible
        // once the suggestions come back.
        input.setText("少年");
        waitFor(() -> page.resultContainer.getVisibility() == View.VISIBLE);
        assertEquals("[星河少年, 少年侦探团, 风之少年, 少年与海]", names(page.searchResults).toString());
        // Position 1 is the second suggestion. Clicking it opens the result screen with that word
        // in mSearchWorld, empties the input and hides the suggestions.
        page.searchResultRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("少年侦探团", started.getStringExtra("mSearchWorld"));
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, page.resultContainer.getVisibility());

        // a history tag searches again
        tap(page.historyDragLayout, page.historyDragLayout.getChildAt(1));
        assertEquals("星河", shadowOf(activity).getNextStartedActivity().getStringExtra("mSearchWorld"));
    }
}
