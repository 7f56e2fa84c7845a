/*
 * Shows a CSJ splash ad at startup and then finishes. Every exit goes through finishSplash, which
 * sets result 3. initViews loads the optional splash image, and once privacy consent exists,
 * loadSplashAd checks ad eligibility, codeId, SDK initialization and the sSplashADTooHigh flag
 * before making the request. A loaded ad's view fills splashContainer, and skip, time-over and
 * timeout each close the splash. The click-eye state recorded by setupClickEye decides whether
 * finishSplash releases CsjZoomOutManager. pendingFinish closes the splash when the user comes
 * back after leaving it.
 */
package com.velmeria.ad;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.velmeria.amj.ad.zoomOut.csj.CsjZoomOutManager;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.engine.AdEngine;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.CsjKeys;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;
import com.velmeria.amj.tzyCommon.utils.AppInfo;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.ui.activity.user.PrivacyStatementActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import java.util.Map;

public class SplashActivity_CSJ extends BaseActivity {

    //开屏广告加载超时时间
    public final int timeoutMillis = 5 * 1000;
    public final boolean isCustomSplash = false;

    public FrameLayout splashContainer;
    public View vipEntry;
    public ImageView splashImage;
    /**
     * An empty value makes loadSplashAd fail straight away without sending a request.
     */
    public String codeId = CsjKeys.getSplashKey();
    /**
     * Set by onStop and cleared by onPrivacyResult. While it is true, onResume finishes the
     * splash, so leaving the screen (for example through an ad click) and returning ends it
     * instead of showing it again.
     */
    public boolean pendingFinish;

    @Override
    public boolean useDarkStatusBar() {
        return false;
    }

    @Override
    public boolean shouldShowBanner() {
        return false;
    }

    @Override
    public boolean shouldShowInteraction() {
        return false;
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
     * The empty body means the back key never closes the splash.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void initViews() {
        // Loads the image first, then the ad; an exception from either is caught and printed.
        try {
            loadSplashImage();
            checkPrivacyThenLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Without stored consent, the privacy screen opens for a result with request code 5889, and
     * the ad waits for onPrivacyResult.
     */
    public final void checkPrivacyThenLoad() {
        if (UserModel.getInstance().getUserPrivacyAgree()) {
            loadSplashAd();
        } else {
            PrivacyStatementActivity_.intentBuilder(this).startForResult(5889);
        }
    }

    public void onPrivacyResult(int resultCode, Intent data) {
        // Clears the flag that onStop set while the privacy screen covered this one, so onResume
        // does not end the splash.
        pendingFinish = false;
        // 886 ends the splash without requesting an ad; any other result code goes on to load it.
        if (resultCode == 886) {
            setResult(886);
            finishSplash();
            return;
        }
        loadSplashAd();
    }

    public void openVipRecharge() {
        // Returns early when currentActivity is already destroyed, so no recharge screen is
        // started from it.
        if (ActivityUtils.isDestroyed(currentActivity)) {
            return;
        }
        VipRechargeActivity_.intentBuilder(currentActivity).originalText("csj_splash").start();
    }

    public final void loadSplashImage() {
        String splashUrl = UserModel.getInstance().getAppSplashUrl();
        // With no configured URL, the image view is hidden instead of being left blank.
        if (!TextUtils.isEmpty(splashUrl)) {
            ImageLoader.loadImage(currentActivity, splashUrl, splashImage);
        } else {
            splashImage.setVisibility(View.GONE);
        }
    }

    public final void loadSplashAd() {
        Map<String, String> maps = EventTracker.newParams();
        maps.put("splash_v1", "readyExecute");
        EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", maps);
        // Three gates each log their reason and fail fast: ads off or an empty codeId, the SDK not
        // yet initialized, and the sSplashADTooHigh flag left by an earlier error code 20001.
        if (!UserModel.getInstance().isShowAd() || TextUtils.isEmpty(codeId)) {
            Map<String, String> maps1 = EventTracker.newParams();
            maps1.put("splash_v1", "showAd is false");
            EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", maps1);
            onSplashFailed();
            return;
        }

        if (!CsjSdkManager.initialized) {
            Map<String, String> maps1 = EventTracker.newParams();
            maps1.put("splash_v1", "csj sdk is not init");
            EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", maps1);
            onSplashFailed();
            return;
        }

        if (UserModel.getInstance().sSplashADTooHigh) {
            Map<String, String> maps1 = EventTracker.newParams();
            maps1.put("splash_v1", "fail");
            maps1.put("fail_v1", "splash_v1 fail - id : " + codeId + " code : " + 0 + " message : request too high");
            EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", maps1);
            onSplashFailed();
            return;
        }

        // Resets click-eye support before the request. setupClickEye's listener may set it again,
        // and finishSplash reads it.
        CsjZoomOutManager.getInstance().setSupportSplashClickEye(false);
        //创建TTAdNative对象
        TTAdNative mTTAdNative = CsjSdkManager.getInstance().createAdNative(this);
        // The express size is the full screen in dp (width taken in dp, height converted from
        // pixels). The image size is the same screen in pixels.
        float expressViewWidth = AppInfo.getScreenWidthDp(this);
        int width = AppInfo.getScreenWidth(this);
        int height = AppInfo.getScreenHeight(this);
        float expressViewHeight = AppInfo.px2dp(this, height);
        //加载开屏广告
        mTTAdNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .build(), new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int errCode, String errMsg) {
                try {
                    Map<String, String> maps = EventTracker.newParams();
                    maps.put("splash_v1", "fail");
                    maps.put("fail_v1", "splash_v1 fail - id : " + codeId + " code : " + errCode + " message : " + errMsg);
                    EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", maps);

                    // Makes later loadSplashAd calls fail without a request until a successful
                    // onAdShow clears the flag.
                    if (errCode == 20001) {
                        UserModel.getInstance().sSplashADTooHigh = true;
                    }

                    onSplashFailed();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }

                Map<String, String> maps = EventTracker.newParams();
                maps.put("splash_v1", "load");
                EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", maps);

                View view = ad.getSplashView();

                // Registers the click-eye listener and hands the ad and view to CsjZoomOutManager
                // before the view is attached.
                setupClickEye(ad, view);
                // The view is attached only while the activity is alive and the container exists;
                // otherwise the splash closes at once.
                if (view != null && splashContainer != null && !isDestroyedOrFinishing()) {
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                    // The VIP entry appears only when recharge is configured and the splash ad
                    // limit is not.
                    if (vipEntry != null && UserModel.getInstance().configVipRecharge && !UserModel.getInstance().configAdSplashLimit) {
                        vipEntry.setVisibility(View.VISIBLE);
                    }
                } else {
                    closeSplash(SplashActivity_CSJ.this);
                }

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Map<String, String> maps = EventTracker.newParams();
                        maps.put("splash_v1", "click");
                        EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", maps);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        try {

                            Map<String, String> maps = EventTracker.newParams();
                            maps.put("splash_v1", "success");
                            EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", maps);

                            AdEngine.report(10086, true);

                            // A shown ad lifts the block that error 20001 set.
                            UserModel.getInstance().sSplashADTooHigh = false;
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        Map<String, String> maps = EventTracker.newParams();
                        maps.put("splash_v1", "skip");
                        EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", maps);
                        // Skip and time-over both end the splash the same way.
                        closeSplash(SplashActivity_CSJ.this);
                    }

                    @Override
                    public void onAdTimeOver() {
                        Map<String, String> maps = EventTracker.newParams();
                        maps.put("splash_v1", "timeOver");
                        EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", maps);
                        closeSplash(SplashActivity_CSJ.this);
                    }
                });
            }

