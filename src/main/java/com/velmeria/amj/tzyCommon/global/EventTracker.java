package com.velmeria.amj.tzyCommon.global;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 自定义事件统计，交给统计 SDK
 */
public class EventTracker {

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void track(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }
}
