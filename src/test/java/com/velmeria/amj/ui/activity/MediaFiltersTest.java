/*
 * Checks the home screen's category tab and the category list screen against the test server's
 * catalogue. MediaTabs opens the home screen and finds the tab, and waitFor polls until the
 * server's reply reaches the tab's dataList, which the tests read alongside the rendered rows.
 * pick drives one filter through its label, the picker's list and its positive button, and expect
 * waits until the names match exactly, so each step is checked in order as the filters stack.
 * Other tests cover short videos opening as web pages, the region label mapped to the server's
 * word, a failed reload keeping the list, and the category screen's filter row.
 */
package com.velmeria.amj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.adapter.FilterAdapter;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.ui.MediaScreens;
import com.velmeria.amj.ui.fragment.MediaPickerPagerFragment;
import com.velmeria.amj.ui.fragment.NaviPagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tab (MediaPickerPagerFragment) and the category list screen (NaviMovieActivity with
 * NaviPagerFragment) against the catalogue of the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MediaFiltersTest {

    /**
     * Kept for reading started screens and the loading dialog.
     */
    HomeMediaActivity host;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        // Closes the home screen before the server goes away.
        MediaTabs.close();
        TestServer.stop();
    }

    /** The home screen's category tab */
    MediaPickerPagerFragment openCategoryTab() throws InterruptedException {
        host = MediaTabs.openHome();
        final MediaPickerPagerFragment tab = MediaTabs.tab(host, MediaPickerPagerFragment.class);
        // Returns only once the first page has arrived, so every test starts from loaded data.
        MediaScreens.waitFor(() -> !tab.dataList.isEmpty());
        return tab;
    }

    static List<String> names(List<AmjDetailBean> list) {
        List<String> names = new ArrayList<>();
        for (AmjDetailBean bean : list) {
            // Compared through the list's toString, in the form "[a, b]".
            names.add(bean.getName());
        }
        return names;
    }

    /** Taps the filter's label, picks the option in the picker and confirms */
    static void pick(TextView label, String option) {
        label.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // A linear search through the picker's items; the option has to be one the picker offers.
        int index = 0;
        while (!option.equals(picker.getListView().getAdapter().getItem(index))) {
            index++;
        }
        // Selects the item, then confirms with the positive button; the label then shows the
        // option.
        shadowOf(picker).clickOnItem(index);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(option, label.getText().toString());
    }

    /** Waits for the tab to show these names, in this order */
    static void expect(final MediaPickerPagerFragment tab, final String names) throws InterruptedException {
        MediaScreens.waitFor(() -> names(tab.dataList).toString().equals(names));
        // After the wait, this assert reports the expected and actual names if they still differ.
        assertEquals(names, names(tab.dataList).toString());
    }

    @Test
    public void categoryTabFiltersByTypeRegionTagAndSortAndPages() throws Exception {
        MediaPickerPagerFragment tab = openCategoryTab();
        // everything, most played first, a page of 12 of the 14; load-more brings the rest
        assertEquals(12, tab.dataList.size());
        assertEquals("星河少年", tab.dataList.get(0).getName());
        assertTrue(MediaScreens.texts(tab.recyclerView).contains("星河少年"));
        // Called once the first page is in, this brings the second page, giving all 14.
        tab.refreshData();
        MediaScreens.waitFor(() -> tab.dataList.size() == 14);
        assertEquals(14, tab.dataList.size());

        // A new sort reloads from the first page, so the count drops back to 12.
        pick(tab.sortTextView, "搜索月榜");
        MediaScreens.waitFor(() -> tab.dataList.get(0).getName().equals("午夜列车"));
        assertEquals(12, tab.dataList.size());
        pick(tab.typeTextView, "电影");
        // Each filter narrows the one before: 4 films, 3 of them in the region, 2 with the tag.
        expect(tab, "[午夜列车, 极地救援, 风之少年, 归途]");
        pick(tab.regionTextView, "中国");
        expect(tab, "[极地救援, 风之少年, 归途]");
        pick(tab.tagTextView, "治愈");
        expect(tab, "[风之少年, 归途]");
        // the first entry is "all": every type again, the other filters kept
        pick(tab.typeTextView, "全部类型");
        // Choosing the all-types entry clears the type to an empty string and keeps region, tag
        // and sort, so the list widens to 5.
        expect(tab, "[猫咪食堂, 少年与海, 风之少年, 山城往事, 归途]");
        assertEquals("", tab.params.mCurrentType);
        assertTrue(MediaScreens.texts(tab.recyclerView).contains("山城往事"));
        MediaScreens.row(tab.recyclerView, "少年与海").performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        // Only part of the detail screen's class name is checked.
        assertTrue(detail.getComponent().getClassName().contains("ComicDetail"));
    }

    @Test
    public void shortVideosComeSignedAndOpenAsWebPages() throws Exception {
        MediaPickerPagerFragment tab = openCategoryTab();
        pick(tab.typeTextView, "短视频");
        expect(tab, "[猫咪学做饭, 一分钟看懂星河少年, 冰原上的日出]");
        // The item is marked as a short video, and its play URL is passed on unchanged as
        // "mLoadUrl".
        assertTrue(tab.dataList.get(0).isSixRoomRes());
        MediaScreens.row(tab.recyclerView, "猫咪学做饭").performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(NormalWebViewActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals(tab.dataList.get(0).getPlayUrl(), page.getStringExtra("mLoadUrl"));
    }

    @Test
    public void otherRegionIsAskedAsTheServersOthersAndAFailedLoadKeepsTheList() throws Exception {
        MediaPickerPagerFragment tab = openCategoryTab();
        pick(tab.regionTextView, "其他");
        MediaScreens.waitFor(() -> tab.dataList.isEmpty());
        // The picker's label and the region sent to the server differ by one character; params
        // holds the server's form.
        assertEquals("其它", tab.params.mCurrentRegion);
        assertTrue(tab.dataList.isEmpty());
        // An empty list shows the placeholder hint as a row.
        assertTrue(MediaScreens.texts(tab.recyclerView).contains(host.getString(R.string.placeholder_empty_hint)));

        // the server gone: the loading ends and the list stays as it was
        pick(tab.regionTextView, "全部地区");
        MediaScreens.waitFor(() -> tab.dataList.size() == 12);
        // The server stops once the list is back at 12; pageNum is set to 1 so refreshData reloads
        // the first page instead of asking for the next.
        TestServer.stop();
        tab.pageNum = 1;
        tab.refreshData();
        // The loading dialog shows at once and closes when the request fails, leaving the 12 items
        // and their order as they were.
        assertTrue(host.loadingDialog.isShowing());
        MediaScreens.waitFor(() -> !host.loadingDialog.isShowing());
        assertEquals(12, tab.dataList.size());
        assertEquals("星河少年", tab.dataList.get(0).getName());
    }

    @Test
    public void categoryScreenOpensOnAGenreAndItsFilterReloads() throws Exception {
        // the hot stars entry of the search page, in the media app
        UserModel.getInstance().configShowMedia = true;
        // Opening on "热门影星" makes the list show stars, among them "陈默".
        Intent intent = NaviMovieActivity_.intentBuilder(RuntimeEnvironment.getApplication()).setCurrentType("热门影星").get();
        NaviMovieActivity_ screen = Robolectric.buildActivity(NaviMovieActivity_.class, intent).setup().get();
        // The screen's only fragment is the list, at index 0.
        final NaviPagerFragment list = (NaviPagerFragment) screen.getSupportFragmentManager().getFragments().get(0);
        final RecyclerView rows = screen.findViewById(R.id.rv_navi_list);
        MediaScreens.waitFor(() -> MediaScreens.texts(rows).contains("陈默"));
        // the type row offers the types the list acts on
        FilterAdapter.FilterViewHolder filter = (FilterAdapter.FilterViewHolder) rows.findViewHolderForAdapterPosition(0);
        assertEquals("[全部类型, 短视频, 热门影星]", MediaScreens.texts(filter.typeRow).toString());
        // a star opens the search for its name
        MediaScreens.row(rows, "陈默").performClick();
        // This start is recorded on the application's shadow.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchResultActivity_.class.getName(), search.getComponent().getClassName());
        assertEquals("陈默", search.getStringExtra("mSearchWorld"));

        // the filter row: all types, then a tag, lists the comics of that tag
        clickText(rows, "全部类型");
        // First wait for a comic shown under all types, then for it to leave once the tag narrows
        // the list.
        MediaScreens.waitFor(() -> MediaScreens.texts(rows).contains("少年与海"));
        clickText(rows, "武侠");
        MediaScreens.waitFor(() -> !MediaScreens.texts(rows).contains("少年与海"));
        List<String> texts = MediaScreens.texts(rows);
        assertTrue(texts.contains("剑与花"));
        // The tag is kept in the list's params.
        assertEquals("武侠", list.params.mCurrentTag);
    }

    /** Taps the filter option that shows the text */
    static void clickText(RecyclerView rows, String text) {
        // The text has to be on screen: findText returns null when it is not, and the click then
        // fails.
        findText(rows, text).performClick();
    }

    static TextView findText(android.view.View root, String text) {
        // Searches depth-first and returns the first match in child order; contentEquals also
        // matches styled text by its characters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
