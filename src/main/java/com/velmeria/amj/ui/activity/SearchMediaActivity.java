/*
 * Activity that hosts one search-page fragment in its fragment container, choosing the fragment
 * from user configuration flags. Banners are turned off, and interstitials follow the media
 * setting.
 */
package com.velmeria.amj.ui.activity;

import com.comic.cartoon36.R;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.fragment.BaseRestFragment;
import com.velmeria.amj.ui.fragment.ComicSearchPagerBlackFragment_;
import com.velmeria.amj.ui.fragment.ComicSearchPagerWhiteFragment_;
import com.velmeria.amj.ui.fragment.MediaSearchPagerFragment2_;
import com.velmeria.amj.ui.fragment.MediaSearchPagerFragment_;

public class SearchMediaActivity extends BaseActivity {

    /**
     * Chooses between the white and the black comic search page; it stays true unless an intent
     * extra overrides it.
     */
    public boolean whiteUi = true;

    @Override
    public void initListeners() {}

    @Override
    public void initData() {}

    /**
     * Raises a flag on the shared UserModel each time listeners are set.
     */
    @Override
    public void setListeners() {
        UserModel.getInstance().sShouldHooliganismInteraction = true;
    }

    @Override
    public boolean shouldShowBanner() {
        return false;
    }

    @Override
    public boolean shouldShowInteraction() {
        return UserModel.getInstance().configShowMedia;
    }

    @Override
    public void initViews() {
        // If a fragment already sits in the container, as after the activity is recreated, it is
        // kept, so nothing is added twice.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) != null) {
            return;
        }
        BaseRestFragment fragment;
        // Example: with showMediaHome false, showComicHome true and whiteUi false, the result is
        // ComicSearchPagerBlackFragment_; with both home checks false, the media search page is
        // used.
        if (UserModel.getInstance().showMediaHome()) {
            fragment = MediaSearchPagerFragment_
                    .builder()
                    .isMainPage(false)
                    .build();
            // 审核期间（appAudit）搜索页是 MediaSearchPagerFragment2，同首页的 MediaHomePagerFragment2
            if (UserModel.getInstance().appAudit) {
                fragment = MediaSearchPagerFragment2_.builder().isMainPage(false).build();
            }
        } else {
            if (UserModel.getInstance().showComicHome()) {
                if (whiteUi) {
                    fragment = ComicSearchPagerWhiteFragment_
                            .builder()
                            .isMainPage(false)
                            .build();
                } else {
                    fragment = ComicSearchPagerBlackFragment_
                            .builder()
                            .isMainPage(false)
                            .build();
                }
            } else {
                fragment = MediaSearchPagerFragment_
                        .builder()
                        .isMainPage(false)
                        .build();
            }
        }
        // A null fragment finishes the activity instead of leaving an empty container.
        if (fragment == null) {
            finish();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment).commit();
        }
    }
}
