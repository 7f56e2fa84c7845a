/*
 * Robolectric tests follow the start from the launcher: the splash screen, then the home screen,
 * privacy consent on request 5889, the young-mode dialog, and splash ads opened on request 4814
 * after a return from the background. Each screen is built through `open`, which records its
 * controller so that `tearDown` can pause, stop and destroy them all and then reset consent and
 * the forced ad channel on the shared `UserModel`. A result from one screen reaches the home
 * screen only when a test hands it over with `receiveResult`. Delayed work is reached by moving
 * the main looper's clock with `idleMainLooper`.
 */
package com.velmeria.amj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.comic.cartoon36.R;
import com.velmeria.ad.SplashActivity_CSJ_;
import com.velmeria.ad.SplashActivity_Empty_;
import com.velmeria.ad.SplashActivity_GDT_;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.ad.zoomOut.csj.CsjZoomOutManager;
import com.velmeria.amj.ad.zoomOut.gdt.GdtZoomOutManager;
import com.velmeria.amj.global.BaseLocationApplication;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.utils.SpUtils;
import com.velmeria.amj.ui.activity.user.PrivacyStatementActivity_;
import com.velmeria.amj.ui.fragment.MediaHomePagerFragment;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import standin.ads.PlaceholderAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The start from the launcher: the splash opens the home screen, which asks for consent on a
 * first run (the privacy statement, request 5889) and goes straight on once it is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Controllers in the order the screens were opened. In the ad tests, index 0 is the splash and
     * index 1 is the home screen.
     */
    final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Takes every opened screen through the rest of its lifecycle so no activity outlives
            // its test.
            controller.pause().stop().destroy();
        }
        UserModel.getInstance().setUserPrivacyAgree(false);
        UserModel.getInstance().forceAdChannel = 0;
        TestServer.stop();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails here if the intent targets a different screen than the one about to be built,
        // rather than building a screen the app never asked for.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The launcher activity of the manifest, then the screen it opens: the home screen */
    HomeMediaActivity_ launchToHome() {
        // The package manager resolves the manifest's launcher activity, and the check in `open`
        // requires it to be `SplashActivity_Empty_`.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity_Empty_ splash = open(SplashActivity_Empty_.class, launch);
        // The splash ends itself as soon as it has started the home screen.
        assertTrue(splash.isFinishing());
        return open(HomeMediaActivity_.class, shadowOf(splash).getNextStartedActivity());
    }

    PrivacyStatementActivity_ openPrivacy(HomeMediaActivity_ home) {
        // Takes the home screen's pending for-result start, which on a first run is the privacy
        // statement.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(5889, request.requestCode);
        return open(PrivacyStatementActivity_.class, request.intent);
    }

    @Test
    public void firstRunAsksConsentThenStartsTheSdks() {
        // a first run: no config loaded yet
        UserModel.getInstance().configShowMedia = false;
        HomeMediaActivity_ home = launchToHome();
        PrivacyStatementActivity_ privacy = openPrivacy(home);
        assertEquals("欢迎来到" + UserModel.getInstance().getAppName(), privacy.welcomeText.getText().toString());
        // The analytics policy stays ungranted until consent is given.
        assertFalse(UMConfigure.policyGranted);

        privacy.findViewById(R.id.tv_confirm_agree).performClick();
        // 1100 ms of looper time lets the work scheduled after agreeing run.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);

        assertTrue(UserModel.getInstance().getUserPrivacyAgree());
        assertTrue(UserModel.getInstance().sThreeSDKInit);
        assertTrue(UMConfigure.policyGranted);
        assertTrue(privacy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(privacy).getResultCode());
        // Hands the privacy screen's OK back to the home screen, which then stays open.
        shadowOf(home).receiveResult(privacy.getIntent(), Activity.RESULT_OK, null);
        assertFalse(home.isFinishing());
        // the home is built again from the config loaded after consent: the media home
        Fragment shown = home.tabFragments.get(home.viewPager.getCurrentItem());
        assertTrue(shown instanceof MediaHomePagerFragment && shown.isResumed());
        // the start checks waited for consent; the young-mode one comes 8 + 2 seconds later
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // `shownDialogWith` finds the young-mode dialog by its enter button.
        assertNotNull(shownDialogWith(R.id.tv_enter_young));
    }

    @Test
    public void laterRunGoesStraightOnAndOffersYoungMode() {
        UserModel.getInstance().setUserPrivacyAgree(true);
        BaseLocationApplication.privacyServiceInit();
        // Young mode is stored as off, so the start check has something to offer.
        SpUtils.putBoolean("app_young_mode_tzy", false);

        HomeMediaActivity_ home = launchToHome();
        // With consent already stored, nothing is started and no privacy screen appears.
        assertNull(shadowOf(home).getNextStartedActivity());

        // the young-mode check runs 8 + 2 seconds after the start
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertNull(shownDialogWith(R.id.tv_enter_young));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog young = shownDialogWith(R.id.tv_enter_young);
        young.findViewById(R.id.tv_enter_young).performClick();
        // Entering young mode stores `true` under the same key the test cleared.
        assertTrue(SpUtils.getBoolean("app_young_mode_tzy", false));
        assertFalse(young.isShowing());

        // once on, it is not offered again
        home.checkYoungModeOnStart();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shownDialogWith(R.id.tv_enter_young));
    }

    static Dialog shownDialogWith(int viewId) {
        // The shown list also holds dismissed dialogs, hence the `isShowing` test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void refusingConsentShowsTheExitDialogAndCloses() {
        HomeMediaActivity_ home = launchToHome();
        PrivacyStatementActivity_ privacy = openPrivacy(home);

        privacy.findViewById(R.id.tv_dis_agree).performClick();
        // Refusing first opens a prompt whose second button is `同意并继续`. Its first button leads on
        // to the exit dialog.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertEquals("同意并继续", ((TextView) agreement.findViewById(R.id.tv_select_2)).getText().toString());
        agreement.findViewById(R.id.tv_select_1).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("查看协议", ((TextView) exit.findViewById(R.id.tv_select_2)).getText().toString());
        exit.findViewById(R.id.tv_select_1).performClick();

        assertTrue(privacy.isFinishing());
        // Result 886 marks refusal, and the home screen finishes when it receives it.
        assertEquals(886, shadowOf(privacy).getResultCode());
        assertFalse(UserModel.getInstance().getUserPrivacyAgree());
        shadowOf(home).receiveResult(privacy.getIntent(), 886, null);
        assertTrue(home.isFinishing());
    }

    /**
     * Back in the foreground, the home screen opens the splash ad of the channel the config
     * picks (BaseLocationApplication, AdManager), for request 4814.
     */
    ShadowActivity.IntentForResult splashAdAfterBackground(int forceAdChannel) {
        // Consent and SDK start come first, so no privacy request stands in the way of the ad
        // request.
        UserModel.getInstance().setUserPrivacyAgree(true);
        BaseLocationApplication.privacyServiceInit();
        HomeMediaActivity_ home = launchToHome();
        // The channel is forced only after the launch, ahead of the foreground return that opens
        // the ad.
        UserModel.getInstance().forceAdChannel = forceAdChannel;
        // `TRIM_MEMORY_UI_HIDDEN` tells the app its screens went to the background.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // The last controller is the home screen; pausing and resuming it is the return to the
        // foreground.
        controllers.get(controllers.size() - 1).pause().resume();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(4814, request.requestCode);
        return request;
    }

    /** The placeholder of that name in the screen's window, or null */
    static PlaceholderAd shownAd(Activity screen, String name) {
        // Searches the window's touchable views, so an ad counts only while it is attached and can
        // be touched.
        for (View view : screen.getWindow().getDecorView().getTouchables()) {
            if (view instanceof PlaceholderAd && ((PlaceholderAd) view).name.equals(name)) {
                return (PlaceholderAd) view;
            }
        }
        return null;
    }

    /**
     * Splash ads that run to their end zoom out into the home's corner: the CSJ one (result 3,
     * then the theme's GDT splash), then the GDT one (result 6); each closes from its control.
     */
    @Test
    public void splashAdsEndZoomedOutInTheHomeCorner() {
        // Channel 1 opens the CSJ splash. The home screen is controller 1, after the launcher
        // splash at 0.
        ShadowActivity.IntentForResult request = splashAdAfterBackground(1);
        HomeMediaActivity_ home = (HomeMediaActivity_) controllers.get(1).get();
        SplashActivity_CSJ_ csj = open(SplashActivity_CSJ_.class, request.intent);
        // Six seconds of looper time lets the ad run out by itself.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(3, shadowOf(csj).getResultCode());
        // Handing result 3 back makes the home screen start the GDT splash, read as the next
        // request.
        shadowOf(home).receiveResult(request.intent, 3, null);
        request = shadowOf(home).getNextStartedActivityForResult();
        SplashActivity_GDT_ gdt = open(SplashActivity_GDT_.class, request.intent);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(gdt.isFinishing());
        assertEquals(6, shadowOf(gdt).getResultCode());
        shadowOf(home).receiveResult(request.intent, 6, null);

        for (String name : new String[]{"csj splash csj_splash", "gdt splash gdt_hot1_splash"}) {
            PlaceholderAd ad = shownAd(home, name);
            // The ad's container sits at the bottom end of the home screen: the zoomed-out corner.
            assertEquals(name, Gravity.BOTTOM | Gravity.END, ((FrameLayout.LayoutParams) ((View) ad.getParent()).getLayoutParams()).gravity);
            ad.closeControl.performClick();
            assertNull(shownAd(home, name));
        }
        // Once both corner ads are closed, neither zoom-out manager has one left.
        assertFalse(GdtZoomOutManager.getInstance().isAvailable() || CsjZoomOutManager.getInstance().isAvailable());
    }

    @Test
    public void gdtSplashAdShowsAndReturnsItsResult() {
        // Channel 3 goes straight to the GDT splash, under a different ad name than in the chained
        // case.
        ShadowActivity.IntentForResult request = splashAdAfterBackground(3);
        SplashActivity_GDT_ splash = open(SplashActivity_GDT_.class, request.intent);
        ShadowLooper.idleMainLooper();
        PlaceholderAd ad = (PlaceholderAd) splash.gdtContainer.getChildAt(0);
        assertEquals("gdt splash gdt_hot2_splash", ad.name);
        ad.closeControl.performClick();
        assertTrue(splash.isFinishing());
        // Closing early also ends the splash with result 6.
        assertEquals(6, shadowOf(splash).getResultCode());
    }
}
