/*
 * Runs the launch splash screen. It shows a configured splash image and makes sure the user has
 * accepted the privacy statement. It then requests a full-screen GDT splash ad in gdtContainer and
 * closes itself once the ad ends, fails or is skipped. SDK callbacks, continueToMain and onResume
 * all lead to showAdOrFinish, which treats the shared adReady flag as a two-step gate: the first
 * call only arms it, and the next one finishes with result 6. onPause disarms the flag so the
 * screen does not close while another screen is on top, and zoomedOut makes the finish hand the ad
 * to GdtZoomOutManager instead of releasing it.
 */
package com.velmeria.ad;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;
import com.velmeria.amj.ad.zoomOut.gdt.GdtZoomOutManager;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.engine.AdEngine;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.AppConfig;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.ui.activity.user.PrivacyStatementActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import java.util.Map;

public class SplashActivity_GDT extends BaseActivity {
    public ImageView splashImage;
    public ViewGroup gdtContainer;
    public View vipView;
    public SplashAD splashAd;
    /**
     * Starts as the configured splash key; the subclass overwrites it from the "mSplashPosId"
     * intent extra when that key is present.
     */
    public String posId = AppConfig.getSplashKey();
    /**
     * Volatile because both lifecycle methods and SDK listener callbacks read and write it; true
     * means the next showAdOrFinish call finishes the screen.
     */
    public volatile boolean adReady = false;
    public volatile boolean zoomedOut = false;

    /**
     * Click handler for vipView. It opens the VIP recharge page tagged "gdt_splash" and does
     * nothing when currentActivity is no longer valid.
     */
    public void function() {
        if (ActivityUtils.isActivityInvalid(currentActivity))
            return;
        VipRechargeActivity_.intentBuilder(currentActivity)
                .originalText("gdt_splash")
                .start();
    }

    @Override
    public boolean shouldShowInteraction() {
        return false;
    }

    @Override
    public boolean useDarkStatusBar() {
        return false;
    }

    @Override
    public boolean shouldShowBanner() {
        return false;
    }

