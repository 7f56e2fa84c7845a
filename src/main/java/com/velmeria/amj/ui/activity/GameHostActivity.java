/*
 * Hosts the game web page: it sets a UserModel flag, opts into interaction ads and places one
 * GameWebPagerFragment, marked as coming from the game host, into the fragment container.
 */
package com.velmeria.amj.ui.activity;

import com.comic.cartoon36.R;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.fragment.GameWebPagerFragment;
import com.velmeria.amj.ui.fragment.GameWebPagerFragment_;

public class GameHostActivity extends BaseActivity {

    @Override
    public void setListeners() {
    }

    @Override
    public boolean shouldShowInteraction() {
        return true;
    }

    @Override
    public void initData() {
        UserModel.getInstance().sShouldHooliganismInteraction = true;
    }

    @Override
    public void initViews() {
        // After recreation the fragment manager restores the existing fragment, so adding again
        // would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) != null) {
            return;
        }
        GameWebPagerFragment gameWebFragment = GameWebPagerFragment_.builder()
                .fromGameHost(true)
                .build();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, gameWebFragment).commit();
    }

    @Override
    public void initListeners() {
    }
}
