/*
 * Bootstraps the app process: in the main process onCreate publishes the application context
 * through AppContext, then setApplication registers lifecycle tracking, sets global defaults for
 * pull-to-refresh and the video player, sets up the update checker and finally runs
 * privacyServiceInit for the consent-gated third-party SDKs. The static SDK helpers all read
 * AppContext.getContext(), so AppContext.setContext must run before privacyServiceInit. Foreground
 * state is shared through UserModel: onTrimMemory sets sAPPBackGround when the UI is hidden, and
 * the lifecycle callback clears it when one of the content activities resumes, logging an event
 * and possibly showing an ad. Other processes skip all of this initialisation.
 */
package com.velmeria.amj.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import anetwork.channel.http.NetworkSdkSetting;

import com.comic.cartoon36.R;
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;
import com.velmeria.ad.AdManager;
import com.velmeria.ad.CsjSdkManager;
import com.velmeria.ad.GdtSdkManager;
import com.velmeria.amj.engine.PhoneInfoHelper;
import com.velmeria.amj.tzyCommon.engine.ActivityStack;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.CommonInitializer;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.AppInfo;
import com.velmeria.amj.tzyCommon.utils.LogUtils;
import com.velmeria.amj.tzyCommon.utils.PlayPositionCache;
import com.velmeria.amj.ui.activity.HomeMediaActivity;
import com.velmeria.amj.ui.activity.SearchMediaActivity;
import com.velmeria.amj.ui.activity.SearchResultActivity;
import com.velmeria.amj.ui.activity.mj.AmjDetailActivity;
import com.velmeria.amj.ui.activity.mj.AmjDetailActivity2;
import com.velmeria.amj.ui.activity.mj.ComicDetailActivity;
import com.velmeria.amj.ui.view.refresh.DeliveryHeader;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.socialize.PlatformConfig;

import java.util.List;
import java.util.Map;

@Keep
public class BaseLocationApplication extends Application {

    /**
     * 上下文
     */
    public static volatile Context mContext;

