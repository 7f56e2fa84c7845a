/*
 * Robolectric tests of how ads reach screens built on BaseActivity, with CoreTestActivity as the
 * host. Each test runs with privacy consent given, the config re-requested and the ad channel
 * pinned. tearDown resets the UserModel singleton so that state does not leak into the next test.
 * The tests cover the banner's lifetime with its activity, no banner after signIn(true), the order
 * of the reward video's callbacks, and an interstitial that is shown with consent and refused
 * without it.
 */
package com.velmeria.ad;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.velmeria.amj.basic.CoreTestActivity;
import com.velmeria.amj.global.CoreAppTest;
import com.velmeria.amj.global.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.ads.PlaceholderAd;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {

    @Before
    public void setUp() {
        // consent given and the config loaded, as after the splash screen; GDT banners (channel 3)
        UserModel.getInstance().setUserPrivacyAgree(true);
        UserModel.getInstance().reRequestConfig(null, null);
        // Pins the channel so every test takes the same ad path.
        UserModel.getInstance().forceAdChannel = 2;
    }

    @After
    public void tearDown() {
        // UserModel is one instance shared by all tests in the run, so its state is cleared here
        // and consent is withdrawn.
        UserModel.getInstance().reset();
        UserModel.getInstance().setUserPrivacyAgree(false);
    }

    @Test
    public void bannerFillsTheContainerAndIsReleasedOnDestroy() {
        ActivityController<CoreTestActivity> controller = Robolectric.buildActivity(CoreTestActivity.class).setup();
        // Runs the work posted to the main thread, so the banner has loaded before the asserts.
        ShadowLooper.idleMainLooper();
        ViewGroup container = controller.get().bannerContainer;
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        // Taking the activity through pause, stop and destroy must leave the container empty.
        controller.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void vipUserGetsNoBanner() {
        // After signIn(true), the test expects the container to be both empty and hidden.
        CoreAppTest.signIn(true);
        CoreTestActivity activity = Robolectric.buildActivity(CoreTestActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.bannerContainer.getChildCount());
        assertEquals(View.GONE, activity.bannerContainer.getVisibility());
    }

    @Test
    public void rewardVideoReachesTheCaller() {
        CoreTestActivity activity = Robolectric.buildActivity(CoreTestActivity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        AdController ad = AdManager.requestAd(5889, 5890, 3, new RewardVideoCallback() {
            @Override
            public void onReward() {
                heard.add("reward");
            }

            @Override
            public void onClose() {
                heard.add("close");
            }

            @Override
            public void onError(int code, String message, boolean showAfterLoad) {
                heard.add("error");
            }
        });
        ad.load(activity, true);
        ad.show(activity, "test");
        ShadowLooper.idleMainLooper();
        // the video is on screen; the user closes it after watching
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The video is taken to be the last child added to the content view.
        PlaceholderAd video = (PlaceholderAd) content.getChildAt(content.getChildCount() - 1);
        video.closeControl.performClick();
        // The reward must be heard before the close, and no error may be heard at all.
        assertEquals("[reward, close]", heard.toString());
    }

    @Test
    public void interstitialIsShownAndNothingWithoutConsent() {
        CoreTestActivity activity = Robolectric.buildActivity(CoreTestActivity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        AdManager.AdCallback callback = new AdManager.AdCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                heard.add("result " + isSuccess);
            }

            @Override
            public void onLoad(boolean isSuccess) {
                heard.add("shown");
            }

            @Override
            public void onAdClose() {
                heard.add("close");
            }
        };
        activity.showInteractionAd(callback);
        ShadowLooper.idleMainLooper();
        // Only onLoad fires here; neither onResult nor onAdClose is heard.
        assertEquals("[shown]", heard.toString());
        UserModel.getInstance().setUserPrivacyAgree(false);
        // With consent withdrawn, the call returns -1 at once and calls back nothing, so the list
        // stays as it was.
        assertEquals(-1, AdManager.showAdWithCallback(activity, activity.bannerContainer, 10010, 10011, 1, callback));
        assertEquals("[shown]", heard.toString());
    }
}
