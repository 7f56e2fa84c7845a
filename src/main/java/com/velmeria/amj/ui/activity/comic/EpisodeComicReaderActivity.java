/*
 * Shows a chapter's comic pages as a vertically scrolling list, with the banner switched on. The
 * page list and detail bean fields must be assigned before initViews runs, because initViews hands
 * the list straight to the page adapter and binds that adapter to the recycler view.
 */
package com.velmeria.amj.ui.activity.comic;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.amj.adapter.ComicPageAdapter;
import com.velmeria.amj.bean.ChapterPicsBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.ui.activity.BaseRestActivity;

import java.util.ArrayList;

public class EpisodeComicReaderActivity extends BaseRestActivity {

    public RecyclerView comicRecyclerView;

    public ArrayList<ChapterPicsBean> comicPicList;

    public AmjDetailBean amjDetailBean;

    @Override
    public void setListeners() {
    }

    @Override
    public boolean shouldShowBanner() {
        return true;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initViews() {
        ComicPageAdapter comicPageAdapter = new ComicPageAdapter(currentActivity, comicPicList);
        // VERTICAL with reverseLayout false stacks pages top to bottom in list order.
        LinearLayoutManager manager = new LinearLayoutManager(currentActivity, LinearLayoutManager.VERTICAL, false);
        comicRecyclerView.setLayoutManager(manager);
        comicRecyclerView.setAdapter(comicPageAdapter);
    }

    public void closeActivity() {
        finish();
    }

}
