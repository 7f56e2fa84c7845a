/*
 * Runs the app's start-up under Robolectric and checks three things. Without privacy consent, the
 * consent-gated SDK classes (UMConfigure, TalkingDataSDK) stay uninitialised, while the activity
 * stack and the default refresh header are still installed. With consent, those SDKs start and the
 * remote config fills in its defaults. The generic hint dialog runs only the action of the button
 * clicked, then closes. setUp clears the flags the SDK classes record, and tearDown calls reset on
 * the shared UserModel and withdraws consent, so each test begins signed out and without consent.
 */
package com.velmeria.amj.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.FrameLayout;

import com.comic.cartoon36.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.commonsdk.UMConfigure;
import com.velmeria.amj.basic.CoreTestActivity;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.tzyCommon.engine.ActivityStack;
import com.velmeria.amj.ui.view.refresh.DeliveryHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreAppTest {

    /** How tests sign a user in: the user as the server returns it, then its token. */
    public static void signIn(boolean vip) {
        UserBean user = new UserBean();
        user.id = 7;
        user.userName = "13800000000";
        user.vipHonour = vip;
        UserModel.getInstance().userModel = user;
        UserModel.getInstance().setUserToken("token-7");
    }

    @Before
    public void setUp() {
        // what the SDK stand-ins record, cleared of any earlier start
        UMConfigure.initialized = false;
        TalkingDataSDK.appId = null;
    }

    @After
    public void tearDown() {
        // Runs after every test, so the consent given in consentStartsTheGatedSdksAndConfig does
        // not carry into the next test's start-up.
        UserModel.getInstance().reset();
        UserModel.getInstance().setUserPrivacyAgree(false);
    }

    @Test
    public void startWithoutConsentKeepsGatedSdksOff() {
        // Robolectric creates the application and runs its onCreate before the test body, so these
        // asserts check what that first start left behind.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseLocationApplication_);
        assertFalse(UserModel.getInstance().getUserPrivacyAgree());
        assertFalse(UserModel.getInstance().sThreeSDKInit);
        // the activity stack and the refresh defaults are set up either way
        ActivityController<CoreTestActivity> controller = Robolectric.buildActivity(CoreTestActivity.class).setup();
        assertTrue(ActivityStack.getInstance().activities.contains(controller.get()));
        SmartRefreshLayout layout = new SmartRefreshLayout(controller.get());
        layout.addView(new FrameLayout(controller.get()));
        controller.get().setContentView(layout);
        // The layout was given no header of its own, so finding DeliveryHeader shows that a
        // default header creator is in place.
        assertTrue(layout.getRefreshHeader() instanceof DeliveryHeader);
        // Destroying the activity must take it back out of the stack; otherwise the stack would
        // keep finished activities.
        controller.destroy();
        assertFalse(ActivityStack.getInstance().activities.contains(controller.get()));
        // the start-up again, still without consent: the gated SDKs stay off
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(UMConfigure.initialized);
        assertNull(TalkingDataSDK.appId);
    }

    @Test
    public void consentStartsTheGatedSdksAndConfig() {
        UserModel.getInstance().setUserPrivacyAgree(true);
        // Start-up with consent given is the path that sets sThreeSDKInit and initialises both
        // gated SDKs.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(UserModel.getInstance().sThreeSDKInit);
        assertTrue(UMConfigure.initialized);
        assertNotNull(TalkingDataSDK.appId);
        // Null callbacks are allowed here; the asserts that follow read only the values the config
        // leaves on UserModel.
        UserModel.getInstance().reRequestConfig(null, null);
        // the defaults in R.xml.umeng_cloud_config_params_tzy
        assertTrue(UserModel.getInstance().configVipRecharge);
        assertEquals(100, UserModel.getInstance().configShowCsjBannerProbability);
        assertTrue(UserModel.getInstance().adControllerModel.isEnable());
    }

    @Test
    public void dialogButtonsRunTheirActions() {
        CoreTestActivity activity = Robolectric.buildActivity(CoreTestActivity.class).setup().get();
        final List<String> ran = new ArrayList<>();
        // tv_select_2 turns out to be the confirm button and tv_select_1 the cancel button, as the
        // recorded list shows.
        AppDialogs.showGenericHintDialog(activity, null, "温馨提示", "确定吗？", null, "确定", "取消",
                () -> ran.add("confirm"), () -> ran.add("cancel"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_select_2).performClick();
        assertEquals("[confirm]", ran.toString());
        assertFalse(dialog.isShowing());
        AppDialogs.showGenericHintDialog(activity, null, "温馨提示", "确定吗？", null, "确定", "取消",
                () -> ran.add("confirm"), () -> ran.add("cancel"));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_select_1).performClick();
        // The list is shared by both dialogs, so "[confirm, cancel]" means the second click ran
        // only the cancel action.
        assertEquals("[confirm, cancel]", ran.toString());
        assertFalse(dialog.isShowing());
    }
}
