/*
 * Stand-in for the TalkingData SDK (com.tendcloud.tenddata), an analytics service that is not
 * rebuilt: events are recorded in memory (no network), and only after init, as an
 * SDK that has not started sends nothing. See README, Stand-ins.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TalkingDataSDK {

    /** What was recorded, one "kind: details" line per event. */
    public static final List<String> events = new ArrayList<>();
    /** Null until init. */
    public static String appId;
    public static String channelId;
    public static String custom;
    public static boolean reportUncaughtExceptions;

    public static synchronized void init(Context context, String appId, String channelId, String custom) {
        TalkingDataSDK.appId = appId;
        TalkingDataSDK.channelId = channelId;
        TalkingDataSDK.custom = custom;
    }

    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }

    public static synchronized void record(String line) {
        if (appId != null) {
            events.add(line);
        }
    }

    public static void onPageBegin(Context context, String page) {
        record("pageBegin: " + page);
    }

    public static void onPageEnd(Context context, String page) {
        record("pageEnd: " + page);
    }

    public static void onRegister(String account, TalkingDataProfile profile, String invitationCode) {
        record("register: " + account + " " + profile.name + " " + invitationCode);
    }

    public static void onLogin(String account, TalkingDataProfile profile) {
        record("login: " + account + " " + profile.name);
    }

    public static void onSearch(TalkingDataSearch search) {
        record("search: " + search.content);
    }

    public static void onFavorite(String category, String content) {
        record("favorite: " + category + " " + content);
    }

    public static void onViewItem(String itemId, String category, String name, int unitPrice) {
        record("viewItem: " + itemId + " " + category + " " + name + " " + unitPrice);
    }

    public static void onContact(String account, String content) {
        record("contact: " + account + " " + content);
    }
}
