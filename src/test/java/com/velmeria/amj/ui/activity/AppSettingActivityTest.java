/*
 * Opens the settings page as the app does, against the local TestServer, and checks what it does.
 * The stored switches persist in SpUtils, sign-out ends the token on the server, and the
 * playback-acceleration dialog leads to success. A newer version is offered and downloaded.
 * AppUpdateChecker reports results, throttles repeat checks and reports failures. Agreement
 * documents are fetched from the server, and feedback is refused when empty but stored when
 * filled. The user id can be copied. Because opening the page starts an update check, setUp zeroes
 * AppUpdateChecker.lastCheckTime and clears UpdateManager.lastDownload. That lets the helpers and
 * tests see when a new check or download has finished.
 */
package com.velmeria.amj.ui.activity;

import static com.velmeria.amj.ui.activity.user.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.ApiService;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.engine.AppUpdateChecker;
import com.velmeria.amj.global.BaseLocationApplication;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.utils.EncryptUtils;
import com.velmeria.amj.tzyCommon.utils.SignUtils;
import com.velmeria.amj.tzyCommon.utils.SpUtils;
import com.xuexiang.xupdate.UpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.ApiServer;

/**
 * The settings page as the app opens it: its switches, sign-out, playback acceleration, the
 * update check it starts, the agreement list and the feedback questionnaire.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The config is loaded before consent here; the switches test loads it again after giving
        // consent.
        UserModel.getInstance().reRequestConfig(null, null);
        // Zero stands for "no check answered yet"; openSettings waits for it to become non-zero.
        AppUpdateChecker.lastCheckTime = 0;
        // Null means nothing has been downloaded; the update test waits for it to be set.
        UpdateManager.lastDownload = null;
    }

    @After
    public void tearDown() {
        UserModel.getInstance().reset();
        UserModel.getInstance().setUserPrivacyAgree(false);
        TestServer.stop();
    }

    /** Opens settings as the menus do, and waits for the update check it starts to be answered. */
    static AppSettingActivity_ openSettings() throws Exception {
        Intent intent = AppSettingActivity_.intentBuilder(RuntimeEnvironment.getApplication()).get();
        AppSettingActivity_ activity = Robolectric.buildActivity(AppSettingActivity_.class, intent).setup().get();
        // Only the first call in a test really waits, because nothing sets the time back to zero,
        // so later calls find the condition already true.
        waitFor(() -> AppUpdateChecker.lastCheckTime != 0);
        return activity;
    }

    /** The app is a build older than the server's latest version (the manifest gives the latest). */
    static void olderBuild() {
        Application app = RuntimeEnvironment.getApplication();
        // A versionCode of 0 is lower than any positive version the server can report, so the
        // check started by openSettings finds an update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
    }

    @Test
    public void switchesShowAndStoreTheirState() throws Exception {
        // consent given: the remote config (which offers young mode) is in force
        UserModel.getInstance().setUserPrivacyAgree(true);
        // setUp loaded the config before consent; loading it again after privacyServiceInit is
        // what makes the young-mode row visible.
        BaseLocationApplication.privacyServiceInit();
        UserModel.getInstance().reRequestConfig(null, null);
        AppSettingActivity_ activity = openSettings();
        assertEquals("立即登录", activity.loginButtonText.getText().toString());
        assertEquals(View.GONE, activity.logoutButton.getVisibility());
        // The version line is expected to contain "_V" ahead of the version number.
        assertTrue(activity.versionInfoText.getText().toString().contains("_V"));
        // personalised recommendation: on until turned off, which is stored and explained
        assertTrue(activity.personalizedSwitch.isChecked());
        activity.personalizedSwitch.performClick();
        ShadowLooper.idleMainLooper();
        // The default passed is true, so the assert only holds if false was actually written.
        assertFalse(SpUtils.getBoolean("user_personalized_recommendation_tzy", true));
        assertEquals("已为您关闭个性化推荐，不影响产品正常使用", ShadowToast.getTextOfLatestToast());
        // young mode, offered by the config: turned on and stored
        assertEquals(View.VISIBLE, activity.youngModeSwitch.getVisibility());
        activity.youngModeSwitch.performClick();
        ShadowLooper.idleMainLooper();
        // The default passed is false, so the assert only holds if true was actually written.
        assertTrue(SpUtils.getBoolean("app_young_mode_tzy", false));
        assertEquals("已开启青少年模式", ShadowToast.getTextOfLatestToast());
        // the page opened again shows what was stored
        AppSettingActivity_ again = openSettings();
        assertFalse(again.personalizedSwitch.isChecked());
        assertTrue(again.youngModeSwitch.isChecked());
    }

    @Test
    public void signedInUserIsShownAndSignsOutOnTheServer() throws Exception {
        UserModel model = UserModel.getInstance();
        ApiService api = ApiServiceHolder.getApiService();
        // registered and signed in through the server, as the login screens do
        HashMap<String, Object> params = model.getParamMap();
        String androidId = (String) params.get("androidId");
        String encrypted = EncryptUtils.encrypt("secret123");
        params.put("userName", "13800000001");
        params.put("password", encrypted);
        params.put("nickName", "Nick");
        params.put("sex", 1);
        params.put("registerType", 0);
        params.put("key", SignUtils.sign("13800000001secret123" + encrypted + "Nick10" + androidId + "com.comic.cartoon36"));
        assertTrue(api.registerWithEncryptedPassword(params).blockingFirst().isSuccess());
        params.put("key", SignUtils.encryptSign("13800000001secret123" + encrypted + androidId + "com.comic.cartoon36"));
        BaseResponse<UserBean> user = api.loginWithEncryptedPassword(params).blockingFirst();
        model.userModel = user.getData();
        model.setUserToken(user.getData().getToken());
        // Taken while signed in, so it still holds the token after sign-out and can show that the
        // server has dropped it.
        HashMap<String, Object> signedIn = model.getParamMap();

        AppSettingActivity_ activity = openSettings();
        assertEquals("注销登录", activity.loginButtonText.getText().toString());
        assertEquals(View.VISIBLE, activity.logoutButton.getVisibility());
        assertEquals("Nick", activity.nicknameText.getText().toString());
        assertEquals("账号名：13800000001", activity.accountText.getText().toString());

        // While signed in, the same text view serves as the sign-out button.
        activity.loginButtonText.performClick();
        // Sign-out goes through the server asynchronously, so the page is checked only once
        // isLogin has turned false.
        waitFor(() -> !model.isLogin());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("立即登录", activity.loginButtonText.getText().toString());
        assertEquals(View.GONE, activity.logoutButton.getVisibility());
        // the server no longer knows the token
        assertFalse(api.getUserInfo(signedIn).blockingFirst().isSuccess());
    }

    @Test
    public void playbackAccelerationAsksForThePermissions() throws Exception {
        AppSettingActivity_ activity = openSettings();
        // Granting every permission first means the agree button can lead straight to the success
        // toast without a system permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        activity.findViewById(R.id.tv_permission_app).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "同意"
        dialog.findViewById(R.id.tv_select_2).performClick();
        waitFor(() -> "开启成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedWithProgress() throws Exception {
        olderBuild();
        openSettings();
        // The latest alert dialog is the update prompt from the check that openSettings waited
        // for.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("发现新版本 1.0.0", shadowOf(prompt).getTitle().toString());
        assertTrue(UserModel.getInstance().sIsShowUpdateDialog);
        // "立即更新"
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> UpdateManager.lastDownload != null);
        // The download has to reach 100 percent progress and leave a file of 64 * 1024 = 65536
        // bytes.
        assertEquals(100, UpdateManager.progress);
        assertEquals("latest.apk", UpdateManager.lastDownload.getName());
        assertEquals(64 * 1024, UpdateManager.lastDownload.length());
    }

    @Test
    public void updateCheckRules() throws Exception {
        final List<String> heard = new ArrayList<>();
        // Only onParsing, onMessage and onFailed record anything, so the list indexes below count
        // only those calls.
        AppUpdateChecker.UpdateCallback callback = new AppUpdateChecker.UpdateCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onParsing() {
                heard.add("parsing");
            }

            @Override
            public void onMessage(String msg) {
                heard.add("message " + msg);
            }

            @Override
            public void onRequestFinished() {
            }

            @Override
            public void onFailed(String msg) {
                heard.add("failed " + msg);
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        // up to date: the server says so and no prompt shows
        AppUpdateChecker.checkUpdate(app, callback, true);
        waitFor(() -> heard.size() == 1);
        // An up-to-date build gets onFailed with this message, and onParsing is not recorded
        // before it.
        assertEquals("failed updateData.isNeedUpdate() is false", heard.get(0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // a second automatic check within 3 seconds is not sent
        AppUpdateChecker.checkUpdateAuto(app, callback);
        // The throttled message is checked without waiting, so it arrives synchronously inside
        // checkUpdateAuto.
        assertEquals("message 请求更新太频繁啦！", heard.get(1));
        // no server: the failure is reported
        TestServer.stop();
        // With the server stopped the request itself fails; only the "failed" prefix is checked,
        // because the rest of the text depends on the network error.
        AppUpdateChecker.checkUpdate(app, callback, true);
        waitFor(() -> heard.size() == 3);
        assertTrue(heard.get(2).startsWith("failed"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void agreementListOpensEachDocumentFromTheServer() throws Exception {
        AppSettingActivity_ settings = openSettings();
        settings.findViewById(R.id.tv_app_agreement).performClick();
        // Robolectric records the started intent instead of launching the page, so the list
        // activity is built from that intent by hand.
        Intent list = shadowOf(settings).getNextStartedActivity();
        assertEquals(AgreementListActivity_.class.getName(), list.getComponent().getClassName());
        AgreementListActivity_ activity = Robolectric.buildActivity(AgreementListActivity_.class, list).setup().get();
        // entries and titles are parallel arrays: the click on entries[i] must open the document
        // titled titles[i].
        int[] entries = {R.id.tv_user_statement, R.id.tv_privacy_statement, R.id.tv_exemption_statement, R.id.tv_copyright_statement};
        String[] titles = {"用户协议", "隐私政策", "免责声明", "版权声明"};
        OkHttpClient client = new OkHttpClient();
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(NormalWebViewActivity_.class.getName(), web.getComponent().getClassName());
            // The web page title is the document name wrapped in 《 and 》.
            assertEquals("《" + titles[i] + "》", web.getStringExtra("mWebTitle"));
            // Fetches the page URL with a plain client to show that the server serves the
            // document; try-with-resources closes each response.
            try (Response page = client.newCall(new Request.Builder().url(web.getStringExtra("mLoadUrl")).build()).execute()) {
                assertTrue(page.body().string().contains(titles[i]));
            }
        }
    }

    @Test
    public void feedbackIsRefusedEmptyAndHeldByTheServer() throws Exception {
        AppSettingActivity_ activity = openSettings();
        activity.findViewById(R.id.tv_user_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with all fields empty is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.tv_input_commit).performClick();
        assertEquals("请您正确输入后再提交", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_input_original)).setText("应用商店");
        ((EditText) dialog.findViewById(R.id.et_input_function)).setText("投屏到电视");
        ((EditText) dialog.findViewById(R.id.et_input_media)).setText("新番");
        // With the three fields filled in, the submit is accepted and the dialog closes.
        dialog.findViewById(R.id.tv_input_commit).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> ApiServer.feedback.size() == 1);
        assertEquals("投屏到电视", ApiServer.feedback.get(0).getString("function"));
        // pagerName records the simple class name of the page the feedback was sent from.
        assertEquals("AppSettingActivity_", ApiServer.feedback.get(0).getString("pagerName"));
        waitFor(() -> "我们已经收到您的反馈！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void userInfoCopiesTheUserId() throws Exception {
        // The account is signed in before the page opens, so the page has a user id to copy.
        HomeMediaActivityTest.signIn("13800000002", "secret123");
        AppSettingActivity_ activity = openSettings();
        activity.findViewById(R.id.iv_refresh_account).performClick();
        // Waits until a shown dialog contains the copy button, which only appears after the
        // account refresh has been answered.
        waitFor(() -> StartTest.shownDialogWith(R.id.fl_copy_id) != null);
        StartTest.shownDialogWith(R.id.fl_copy_id).findViewById(R.id.fl_copy_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the signed-in user's id as its decimal text.
        assertEquals(String.valueOf(UserModel.getInstance().userModel.getId()),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
