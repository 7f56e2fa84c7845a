/*
 * Hosts one SixVideoPagerFragment in a container and closes on request; its data and listener
 * hooks are empty.
 */
package com.velmeria.amj.ui.activity;

import androidx.fragment.app.FragmentManager;

import com.comic.cartoon36.R;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.ui.fragment.SixVideoPagerFragment;
import com.velmeria.amj.ui.fragment.SixVideoPagerFragment_;

public class SixVideoActivity extends BaseActivity {
    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Adds the fragment only while the container is empty, so a recreated activity whose
        // fragment was restored doesn't stack a second copy.
        if (fragmentManager.findFragmentById(R.id.fl_fragment_container) == null) {
            final SixVideoPagerFragment pagerFragment = SixVideoPagerFragment_.builder().build();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, pagerFragment).commit();
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void setListeners() {
    }

    public void closeActivity() {
        finish();
    }
}