    private static void fixWebViewSuffix() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From Android P on, processes of one app may not share a WebView data directory,
                // so a process whose name differs from the package name gets its own suffix; if
                // the name lookup returns null the names also differ, and any exception from the
                // call is caught and reported.
                String processName = getProcessName(AppContext.getContext());
                if (!TextUtils.equals(AppContext.getContext().getPackageName(), processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    private static void initBaiDuMtj() {
    }

    private void initActivityManager(@NonNull Application application) {
        // The stack holds each activity from creation to destruction, since it is pushed in
        // onActivityCreated and removed in onActivityDestroyed.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

                // Only the listed content activities end the background state; resuming any other
                // activity leaves the flag set, so the event and ad fire on the next listed
                // activity that resumes.
                if (UserModel.getInstance().sAPPBackGround) {
                    if (
                            activity instanceof HomeMediaActivity ||
                                    activity instanceof SearchMediaActivity ||
                                    activity instanceof SearchResultActivity ||
                                    activity instanceof ComicDetailActivity ||
                                    activity instanceof AmjDetailActivity2 ||
                                    activity instanceof AmjDetailActivity
                    ) {
                        UserModel.getInstance().sAPPBackGround = false;

                        /**
                         * APP生命周期
                         */
                        Map<String, String> map = EventTracker.getParams();
                        map.put("cycle_v1", "app foreground");
                        EventTracker.logEvent(mContext, "APP_LAUNCHER_INFO", map);

                        // 切回前台时展示广告
                        if (UserModel.getInstance().configShowPaster) {
                            AdManager.showAd((Activity) activity, null,
                                    4814,
                                    4816,
                                    1);
                        } else if (!UserModel.getInstance().configShowPaster && UserModel.getInstance().configShowCsjSplashProbability >= 66) {
                            AdManager.showAd((Activity) activity, null,
                                    10086,
                                    10088,
                                    1);
                        }
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().remove(activity);
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before code from secondary dex files runs, so it comes right
        // after the base context is attached and before onCreate.
        MultiDex.install(this);
        // Gives mContext a value before onCreate runs.
        mContext = base;
        if (mContext == null) {
            mContext = getApplicationContext();
        }
    }

    private static void initCSJ() {
        CsjSdkManager.init(AppContext.getContext());
    }

    private static void initGDT() {
        GdtSdkManager.init(AppContext.getContext());
    }

    private static void initCloudParams() {
        // 获取实例
        UMRemoteConfig mRemoteConfig = UMRemoteConfig.getInstance();
        // With auto update mode on, fetched values are applied without a manual trigger; the
        // listener below additionally activates each completed fetch.
        mRemoteConfig.setConfigSettings(new RemoteConfigSettings.Builder()
                .setAutoUpdateModeEnabled(true)
                .build());
        // Defaults are loaded from one of two XML resources chosen by whether the user's channel
        // is offline, and serve until a fetch is activated.
        mRemoteConfig.setDefaults(
                UserModel.getInstance().isOfflineChannel() ? R.xml.umeng_cloud_config_params_kinf : R.xml.umeng_cloud_config_params_tzy); // xml方式保存默认压值
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            @Override
            public void onFetchComplete() {
                UMRemoteConfig.getInstance().activeFetchConfig();
            }

            @Override
            public void onActiveComplete() {
            }
        });
    }

    private static void initUmengMtj() {
        try {
            // With consent, the full analytics SDK is initialised and the OAID is requested;
            // without it, the refusal is submitted and only preInit runs.
            if (UserModel.getInstance().getUserPrivacyAgree()) {
                UMConfigure.setLogEnabled(false);
                UMConfigure.submitPolicyGrantResult(AppContext.getContext(), true);
                initCloudParams();
                /**
                 * anetwork支持通过NetworkSdkSetting.init的方式主动触发将host信息提前加载到内存中
                 * */
                NetworkSdkSetting.init(AppContext.getContext());
                // preInit is called before init in both branches; init in this branch then
                // completes the setup.
                UMConfigure.preInit(AppContext.getContext(), "YOUR_UMENG_APP_KEY", null);
                UMConfigure.init(AppContext.getContext(), "YOUR_UMENG_APP_KEY",
                        null,
                        UMConfigure.DEVICE_TYPE_PHONE,
                        "");

                // The WeChat share file provider authority is the package name plus
                // ".fileprovider", so it must match the provider declared for the app.
                PlatformConfig.setWXFileProvider(AppContext.getContext().getPackageName() + ".fileprovider");

                // The OAID arrives asynchronously; it is stored on UserModel first so that
                // PhoneInfoHelper.reportOaid can report it.
                UMConfigure.getOaid(AppContext.getContext(), new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String oaid) {
                        UserModel.getInstance().setDevOaid(oaid);
                        PhoneInfoHelper.reportOaid();
                    }
                });
            } else {
                UMConfigure.submitPolicyGrantResult(AppContext.getContext(), false);
                UMConfigure.preInit(AppContext.getContext(), "YOUR_UMENG_APP_KEY", null);
            }
            // Automatic page collection is set whether or not consent was given.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    private static void initWebView() {
    }

    private static void initPhoneInfo() {
        if (UserModel.getInstance().getUserPrivacyAgree()) {
            PhoneInfoHelper.init();
        }
    }

    private void initVideoPlayer() {
        // Global config read by every video view: IJK player engine, no automatic orientation
        // change, playback allowed on mobile data, audio focus handling, and PlayPositionCache as
        // the progress manager for play positions.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(false)
                .setPlayerFactory(IjkPlayerFactory.create())
                .setEnableOrientation(false)
                .setPlayOnMobileNetwork(true)
                .setScreenScaleType(0)
                .setEnableAudioFocus(true)
                .setAdaptCutout(false)
                .setProgressManager(new PlayPositionCache())
                .build());
    }

    private void initXUpdate() {
        com.xuexiang.xupdate.easy.EasyUpdate.setApplication(this);
        com.xuexiang.xupdate.easy.EasyUpdate.setConfig(new com.xuexiang.xupdate.easy.config.UpdateConfig());
    }

    private static void initTalkingData() {
        if (UserModel.getInstance().getUserPrivacyAgree()) {
            String talkingDataKey = "YOUR_TALKINGDATA_APP_ID";
            if (TextUtils.isEmpty(talkingDataKey)) {
                talkingDataKey = "YOUR_TALKINGDATA_FALLBACK_APP_ID";
            }
            // The third argument labels the install as package name, app name and channel joined
            // by "-".
            TalkingDataSDK.init(AppContext.getContext(), talkingDataKey, null, AppContext.getContext().getPackageName() + "-" + UserModel.getInstance().getAppName() + "-" + AppInfo.getChannel());
            TalkingDataSDK.setReportUncaughtExceptions(true);
        }
    }

