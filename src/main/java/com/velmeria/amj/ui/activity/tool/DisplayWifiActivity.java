/*
 * Opens the system's wireless-display or cast settings screen, gated by a reward count kept in
 * UserModel. claimTicket tries to spend one count with cutRewardVideoNumber and opens settings
 * when that succeeds; otherwise it shows the reward video. The video's onReward adds a count, and
 * its onClose repeats the same spend-or-show step. Opening settings first broadcasts a widget
 * update, then tries the wifi display action and falls back to the cast action, each resolved only
 * to an activity from a system app. Failures show a long toast and are passed to ErrorReporter.
 */
package com.velmeria.amj.ui.activity.tool;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.velmeria.ad.AdController;
import com.velmeria.ad.AdManager;
import com.velmeria.ad.RewardVideoCallback;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.engine.MiracastWidgetProvider;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;

import java.util.List;

public class DisplayWifiActivity extends BaseActivity {
    /**
     * Created by loadRewardAd during initData and released and nulled in onDestroy, which is why
     * every caller checks for null before show.
     */
    public AdController rewardAd;

    /**
     * Sends ACTION_APPWIDGET_UPDATE to MiracastWidgetProvider with the ids currently placed for
     * that provider; the broadcast is skipped only when the id lookup returns null.
     */
    public final void updateWidget() {
        Intent intent = new Intent(this, MiracastWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(
                new ComponentName(getApplication(), MiracastWidgetProvider.class));
        if (ids != null) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            this.sendBroadcast(intent);
        }
    }

    public final void openDisplaySettings() {
        String displayAction = "android.settings.WIFI_DISPLAY_SETTINGS";
        String castAction = "android.settings.CAST_SETTINGS";

        updateWidget();

        Intent displayIntent = new Intent(displayAction);
        Intent castIntent = new Intent(castAction);

        // The display action is tried first, and the return after a launch keeps the cast screen
        // from also opening.
        ResolveInfo displayActivity = findSystemActivity(displayIntent);
        if (displayActivity != null) {
            try {
                Intent intent = new Intent();
                // An explicit component is built from the resolved package and class, so only the
                // system activity found above can be started.
                intent.setClassName(displayActivity.activityInfo.applicationInfo.packageName, displayActivity.activityInfo.name);
                startSettingsIntent(intent);
                return;
            } catch (Exception e) {
                showLongToast("部分机型还在适配中，请留意后续更新或尝试下方教程");
                ErrorReporter.report(e);
            }
        }

        // Reached when no system app answers the display action or building its intent threw; if
        // the cast action also finds nothing, nothing opens and no message is shown.
        ResolveInfo castActivity = findSystemActivity(castIntent);
        if (castActivity != null) {
            try {
                Intent intent = new Intent();
                intent.setClassName(castActivity.activityInfo.applicationInfo.packageName, castActivity.activityInfo.name);
                startSettingsIntent(intent);
                return;
            } catch (Exception e) {
                showLongToast("部分机型还在适配中，请留意后续更新或尝试下方教程");
                ErrorReporter.report(e);
                return;
            }
        }
    }

    // Returns the first matching activity that belongs to a system app
    public final ResolveInfo findSystemActivity(Intent intent) {
        PackageManager pm = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps activities that accept CATEGORY_DEFAULT; an empty list returns
        // null, and a failed lookup for one package is reported before the loop moves to the next
        // candidate.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : list) {
            try {
                if ((pm.getApplicationInfo(resolveInfo.activityInfo.packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    return resolveInfo;
                }
            } catch (Exception e) {
                showLongToast("部分机型还在适配中，请留意后续更新或尝试下方教程");
                ErrorReporter.report(e);
            }
        }
        return null;
    }

    public void closeActivity() {
        finish();
    }

    /**
     * One count opens settings at once; with no count the video is shown and onClose finishes the
     * flow.
     */
    public void claimTicket() {
        if (UserModel.getInstance().cutRewardVideoNumber()) {
            openDisplaySettings();
        } else if (rewardAd != null) {
            rewardAd.show(this, "wifi_ticket_add");
        }
    }

    @Override
    public void initData() {
        // The video is requested as soon as data initialises so it can be loaded before the first
        // tap needs it.
        loadRewardAd();
    }

    @Override
    public void onDestroy() {
        if (rewardAd != null) {
            rewardAd.release();
            rewardAd = null;
        }
        super.onDestroy();
    }

    public final void startSettingsIntent(Intent intent) {
        // NEW_TASK with CLEAR_TOP launches the settings activity in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
            // The hint toast appears only if startActivity returned without throwing.
            showShortToast("请打开开关，扫描即将开始，请耐心等待");
        } catch (Exception e) {
            showLongToast("部分机型还在适配中，请留意后续更新或尝试下方教程");
            ErrorReporter.report(e);
        }
    }

    public final void loadRewardAd() {
        rewardAd = AdManager.requestAd(5889, 5890, 1, new RewardVideoCallback() {
            @Override
            public void onReward() {
                UserModel.getInstance().addRewardVideoNumber();
            }

            @Override
            public void onClose() {
                // If closing the video brought no count, the video is shown again, so this repeats
                // on each close until a count can be spent.
                if (UserModel.getInstance().cutRewardVideoNumber()) {
                    openDisplaySettings();
                } else if (rewardAd != null) {
                    rewardAd.show(DisplayWifiActivity.this, "wifi_ticket_add");
                }
            }

            @Override
            public void onError(int errorCode, String message, boolean loadError) {
            }
        });
        // Loading starts right after the controller is created, with this activity as host.
        rewardAd.load(this, true);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initListeners() {
    }
}
