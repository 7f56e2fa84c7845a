/*
 * Shows a media pager screen by adding a pager fragment built with isMainPage(false) into the
 * fragment container. Interaction ads follow the shared user config flag, and the banner is always
 * turned off.
 */
package com.velmeria.amj.ui.activity;

import com.comic.cartoon36.R;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.fragment.MediaAdventurePagerFragment_;

public class AdventureMediaActivity extends BaseActivity
{
    @Override
    public boolean shouldShowInteraction()
    {
        // Read on each call, so a change to configShowMedia in the shared UserModel applies the
        // next time the base activity checks it.
        return UserModel.getInstance().configShowMedia;
    }

    @Override
    public boolean shouldShowBanner()
    {
        return false;
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initListeners()
    {
        // Sets a flag on the shared UserModel singleton when listeners are set up, so it stays set
        // after this screen closes.
        UserModel.getInstance().sShouldHooliganismInteraction = true;
    }

    @Override
    public void initViews()
    {
        // After recreation the fragment manager restores the old fragment into the container
        // itself. Adding another one here would stack two pagers.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_fragment_container, MediaAdventurePagerFragment_.builder()
                        .isMainPage(false)
                        .build())
                .commit();
    }

    @Override
    public void initData()
    {

    }
}