    @Override
    public void initViews() {
        // Any exception is reported instead of crashing the splash screen; a failure in
        // loadSplashImage also skips the privacy check and the ad request.
        try {
            loadSplashImage();
            checkPrivacyThenLoad();
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    /**
     * When the user should not see ads, adReady is armed before showAdOrFinish runs, so the screen
     * finishes at once. Otherwise the ad is fetched and shown in the container, and the rest of
     * the flow arrives through adListener.
     */
    public final void loadSplashAd(final Activity activity, final ViewGroup bannerContainer, final String posId, final SplashADListener adListener, final int fetchDelay) {
        if (!UserModel.getInstance().isShowAd()) {
            adReady = true;
            showAdOrFinish();
            return;
        }
        splashAd = new SplashAD(activity, posId, adListener, fetchDelay);
        splashAd.fetchFullScreenAndShowIn(bannerContainer);
    }

    public final void showAdOrFinish() {
        try {
            if (adReady) {
                // Only an ad that has zoomed out is handed to GdtZoomOutManager, together with the
                // first child of gdtContainer and the decor view; any earlier zoom-out ad is
                // released first.
                if (splashAd != null && zoomedOut) {
                    GdtZoomOutManager.getInstance().release();
                    GdtZoomOutManager.getInstance().show(splashAd, gdtContainer.getChildAt(0), getWindow().getDecorView());
                } else {
                    GdtZoomOutManager.getInstance().release();
                }
                // Result code 6 tells the caller that the splash screen completed normally.
                setResult(6);
                finish();
            } else {
                // 首次调用只做标记，再次调用时才关闭页面
                adReady = true;
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    /**
     * Request code 5889 is routed back to onPrivacyResult by the subclass's onActivityResult.
     */
    public final void checkPrivacyThenLoad() {
        if (UserModel.getInstance().getUserPrivacyAgree()) {
            loadAd();
        } else {
            PrivacyStatementActivity_.intentBuilder(this).startForResult(5889);
        }
    }

    public void onPrivacyResult(int resultCode, Intent data) {
        // onActivityResult runs before onResume, so clearing the flag here stops onResume from
        // finishing the screen; onResume then re-arms it.
        adReady = false;
        // Result 886 from the privacy screen is passed on to the caller, and no ad is loaded.
        if (resultCode == 886) {
            setResult(886);
            finish();
        } else {
            loadAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gdtContainer != null)
            gdtContainer.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back keeps its default handling, Home is consumed, and every other key falls through to
        // the default.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                return super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_HOME)
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disarming here means a dismiss that arrives while an ad landing page is in front only
        // re-arms the flag instead of closing this screen.
        adReady = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A finish request that came in while paused is completed now. Trace: ad clicked, then
        // onPause sets false, then onADDismissed sets true, then onResume sees true and finishes.
        if (adReady)
            showAdOrFinish();
        adReady = true;
    }

    public final void loadAd() {
        // Every load attempt is logged as "readyExecute" before any check, so the logs show how
        // often the flow starts.
        Map<String, String> readyParams = EventTracker.newParams();
        readyParams.put("splash_v1", "readyExecute");
        EventTracker.logEvent(AppContext.getContext(), "GDT_APP_LOG", readyParams);

        boolean ShowAd = UserModel.getInstance().isShowAd();
        if (ShowAd && !TextUtils.isEmpty(posId)) {
            // When the SDK has not been initialized, the ad request is skipped and the flow moves
            // on without an ad.
            if (!GdtSdkManager.initialized) {
                Map<String, String> unInitParams = EventTracker.newParams();
                unInitParams.put("splash_v1", "gdt sdk is not init");
                EventTracker.logEvent(AppContext.getContext(), "GDT_APP_LOG", unInitParams);
                continueToMain();
                return;
            }
            loadSplashAd(this, gdtContainer, posId, new SplashADZoomOutListener() {
                //点击广告
                @Override
                public void onADClicked() {
                    Map<String, String> clickParams = EventTracker.newParams();
                    clickParams.put("splash_v1", "click");
                    EventTracker.logEvent(AppContext.getContext(), "GDT_APP_LOG", clickParams);
                }

                //广告关闭
                @Override
                public void onADDismissed() {
                    Map<String, String> dismissParams = EventTracker.newParams();
                    dismissParams.put("splash_v1", "dismiss");
                    EventTracker.logEvent(AppContext.getContext(), "GDT_APP_LOG", dismissParams);

                    // Dismissal takes the same finish path as a failed or zoomed-out ad.
                    proceedFromAd(SplashActivity_GDT.this);
                }

                //曝光出去
                @Override
                public void onADExposure() {
                    // The VIP button only appears once the ad is actually exposed, and only when
                    // the VIP recharge configuration is enabled.
                    if (vipView != null && UserModel.getInstance().configVipRecharge) {
                        vipView.setVisibility(View.VISIBLE);
                    }

                    Map<String, String> spreadParams = EventTracker.newParams();
                    spreadParams.put("splash_v1", "success");
                    EventTracker.logEvent(AppContext.getContext(), "GDT_APP_LOG", spreadParams);
                    AdEngine.report(10086, false);
                }

                //广告物料加载完毕，可以曝光
                @Override
                public void onADLoaded(long expireTimestamp) {
                    Map<String, String> loadParams = EventTracker.newParams();
                    loadParams.put("splash_v1", "load");
                    EventTracker.logEvent(AppContext.getContext(), "GDT_APP_LOG", loadParams);
                }

                //广告展示
                @Override
                public void onADPresent() {
                    Map<String, String> presentParams = EventTracker.newParams();
                    presentParams.put("splash_v1", "present");
                    EventTracker.logEvent(AppContext.getContext(), "GDT_APP_LOG", presentParams);
                }

                //请求广告失败
                @Override
                public void onNoAD(AdError error) {
                    // A null error is replaced so the failure message below can always read a code
                    // and a message.
                    if (error == null)
                        error = new AdError(0, "unknown");

                    Map<String, String> failParams = EventTracker.newParams();
                    failParams.put("splash_v1", "fail");
                    failParams.put("fail_v1", "splash_v1 fail - id : " + SplashActivity_GDT.this.posId + " code : " + error.getErrorCode() + " message : " + error.getErrorMsg());
                    EventTracker.logEvent(AppContext.getContext(), "GDT_APP_LOG", failParams);
                    proceedFromAd(SplashActivity_GDT.this);
                }

                // 倒计时回调
                @Override
                public void onADTick(long millisUntilFinished) {

                }

                // 广告缩小
                @Override
                public void onZoomOut() {
                    // Must be set before proceedFromAd so showAdOrFinish hands the ad to
                    // GdtZoomOutManager rather than releasing it.
                    zoomedOut = true;
                    GdtZoomOutManager.getInstance().setPending(true);
                    proceedFromAd(SplashActivity_GDT.this);
                }

                // 缩小后播放结束
                @Override
                public void onZoomOutPlayFinish() {
                    // Once the shrunken ad has finished playing, the zoom-out manager drops it.
                    GdtZoomOutManager.getInstance().release();
                }

                // 是否支持缩小
                @Override
                public boolean isSupportZoomOut() {
                    // Returning true lets the SDK call onZoomOut.
                    return true;
                }
            }, 0);

            // The config request is made after the ad request has been issued, so it does not
            // delay the ad.
            UserModel.getInstance().reRequestConfig(null, null);
        } else {
            // Reached when ads are turned off for the user or posId is empty, for example when a
            // null "mSplashPosId" extra replaced it.
            Map<String, String> showParams = EventTracker.newParams();
            showParams.put("splash_v1", "showAd is false");
            EventTracker.logEvent(AppContext.getContext(), "GDT_APP_LOG", showParams);
            continueToMain();
        }
    }

    /**
     * Static entry point used by the anonymous listener to reach showAdOrFinish on the given
     * activity.
     */
    public static void proceedFromAd(SplashActivity_GDT splashActivity) {
        splashActivity.showAdOrFinish();
    }

    public void continueToMain() {
        // The subclass delays this call by one second on the UI thread.
        showAdOrFinish();
    }

    public final void loadSplashImage() {
        // With no configured splash URL, the image view is hidden so only the ad container shows.
        String appSplashUrl = UserModel.getInstance().getAppSplashUrl();
        if (!TextUtils.isEmpty(appSplashUrl))
            ImageLoader.loadImage(currentActivity, appSplashUrl, splashImage);
        else
            splashImage.setVisibility(View.GONE);
    }
}
