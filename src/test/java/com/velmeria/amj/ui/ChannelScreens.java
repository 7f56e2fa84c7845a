package com.velmeria.amj.ui;

import androidx.fragment.app.Fragment;

import com.velmeria.amj.global.BaseLocationApplication;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.activity.HomeMediaActivity_;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the news, web, short-video and live tests share: MediaScreens' waiting, texts and rows,
 * and the home screen on one of its tabs.
 */
public class ChannelScreens extends MediaScreens {

    /** The home screen with consent given and the config loaded, on its tab with the title; returns that tab's page */
    public static Fragment openHomeTab(String title) {
        // The order matters. Consent, then the gated services, then the config are all in place
        // before the home screen reads them to build its tabs.
        UserModel.getInstance().setUserPrivacyAgree(true);
        BaseLocationApplication.privacyServiceInit();
        UserModel.getInstance().reRequestConfig(null, null);
        HomeMediaActivity_ home = Robolectric.buildActivity(HomeMediaActivity_.class,
                HomeMediaActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        // A title that is not a tab gives -1, and get(-1) then fails.
        int index = home.tabTitles.indexOf(title);
        home.viewPager.setCurrentItem(index);
        // Idling applies the page switch before the page is returned.
        ShadowLooper.idleMainLooper();
        return home.tabFragments.get(index);
    }
}
