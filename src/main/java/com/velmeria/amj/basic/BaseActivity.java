/*
 * Base for the app's screens: init() binds the status bar, search bar, menu and notify bar, runs
 * the subclass hooks in a fixed order, then shows banner and interstitial ads according to privacy
 * consent and the ad controller config. Banners go either into bannerContainer or into a dialog
 * built here and driven by BannerRevealTask. Splash zoom-out views are attached to the window
 * through the zoom-out managers and released in onDestroy. The resumed and destroyed flags, with
 * currentActivity, gate ad and dialog display across lifecycle callbacks, and resource lookups
 * fall back to the application context instead of throwing.
 */
package com.velmeria.amj.basic;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.velmeria.ad.AdManager;
import com.velmeria.ad.CsjSdkManager;
import com.velmeria.amj.bean.AdControllerModel;
import com.velmeria.amj.bean.DownloadProgressBean;
import com.velmeria.amj.bean.MineMenuBusBean;
import com.velmeria.amj.bean.NotifyAppModel;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.bean.VipRecommendModel;
import com.velmeria.amj.ad.zoomOut.ZoomOutHelper;
import com.velmeria.amj.ad.zoomOut.csj.CsjZoomOutManager;
import com.velmeria.amj.ad.zoomOut.gdt.GdtZoomOutManager;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.engine.NotifyStateManager;
import com.velmeria.amj.global.BaseLocationApplication;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.ChannelConfig;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.tzyCommon.utils.ToastUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.LogUtils;
import com.velmeria.amj.ui.activity.AppSettingActivity_;
import com.velmeria.amj.ui.activity.HomeMediaActivity;
import com.velmeria.amj.ui.activity.HomeNovelActivity;
import com.velmeria.amj.ui.activity.SearchMediaActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;
import com.velmeria.amj.ui.view.dialog.DialogFactory;
import com.velmeria.amj.ui.view.dialog.StyledDialog;
import com.tendcloud.tenddata.TalkingDataSDK;