    private static void startWatchDogLocker() {
    }

    private void initSmartRefreshLayout() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // These defaults apply only to SmartRefreshLayout instances created afterwards, so this
        // must run before any refresh layout is inflated.
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setEnableLoadMoreWhenContentNotFull(true);
                layout.setEnableFooterFollowWhenNoMoreData(false);
                layout.setEnableHeaderTranslationContent(true);
                layout.setEnableScrollContentWhenLoaded(true);
                layout.setEnableAutoLoadMore(true);
                //支持惯性滑动
                layout.setEnableOverScrollBounce(true);
                // 设置加载更多的背景颜色，第二个是设置刷新的背景颜色
                layout.setPrimaryColorsId(R.color.transparent, R.color.rgb_255_255_255);
                layout.setHeaderMaxDragRate(1.5f);
                layout.setFooterHeight(40f);
                //设置video以外的tag
                layout.getLayout().setTag("tzy");
            }
        });
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                DeliveryHeader header = new DeliveryHeader(context);
                // getResources here is this Application's override, so the colour is read with
                // font scale forced to 1.
                header.setBackgroundColor(getResources().getColor(R.color.transparent));
                return header;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new BallPulseFooter(context);
            }
        });
    }


    /**
     * Synchronized so concurrent calls run the whole sequence one at a time; an exception in any
     * step skips the remaining steps and is reported.
     */
    public synchronized void setApplication() {
        try {
            initLeakCanary();

            // Must precede privacyServiceInit, whose helpers all read AppContext.getContext().
            AppContext.setContext(mContext);

            // 生命周期
            initActivityManager(this);
            // 下拉刷新初始化
            initSmartRefreshLayout();

            CommonInitializer.init(mContext);
            //初始化视频引擎
            initVideoPlayer();
            //检查版本更新
            initXUpdate();

            privacyServiceInit();

        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }


    private void initLeakCanary() {
    }

    /**
     * Order matters: the WebView suffix must be set before any WebView is created.
     * fixWebViewSuffix and initUmengMtj catch their own exceptions, but an exception from the ad
     * or TalkingData steps skips everything after it.
     */
    public static void privacyServiceInit() {
        try {
            fixWebViewSuffix();
            initCSJ();
            initGDT();
            initTalkingData();
            initUmengMtj();
            initWebView();
            initPhoneInfo();
            LogUtils.setEnabled(false);
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            // Runs even after a failure, so sThreeSDKInit records the consent value rather than
            // whether every SDK started.
            UserModel.getInstance().sThreeSDKInit = UserModel.getInstance().getUserPrivacyAgree();
        }
    }

    /**
     * 返回 id，为空时返回默认值
     *
     * @param id
     * @param defaultId
     * @return
     */
    public String getString(String id, String defaultId) {
        // For example, a null or empty id returns defaultId, and "abc" returns "abc".
        return TextUtils.isEmpty(id) ? defaultId : id;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A null name fails the check below, so a process whose name cannot be found gets the full
        // main-process setup.
        String processName = getProcessName(this);
        if (processName != null && !processName.equals(getPackageName())) {
            if (mContext == null) {
                mContext = getApplicationContext();
            }
            // Non-main processes return here, so lifecycle callbacks, SDKs and UI defaults are set
            // up only in the main process.
            return;
        }
        mContext = getApplicationContext();
        setApplication();
    }

    @Override
    public Resources getResources() {
        //app不受字体影响
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Rewritten on every call, so system font size changes never scale the app's text.
        configuration.fontScale = 1;//1为标准字号 ，大于1为放大，小于1为缩小
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 获取进程名
     *
     * @param context
     * @return
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            // The current process is found by matching its pid; null is returned for a null
            // context, a null process list or no match.
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI is hidden; it is the only level
        // that marks the app as backgrounded.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            // Read and cleared by onActivityResumed to detect the return to the foreground.
            UserModel.getInstance().sAPPBackGround = true;
            // 当APP切换到后台，判定启动页已经走完
            UserModel.getInstance().sAPPInitSplashFinish = true;
            /**
             * APP生命周期
             */
            Map<String, String> map = EventTracker.getParams();
            map.put("cycle_v1", "app background");
            EventTracker.logEvent(this, "APP_LAUNCHER_INFO", map);
        }
    }
}
