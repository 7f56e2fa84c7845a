/*
 * Hosts the novel home pager: initViews places one NovelHomePagerFragment_ into
 * fl_fragment_container, and every other hook is left empty.
 */
package com.velmeria.amj.ui.activity;

import com.comic.cartoon36.R;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.ui.fragment.NovelHomePagerFragment_;

public class HomeNovelActivity extends BaseActivity {
    @Override
    public void setListeners() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {
        // Adds the fragment only when the container does not already hold one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) == null) {
            // Skipping when a fragment is present avoids stacking a second copy after the fragment
            // manager restores the first on recreation.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container, NovelHomePagerFragment_.builder().build())
                    .commit();
        }
    }
}