import org.androidannotations.api.UiThreadExecutor;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Simple class name of the concrete subclass; used as the analytics page name, log tag,
     * event-bus sender, notify source, and in onDestroy to skip cancelling pending interstitial
     * tasks on pages whose name contains "Splash".
     */
    public final String pageName = getClass().getSimpleName();
    /**
     * Set to this in init() and set to null in onDestroy(); ad, dialog, status bar and navigation
     * calls all pass it, so before init() or after destroy they receive null.
     */
    public BaseActivity currentActivity;

    /**
     * Used only as the context for the second colour lookup in getSafeColor.
     */
    @Nullable
    public BaseLocationApplication locationApp;

    /**
     * Optional header views a subclass may bind before init(); initSearchAndMenu wires only those
     * that are non-null.
     */
    @Nullable
    public View searchLayout;

    @Nullable
    public ImageView mineMenuImage;

    @Nullable
    public View backView;

    @Nullable
    public View closeView;

    @Nullable
    public TextView searchHintView;

    @Nullable
    public View searchView;

    @Nullable
    public View hintClickView;

    /**
     * Notify bar views, refreshed by updateNotifyBar on every resume; notifyContentView also
     * receives download progress text from the event observer.
     */
    @Nullable
    public View notifyBar;

    @Nullable
    public TextView notifyTitleView;

    @Nullable
    public TextView notifyContentView;

    @Nullable
    public TextView notifyActionView;

    /**
     * Inline banner slot; hidden when banners go into the dialog, and emptied with each ad view
     * destroyed in onDestroy.
     */
    @Nullable
    public ViewGroup bannerContainer;

    /**
     * Zoom-out splash container returned by GdtZoomOutManager; releaseZoomOut recycles it and sets
     * it back to null.
     */
    @Nullable
    public ViewGroup splashContainer;

    /**
     * At most one banner dialog per activity: showBannerDialog dismisses the old one before
     * building a new one, and the dialog's dismiss listener sets this back to null.
     */
    @Nullable
    public Dialog bannerDialog;

    /**
     * hideKeyboard does nothing while this is null; set to null in onDestroy.
     */
    @Nullable
    public InputMethodManager inputMethodManager;

    /**
     * Created once by showWaitingDialog and reused afterwards; only its hint text changes between
     * shows.
     */
    @Nullable
    public Dialog loadingDialog;

    /**
     * Download progress bar scaled in hundredths of a megabyte, driven by the download event
     * observer.
     */
    @Nullable
    public NumberProgressBar downloadProgressBar;

    /**
     * Set by showFirstAd before it requests an interstitial and cleared again by
     * showInteractionAd; volatile so writes from other threads are visible.
     */
    public volatile boolean adShowing = false;
    /**
     * True from init() or onResume until onPause or onDestroy; showInteractionAd and
     * showWaitingDialog do nothing while it is false.
     */
    public volatile boolean resumed = false;
    public volatile boolean destroyed = false;

    /**
     * Static accessors let the dismiss listener, click handlers and BannerRevealTask reach the
     * dialog field through the activity they hold.
     */
    public static Dialog setBannerDialog(BaseActivity activity, Dialog dialog) {
        activity.bannerDialog = dialog;
        return dialog;
    }

    public static void releaseAdViews(BaseActivity activity, ViewGroup adContainer) {
        activity.clearAdViews(adContainer);
    }

    public static Dialog getBannerDialog(BaseActivity activity) {
        return activity.bannerDialog;
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    /**
     * Runs the setup steps in order; view fields must already be bound, because initSearchAndMenu
     * and the hooks read them. An exception in any step skips the remaining steps and is reported,
     * while the finally block still requests ads.
     */
    public void init() {
        try {
            // currentActivity and resumed are set first because initStatusBar and the ad requests
            // in finally read them.
            currentActivity = this;
            resumed = true;
            checkPrivacy();
            initStatusBar();
            initSearchAndMenu();
            initViews();
            setListeners();
            initData();
            initListeners();

        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            // 无论初始化是否成功，都按配置展示广告
            if (UserModel.getInstance().getUserPrivacyAgree()) {
                // Reached only with privacy consent.
                AdControllerModel adControllerModel = UserModel.getInstance().adControllerModel;
                // With the single-dialog setting enabled, one coin flip picks banner or
                // interstitial, never both; any other config, including a null model, tries both,
                // each gated by its shouldShow hook.
                if (adControllerModel != null && adControllerModel.isEnable() && adControllerModel.isSingleDialog()) {
                    if (RandomUtil.randomBoolean()) {
                        if (shouldShowBanner()) {
                            showBannerAdDefault();
                        }
                    } else {
                        if (shouldShowInteraction()) {
                            showFirstAd();
                        }
                    }
                } else {
                    if (shouldShowBanner()) {
                        showBannerAdDefault();
                    }
                    if (shouldShowInteraction()) {
                        showFirstAd();
                    }
                }
            }
        }
    }

    public final void checkPrivacy() {
        if (!UserModel.getInstance().getUserPrivacyAgree()) {
        }
    }

    /**
     * Overridable gates for the ads init() requests; both default to true.
     */
    public boolean shouldShowInteraction() {
        return true;
    }

    public boolean shouldShowBanner() {
        return true;
    }

    /**
     * Interstitial requested from init() with a callback that ignores every event; a call while
     * adShowing is set only clears the flag and requests nothing.
     */
    public void showFirstAd() {
        if (adShowing) {
            adShowing = false;
            return;
        }
        adShowing = true;
        showInteractionAd(new AdManager.AdCallback() {
            @Override
            public void onAdClose() {

            }

            @Override
            public void onResult(boolean result) {

            }

            @Override
            public void onLoad(boolean success) {

            }
        });
    }

    /**
     * Requests an interstitial only while resumed, so a call made after onPause is dropped and its
     * callback receives no event.
     */
    public void showInteractionAd(AdManager.AdCallback callback) {
        adShowing = false;
        if (isActivityResumed()) {
            AdManager.showAdWithCallback(currentActivity, null, 4814, getInteractionPosition(), 1, callback);
        }
    }

    /**
     * Subclasses override these position ids to request ads for another slot.
     */
    public int getInteractionPosition() {
        return 4815;
    }

    /**
     * Same banner-or-interstitial choice as init(), but gated on isShowAd rather than consent and
     * without the shouldShow hooks; in the non-exclusive case the one callback is handed to both
     * requests, so it may receive events from each.
     */
    public void showAdsByConfig(AdManager.AdCallback callback) {
        if (!UserModel.getInstance().isShowAd()) {
            return;
        }
        AdControllerModel adControllerModel = UserModel.getInstance().adControllerModel;
        if (adControllerModel != null && adControllerModel.isEnable() && adControllerModel.isSingleDialog()) {
            //互斥（banner 或 插屏） 只能展示其中一个
            if (RandomUtil.randomBoolean()) {
                showBannerAd(callback);
            } else {
                showInteractionAd(callback);
            }
        } else {
            //都可以展示 Banner 和 插屏
            showBannerAd(callback);
            showInteractionAd(callback);
        }
    }


    /**
     * Banner request whose callback ignores every event.
     */
    public void showBannerAdDefault() {
        showBannerAd(new AdManager.AdCallback() {
            @Override
            public void onAdClose() {

            }

            @Override
            public void onResult(boolean result) {

            }

            @Override
            public void onLoad(boolean success) {

            }
        });
    }

    /**
     * With configBannerDialog the banner moves from the inline container into a dialog and the
     * container is hidden, so the two never show together; otherwise the ad goes straight into
     * bannerContainer and the callback receives no event.
     */
    public void showBannerAd(AdManager.AdCallback callback) {
        if (UserModel.getInstance().configBannerDialog) {
            if (bannerContainer != null) {
                bannerContainer.setVisibility(View.GONE);
            }
            showBannerDialog(callback);
        } else {
            AdManager.showAd(currentActivity, bannerContainer, 10010, getBannerPosition(), 1);
        }
    }

    public int getBannerPosition() {
        return 10011;
    }

    /**
     * Builds a non-cancelable banner dialog, optionally with a VIP hint, and requests an ad with a
     * BannerRevealTask; the dialog itself is first shown from that task's onLoad, so nothing
     * appears until the ad request answers.
     */
    public void showBannerDialog(AdManager.AdCallback callback) {
        try {
            // Dismissing the previous dialog runs its dismiss listener, which destroys its ad
            // views and clears the field before the new dialog replaces it.
            if (bannerDialog != null) {
                bannerDialog.dismiss();
                bannerDialog = null;
            }
            // Early returns: finishing or destroyed activity, ads off, no privacy consent, or
            // neither an inline container nor a callback to notify.
            if (isDestroyedOrFinishing()) {
                return;
            }
            if (!UserModel.getInstance().isShowAd()) {
                return;
            }
            if (!UserModel.getInstance().getUserPrivacyAgree()) {
                return;
            }
            if (bannerContainer == null && callback == null) {
                return;
            }
            if (!UserModel.getInstance().isShowAd()) {
                //如果是VIP用户  关闭容器
                if (bannerContainer != null) {
                    bannerContainer.setVisibility(View.GONE);
                }
                return;
            }
            bannerDialog = new StyledDialog(currentActivity, R.style.dialog_tzy_normal);
            // Neither back press nor an outside touch closes it, so it closes only through the
            // close views, the VIP hint, or ad events handled by BannerRevealTask.
            bannerDialog.setCancelable(false);
            bannerDialog.setCanceledOnTouchOutside(false);
            View rootView = View.inflate(currentActivity, R.layout.dialog_banner_ad, null);
            bannerDialog.setContentView(rootView);
            // The outer close layouts are what BannerRevealTask hides and BannerRevealRunnable
            // reveals; the inner close views carry the click handlers.
            View closeLeftLayout = rootView.findViewById(R.id.fl_close_dialog_left);
            View closeRightLayout = rootView.findViewById(R.id.fl_close_dialog_right);
            View closeLeftView = rootView.findViewById(R.id.view_close_dialog_left);
            View closeRightView = rootView.findViewById(R.id.view_close_dialog_right);
            final ViewGroup adContainer = rootView.findViewById(R.id.rl_banner_container);
            final TextView vipHintView = rootView.findViewById(R.id.tv_vip_hint);
            View splitLineView = rootView.findViewById(R.id.view_vip_separator);
            VipRecommendModel vipRecommendModel = UserModel.getInstance().vipRecommendModel;
            // The VIP hint and its separator appear only when recharge is configured and the note
            // text is non-empty; otherwise both are gone.
            if (UserModel.getInstance().configVipRecharge && vipRecommendModel != null && !isEmptyText(vipRecommendModel.getBannerDialogNote())) {
                vipHintView.setVisibility(View.VISIBLE);
                splitLineView.setVisibility(View.VISIBLE);
                vipHintView.setText(vipRecommendModel.getBannerDialogNote());
            } else {
                vipHintView.setVisibility(View.GONE);
                splitLineView.setVisibility(View.GONE);
            }
            // Opening recharge also dismisses the dialog; the recharge screen starts only while
            // currentActivity is still valid.
            vipHintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ActivityUtils.isValid(currentActivity)) {
                            VipRechargeActivity_
                                    .intentBuilder(currentActivity)
                                    .originalText("dialog_banner")
                                    .start();
                        }
                        if (getBannerDialog(BaseActivity.this) != null) {
                            getBannerDialog(BaseActivity.this).dismiss();
                        }
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }
                }
            });
            // Every dismissal path ends here: the ad views in the dialog are destroyed and the
            // field is cleared, so a later showBannerDialog starts from an empty state.
            bannerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (adContainer != null) {
                        releaseAdViews(BaseActivity.this, adContainer);
                    }
                    setBannerDialog(BaseActivity.this, null);
                }
            });

            // Each close view dismisses and then calls onAdClose on the caller's callback
            // directly, bypassing BannerRevealTask.
            closeLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBannerDialog(BaseActivity.this) != null) {
                        getBannerDialog(BaseActivity.this).dismiss();
                    }
                    if (callback != null) {
                        callback.onAdClose();
                    }
                }
            });

            closeRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBannerDialog(BaseActivity.this) != null) {
                        getBannerDialog(BaseActivity.this).dismiss();
                    }
                    if (callback != null) {
                        callback.onAdClose();
                    }
                }
            });

            // The wrapper shows the dialog on load, reveals one close area after the delay, and
            // dismisses on close or result, forwarding each event to the caller's callback.
            AdManager.AdCallback callbackNew =
                    new BannerRevealTask(
                            this,
                            rootView,
                            closeLeftLayout,
                            closeRightLayout,
                            callback
                    );
            AdManager.showAdWithCallback(
                    currentActivity,
                    adContainer,
                    10010,
                    getBannerPosition(),
                    1,
                    callbackNew
            );
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Hook called for each foreground download event with the formatted and raw megabyte values,
     * before the notify text and progress bar update; empty by default.
     */
    public void onDownloadProgress(String total, String current, double totalMb, double currentMb) {

    }

    /**
     * Shows the bar when the view exists and isShowNotifyUI allows it, otherwise hides it. The
     * content text is replaced only when forced or when notifyState is -1, with line breaks turned
     * into spaces and the ends trimmed; in any other state the previous text, such as download
     * progress, stays.
     */
    public final void updateNotifyBar() {
        if (notifyBar != null && UserModel.getInstance().isShowNotifyUI()) {
            NotifyAppModel notifyAppModel = UserModel.getInstance().notifyAppModel;
            if (NotifyStateManager.getInstance().forceShow || NotifyStateManager.getInstance().notifyState == -1) {
                String content = notifyAppModel.getNotifyContent();
                String realContent = content;
                if (!TextUtils.isEmpty(content)) {
                    realContent = content.replace("\n", " ").trim();
                }
                notifyContentView.setText(realContent);
                notifyContentView.requestFocus();
            }
            notifyBar.setVisibility(View.VISIBLE);
            notifyActionView.setText("查看");
            // Tapping the bar opens the notify dialog with this page's name as its source.
            notifyBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNotifyDialog(pageName, null);
                }
            });
        } else {
            if (notifyBar != null) {
                notifyBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Falls back to the application context's resources when the activity returns null or throws;
     * the lookup goes through the getResources override below, so font scale is already pinned.
     */
    public Resources getSafeResources() {
        try {
            Resources res = getResources();
            if (res == null) {
                res = AppContext.getContext().getResources();
            }
            return res;
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return AppContext.getContext().getResources();
    }

    /**
     * The configuration is rewritten on every call, so each lookup through this activity sees
     * fontScale 1.0 even after the system setting changes; on failure the application resources
     * are returned without that change.
     */
    @Override
    public Resources getResources() {
        try {
            Resources res = super.getResources();
            if (res == null) {
                res = AppContext.getContext().getResources();
            }
            // 固定字体缩放比例，不跟随系统字体大小
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
            return res;
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return AppContext.getContext().getResources();
    }

    /**
     * Tries the activity resources, then the application's; returns an empty string when both
     * throw.
     */
    public String getSafeString(@StringRes int resId) {
        try {
            return getSafeResources().getString(resId);
        } catch (Exception e) {
            ErrorReporter.report(e);
            try {
                return AppContext.getContext().getResources().getString(resId);
            } catch (Exception ea) {
                ErrorReporter.report(ea);
            }
        }
        return "";
    }

    /**
     * Three lookups in turn: activity resources, locationApp through ContextCompat, then
     * application resources; returns 0, a fully transparent colour, when all fail.
     */
    public int getSafeColor(@ColorRes int id) {
        try {
            return getSafeResources().getColor(id);
        } catch (Exception e) {
            ErrorReporter.report(e);
            try {
                return ContextCompat.getColor(locationApp, id);
            } catch (Exception ea) {
                ErrorReporter.report(ea);
            }
            try {
                return AppContext.getContext().getResources().getColor(id);
            } catch (Exception eb) {
                ErrorReporter.report(eb);
            }
        }
        return 0;
    }

    /**
     * When GdtZoomOutManager has a splash available it is moved into this window and the returned
     * container kept for releaseZoomOut; otherwise the manager is released and the pending flag is
     * left unchanged.
     */
    public final void showZoomOutSplash() {
        if (!GdtZoomOutManager.getInstance().isAvailable()) {
            GdtZoomOutManager.getInstance().release();
            return;
        }
        GdtZoomOutManager zoomOutManager = GdtZoomOutManager.getInstance();
        SplashAD splashAD = zoomOutManager.getSplashAd();
        if (splashAD != null) {
            splashContainer = zoomOutManager.showSplash(
                    (ViewGroup) getWindow().getDecorView(),
                    (ViewGroup) findViewById(android.R.id.content),
                    new GdtZoomOutManager.ZoomOutListener() {
                        @Override
                        public void onProgress(int progress) {

                        }

                        // Reports the end of the zoom-out animation back to the splash ad.
                        @Override
                        public void onAnimationFinish() {
                            if (splashAD != null) {
                                splashAD.zoomOutAnimationFinish();
                            }
                        }
                    });
        }
        GdtZoomOutManager.getInstance().setPending(false);
    }

    /**
     * Optionally requests the ad SDK permissions first, then, when CsjZoomOutManager has a splash
     * available, attaches its view and registers a SplashClickEyeHolder that hides and recycles
     * the view once the animation ends.
     */
    public final void showCsjSplash() {
        if (UserModel.getInstance().configPreLoadLocation) {
            CsjSdkManager.getInstance().requestPermissionIfNecessary(currentActivity);
        }

        CsjZoomOutManager zoomOutManager = CsjZoomOutManager.getInstance();
        if (!zoomOutManager.isAvailable()) {
            zoomOutManager.release();
            return;
        }
        View splashView = createSplashClickEyeView();
        // A zoom-out view was attached, so the activity transition animation is turned off.
        if (splashView != null) {
            overridePendingTransition(0, 0);
        }
        TTSplashAd splashAd = zoomOutManager.getSplashAd();
        SplashClickEyeHolder splashClickEyeListener = new SplashClickEyeHolder(splashView, splashAd);
        if (splashAd != null) {
            splashAd.setSplashClickEyeListener(splashClickEyeListener);
        }
    }

    public final View createSplashClickEyeView() {
        CsjZoomOutManager zoomOutManager = CsjZoomOutManager.getInstance();
        TTSplashAd splashAd = zoomOutManager.getSplashAd();
        return zoomOutManager.showSplash(
                (ViewGroup) getWindow().getDecorView(),
                (ViewGroup) findViewById(android.R.id.content),
                new CsjZoomOutManager.ZoomOutListener() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onAnimationFinish() {
                        splashAd.splashClickEyeAnimationFinish();
                    }
                });
    }

    /**
     * Config-driven ads whose callback ignores every event.
     */
    public void showAdsDefault() {
        showAdsByConfig(new AdManager.AdCallback() {
            @Override
            public void onAdClose() {

            }

            @Override
            public void onResult(boolean result) {

            }

            @Override
            public void onLoad(boolean success) {

            }
        });
    }

    /**
     * 广告关闭或未展示后的回调，子类按需覆盖
     */
    public void onAdFinished() {
    }

    public boolean isEmptyText(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Null or empty text shows no toast.
     */
    public void showShortToast(String shortStr) {
        if (isEmptyText(shortStr)) {
            return;
        }
        ToastUtils.showShortToast(shortStr);
    }

    public void showLongToast(String shortStr) {
        if (isEmptyText(shortStr)) {
            return;
        }
        ToastUtils.showLongToast(shortStr);
    }

    /**
     * Dispatch on splash state: 3 and 6 show a splash and continue the ad chain, then set
     * sAPPInitSplashFinish; 5 and 2 show a splash followed by the default ads without setting it;
     * any other state does nothing.
     */
    public void handleSplashState(int state) {
        if (state == 3) {
            //show csj ad
            if (TextUtils.isEmpty(ChannelConfig.getChannel())) {
                showCsjSplash();
                showNextAd();
            } else {
                // Example: a splash probability of 81 with a theme probability of 1 takes this
                // branch; 80, or a theme probability of 0, falls back to the splash plus
                // showNextAd.
                if (UserModel.getInstance().configShowCsjSplashProbability > 80
                        && UserModel.getInstance().configThemeProbability > 0) {
                    //show theme ad
                    if (UserModel.getInstance().configShowPaster) {
                        //show paster ad
                        AdManager.showAdWithCallback(
                                currentActivity,
                                null,
                                4814,
                                4819,
                                1,
                                new AdManager.AdCallback() {
                                    // Close ends the flow through onAdFinished, and so does a
                                    // failed result; a successful result chains a second ad with
                                    // no callback, so onAdFinished is not called on that path.
                                    @Override
                                    public void onAdClose() {
                                        onAdFinished();
                                    }

                                    @Override
                                    public void onResult(boolean result) {
                                        if (!result) {
                                            onAdFinished();
                                        } else {
                                            AdManager.showAd(
                                                    currentActivity,
                                                    null,
                                                    10086,
                                                    10087,
                                                    3
                                            );
                                        }
                                    }

                                    @Override
                                    public void onLoad(boolean success) {

                                    }
                                }
                        );
                    } else {
                        // Without the paster ad only the second ad is requested, and onAdFinished
                        // is not called from this path.
                        AdManager.showAd(
                                currentActivity,
                                null,
                                10086,
                                10087,
                                3
                        );
                    }
                } else {
                    showCsjSplash();
                    showNextAd();
                }
            }
            // Set on every state-3 path once its ads have been requested, not when they finish.
            UserModel.getInstance().sAPPInitSplashFinish = true;
        } else if (state == 6) {
            //show zoom out and csj ad
            showZoomOutSplash();
            showCsjSplash();
            showNextAd();
            UserModel.getInstance().sAPPInitSplashFinish = true;
        } else if (state == 5) {
            //show default ad
            showZoomOutSplash();
            showAdsDefault();
        } else if (state == 2) {
            //show default ad
            showCsjSplash();
            showAdsDefault();
        }
    }

    /**
     * Ends the ad sequence through onAdFinished immediately when ads are off or both probabilities
     * are 0, and otherwise when an ad closes or reports failure; a successful result alone does
     * not end it. When both ads report back, onAdFinished can run more than once, so overrides
     * should tolerate repeated calls.
     */
    public final void showNextAd() {
        // 横幅和插屏概率都为0时，直接结束
        if (!UserModel.getInstance().isShowAd() || (UserModel.getInstance().configShowCsjBannerProbability == 0
                && UserModel.getInstance().configShowCsjInteractionProbability == 0)) {
            onAdFinished();
            return;
        }
        showAdsByConfig(new AdManager.AdCallback() {
            @Override
            public void onAdClose() {
                onAdFinished();
            }

            @Override
            public void onResult(boolean result) {
                if (!result) {
                    onAdFinished();
                }
            }

            @Override
            public void onLoad(boolean success) {

            }
        });
    }

    /**
     * Flags are set before teardown so resumed-gated requests stop at once; then the zoom-out view
     * is released, dialogs dismissed, inline ad views destroyed and references dropped. Pending
     * "requestInteractionAD1500" UI tasks are cancelled except on pages whose name contains
     * "Splash".
     */
    @Override
    public void onDestroy() {
        try {
            resumed = false;
            destroyed = true;
            releaseZoomOut();
            dismissLoadingDialog();
            if (!pageName.contains("Splash")) {
                UiThreadExecutor.cancelAll("requestInteractionAD1500");
            }
            // Dismissing runs the dialog's dismiss listener, which also destroys the ad views
            // inside it.
            if (bannerDialog != null) {
                bannerDialog.dismiss();
            }
            clearAdViews(bannerContainer);
            bannerContainer = null;
            inputMethodManager = null;
            currentActivity = null;

        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onDestroy();
    }

    public final void releaseZoomOut() {
        if (splashContainer == null) {
            return;
        }
        ZoomOutHelper.recycle(splashContainer);
        splashContainer = null;
    }

    /**
     * Destroys each child before removing them all: an express ad stored as the view's tag, or a
     * view that is itself a native express ad view; other children are only removed.
     */
    public final void clearAdViews(ViewGroup adContainer) {
        if (adContainer != null) {
            int count = adContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View ad = adContainer.getChildAt(i);
                Object tag = ad.getTag();
                if (tag instanceof TTNativeExpressAd) {
                    ((TTNativeExpressAd) tag).destroy();
                } else if (ad instanceof NativeExpressADView) {
                    ((NativeExpressADView) ad).destroy();
                }
            }
            adContainer.removeAllViews();
        }
    }

    /**
     * Clearing resumed makes interstitial requests and waiting dialogs refuse until the next
     * resume; also ends the analytics page and hides the keyboard.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        TalkingDataSDK.onPageEnd(this, pageName);
        hideKeyboard();
    }

    /**
     * Reapplies the light status bar whenever the activity comes back from being stopped.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        StatusBarHelper.setLightStatusBar(currentActivity);
    }

    /**
     * Refreshes per-resume UI: the notify bar, and the menu avatar, which shows the user's head
     * image when logged in with a URL and the default menu icon when logged out; a logged-in user
     * without a URL keeps the current image.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            resumed = true;
            TalkingDataSDK.onPageBegin(this, pageName);
            updateNotifyBar();
            if (mineMenuImage != null) {
                if (UserModel.getInstance().isLogin()) {
                    UserBean userModel = UserModel.getInstance().userModel;
                    if (userModel != null && !TextUtils.isEmpty(userModel.getHeadUrl())) {
                        String url = userModel.getHeadUrl();
                        ImageLoader.loadWithPlaceholderFade(AppContext.getContext(), url, mineMenuImage);
                    }
                } else {
                    mineMenuImage.setImageResource(R.mipmap.ic_mine_menu2);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Subclasses return true to get the dark status bar style from initStatusBar.
     */
    public boolean useDarkStatusBar() {
        return false;
    }

    public final void initStatusBar() {
        try {
            StatusBarHelper.init(currentActivity);
            if (useDarkStatusBar()) {
                StatusBarHelper.setDarkStatusBar(currentActivity);
            } else {
                StatusBarHelper.setLightStatusBar(currentActivity);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * The search hint follows which home the user sees: media home first, then comic home, else a
     * generic hint.
     */
    public final void initSearchAndMenu() {
        String hint = "查看更多热点发现";
        if (UserModel.getInstance().showMediaHome()) {
            hint = "搜热剧（动漫、美剧、日韩、泰剧）";
        } else if (UserModel.getInstance().showComicHome()) {
            hint = "搜动漫、作者、主角，一搜即有";
        }
        if (searchLayout != null) {
            searchLayout.setVisibility(View.VISIBLE);
        }
        if (searchHintView != null) {
            searchHintView.setHint(hint);
        }
        // Gives the hint view a click listener that takes no action.
        if (hintClickView != null) {
            hintClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // On the two home screens the menu is opened through the event bus with this page's name;
        // any other screen starts the settings activity.
        if (mineMenuImage != null) {
            mineMenuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentActivity instanceof HomeMediaActivity) {
                        LiveEventBus.get("OPEN_MINE_MENU").post(new MineMenuBusBean(pageName));
                    } else if (currentActivity instanceof HomeNovelActivity) {
                        LiveEventBus.get("OPEN_MINE_MENU").post(new MineMenuBusBean(pageName));
                    } else {
                        AppSettingActivity_
                                .intentBuilder(currentActivity)
                                .start();
                    }
                }
            });
        }

        if (searchView != null) {
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchMediaActivity_
                            .intent(currentActivity)
                            .start();
                }
            });
        }

        // The progress observer is registered only when a download app model exists at setup time,
        // and is tied to this activity's lifecycle.
        if (UserModel.getInstance().downloadAppModel != null) {
            LiveEventBus.get("DOWNLOAD_FILE_PROGRESS", DownloadProgressBean.class)
                    .observe(this, new Observer<DownloadProgressBean>() {
                        @Override
                        public void onChanged(@Nullable DownloadProgressBean bean) {
                            if (bean == null) {
                                return;
                            }
                            // Background downloads are ignored, so only foreground progress
                            // touches the UI.
                            if (bean.isBackgroundDownload) {
                                return;
                            }
                            // Bytes to megabytes: 5242880 bytes gives 5.0, formatted as "5.00";
                            // the "#.00" pattern drops the leading zero, so 0.5 MB shows as ".50".
                            double totalMb = bean.total * 1.0 / 1024 / 1024;
                            double currentMb = bean.current * 1.0 / 1024 / 1024;
                            DecimalFormat df = new DecimalFormat("#.00");
                            String total = df.format(totalMb);
                            String current = df.format(currentMb);
                            onDownloadProgress(total, current, totalMb, currentMb);
                            if (notifyContentView != null) {
                                notifyContentView.setText("进度: " + current + "/" + total + " MB");
                            }
                            if (downloadProgressBar != null) {
                                // The max is set only when the bar first becomes visible, from
                                // that event's total; both values are in hundredths of a megabyte,
                                // so 2.5 MB becomes 250.
                                if (downloadProgressBar.getVisibility() == View.GONE) {
                                    downloadProgressBar.setVisibility(View.VISIBLE);
                                    downloadProgressBar.setMax((int) (totalMb * 100));
                                }
                                downloadProgressBar.setProgress((int) (currentMb * 100));
                            }
                        }
                    });
        }
    }

    /**
     * Hides the soft keyboard only when the input manager is active and the focused view still has
     * a window token; failures are reported.
     */
    public void hideKeyboard() {
        try {
            if (inputMethodManager == null) {
                return;
            }
            if (inputMethodManager.isActive() && getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS
                    );
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    // 开屏点睛动画监听
    public static class SplashClickEyeHolder implements ISplashClickEyeListener {

        /**
         * Soft references let the view and ad be reclaimed under memory pressure while the ad
         * holds this listener; both are dropped after the animation finishes.
         */
        public SoftReference<View> viewRef;
        public SoftReference<TTSplashAd> adRef;

        public SplashClickEyeHolder(View view, TTSplashAd splashAd) {
            viewRef = new SoftReference<>(view);
            adRef = new SoftReference<>(splashAd);
        }

        @Override
        public void onSplashClickEyeAnimationStart() {

        }

        /**
         * Returns false whatever the SDK passes in.
         */
        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            return false;
        }

        /**
         * The view is hidden and recycled only on the first call while still reachable;
         * CsjZoomOutManager is released on every call.
         */
        @Override
        public void onSplashClickEyeAnimationFinish() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().setVisibility(View.GONE);
                ZoomOutHelper.recycle(viewRef.get());
                viewRef = null;
                adRef = null;
            }
            CsjZoomOutManager.getInstance().release();
        }

    }

    /**
     * Subclass hooks, called by init() in declaration order.
     */
    public abstract void initViews();

    public abstract void setListeners();

    public abstract void initData();

    public abstract void initListeners();

    public void finishActivity() {
        finish();
    }

    /**
     * Click on the pager title (R.id.tv_pager_title, bound as notifyTitleView): a plain label
     * unless a screen overrides this.
     */
    public void onPagerTitleClick() {
    }


    /**
     * True only when all three hold at once: the destroyed flag, isFinishing and isDestroyed;
     * showBannerDialog and showWaitingDialog return early on it.
     */
    public boolean isDestroyedOrFinishing() {
        return destroyed && isFinishing() && isDestroyed();
    }

    public void logEvent(String actionLabel) {
        LogUtils.log(pageName, actionLabel);
    }

    /**
     * Sets sIsForceShowNotifyDialog before opening the dialog; fromPage becomes the confirm
     * handler's text, which labels the notification later.
     */
    public void showNotifyDialog(String fromPage, String text) {
        try {
            if (!UserModel.getInstance().isShowNotifyUI()) {
                return;
            }
            UserModel.getInstance().sIsForceShowNotifyDialog = true;
            AppDialogs.showNotifyAppDialog(
                    currentActivity,
                    text,
                    new NotifyDownloadCallback(this, fromPage)
            );
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Returns null when finishing or not resumed; otherwise reuses one dialog, updating its hint
     * before each show, and returns null if DialogFactory gives none.
     */
    public Dialog showWaitingDialog(String hint) {
        if (isDestroyedOrFinishing()) {
            return null;
        }
        if (!isActivityResumed()) {
            return null;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.create(currentActivity, hint);
        }
        if (null != loadingDialog) {
            TextView hintTv = loadingDialog.findViewById(R.id.tv_dialog_hint);
            if (null != hintTv) {
                hintTv.setText(hint);
            }
            loadingDialog.show();
        }
        return loadingDialog;
    }

}