            @MainThread
            @Override
            public void onTimeout() {
                Map<String, String> maps = EventTracker.newParams();
                maps.put("splash_v1", "fail");
                maps.put("fail_v1", "splash_v1 fail - id : " + codeId + " code : " + 0 + " message : " + "Timeout");
                EventTracker.onEvent(AppContext.getContext(), "CSJ_APP_LOG", maps);
                // A timeout after timeoutMillis is logged as a failure and then ends the splash
                // like a skip.
                closeSplash(SplashActivity_CSJ.this);
            }
        }, timeoutMillis);

        // Runs right after the request is issued, without waiting for its outcome.
        UserModel.getInstance().reRequestConfig(null, null);
    }

    /**
     * Static helper that the SDK listener callbacks use to finish this activity.
     */
    public static void closeSplash(SplashActivity_CSJ splashActivityCsj) {
        splashActivityCsj.finishSplash();
    }

    public void onSplashFailed() {
        finishSplash();
    }

    public final void finishSplash() {
        // When click-eye is supported, the manager keeps the ad and its view after this activity
        // ends; otherwise they are released here.
        if (!CsjZoomOutManager.getInstance().isSupportSplashClickEye()) {
            CsjZoomOutManager.getInstance().release();
        }
        setResult(3);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Finishing before super.onResume keeps a splash that was stopped from showing again.
        if (pendingFinish) {
            finishSplash();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        pendingFinish = true;
    }

    public final void setupClickEye(TTSplashAd ad, View splashView) {
        // Nothing is registered for a missing ad or view, which leaves click-eye support at the
        // false set in loadSplashAd.
        if (ad == null || splashView == null) {
            return;
        }
        //开启点睛
        ad.setSplashClickEyeListener(new ISplashClickEyeListener() {
            @Override
            public void onSplashClickEyeAnimationStart() {

            }

            @Override
            public void onSplashClickEyeAnimationFinish() {

            }

            @Override
            public boolean isSupportSplashClickEye(boolean isSupport) {
                // Stores the SDK's support flag for finishSplash to read, and returns false
                // whatever the flag is.
                CsjZoomOutManager.getInstance().setSupportSplashClickEye(isSupport);
                return false;
            }
        });

        // Hands the ad, its view and the window's decor view to the manager, which finishSplash
        // may later release.
        CsjZoomOutManager.getInstance().setSplashInfo(ad, splashView, getWindow().getDecorView());
    }
}
