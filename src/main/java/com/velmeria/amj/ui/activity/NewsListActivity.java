/*
 * Hosts a single news fragment in fl_fragment_container, chosen at random between
 * NewsListFragment_ and NewsImageFragment_, both built with the menu button hidden.
 */
package com.velmeria.amj.ui.activity;

import com.comic.cartoon36.R;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.ui.fragment.BaseRestFragment;
import com.velmeria.amj.ui.fragment.NewsImageFragment_;
import com.velmeria.amj.ui.fragment.NewsListFragment_;

public class NewsListActivity extends BaseActivity {

    @Override
    public void setListeners() {

    }

    @Override
    public void initViews() {
        // A fragment that the fragment manager restored after recreation is kept as is, so no
        // second one is stacked on it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) != null) {
            return;
        }
        BaseRestFragment fragment;
        // Each fresh creation picks again, so successive launches can show either fragment type.
        if (RandomUtil.randomBoolean()) {
            fragment = NewsListFragment_.builder().hideMenuButton(true).build();
        } else {
            fragment = NewsImageFragment_.builder().hideMenuButton(true).build();
        }
        // Uses add rather than replace; skipped above when a fragment is already in
        // fl_fragment_container.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment).commit();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public boolean shouldShowInteraction() {
        return false;
    }
}
