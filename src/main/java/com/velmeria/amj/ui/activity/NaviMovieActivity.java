/*
 * Hosts a NaviPagerFragment in a single container, passing it this activity's top-bar flag,
 * full-list flag, category, region and genre. initViews builds the fragment and adds it only when
 * the container holds none. A fragment the fragment manager already has is therefore kept. The
 * other init hooks do nothing, and interaction ads and the dark status bar are turned off.
 */
package com.velmeria.amj.ui.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.comic.cartoon36.R;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.ui.fragment.NaviPagerFragment;
import com.velmeria.amj.ui.fragment.NaviPagerFragment_;

public class NaviMovieActivity extends BaseActivity {

    public boolean showTopBar = true;

    public boolean isFullList = false;

    public String categoryId = "";

    public String region = "";

    public String genre = "";

    @Override
    public void setListeners() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        NaviPagerFragment fragment = NaviPagerFragment_.builder()
                .showTopBar(showTopBar)
                .isFullList(isFullList)
                .categoryId(categoryId)
                .region(region)
                .genre(genre)
                .build();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment already in the container, such as one the fragment manager restored, is kept;
        // the new one built above is then dropped without being added.
        if (fragmentManager.findFragmentById(R.id.fl_fragment_container) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // This uses add, not replace, so a fragment is added only when the container is
        // empty.
        fragmentTransaction.add(R.id.fl_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean shouldShowInteraction() {
        return false;
    }

    @Override
    public boolean useDarkStatusBar() {
        return false;
    }
}
