/*
 * Sends custom analytics events to MobclickAgent. Every event method ends in one of two onEvent
 * overloads, one taking a label string and one a parameter map. The other event methods only
 * forward to them.
 */
package com.velmeria.amj.tzyCommon.global;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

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

    public static void log(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    /** 事件参数，每次一个新的 map */
    public static Map<String, String> createParams() {
        // Each call returns a new empty HashMap, so events never share a map; fill it, then pass
        // it to a map overload.
        return new HashMap<>();
    }

    /**
     * newParams, getParams and getBaseTDData all return createParams(), an empty map with no
     * preset entries.
     */
    public static Map<String, String> newParams() {
        return createParams();
    }

    public static Map<String, String> getParams() {
        return createParams();
    }

    public static Map<String, String> getBaseTDData() {
        return createParams();
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    public static void track(Context context, String eventId, Map<String, String> params) {
        onEvent(context, eventId, params);
    }

    public static void logEvent(Context context, String eventId, Map<String, String> params) {
        onEvent(context, eventId, params);
    }
}
