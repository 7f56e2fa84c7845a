/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics), an analytics service that is not
 * rebuilt: events and errors are recorded in memory. See README, Stand-ins.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** What was recorded, one "eventId: label" line per event. */
    public static final List<String> events = new ArrayList<>();
    public static final List<Throwable> errors = new ArrayList<>();
    public static PageMode pageMode;
    /** The signed-in profile, "provider: id", or null. */
    public static String profile;

    public enum PageMode {
        AUTO
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        events.add(eventId + ": " + label);
    }

    /** Events with parameters: "eventId: {key=value, ...}". */
    public static synchronized void onEvent(Context context, String eventId, Map<String, String> params) {
        events.add(eventId + ": " + params);
    }

    public static synchronized void reportError(Context context, Throwable error) {
        errors.add(error);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void onProfileSignIn(String provider, String id) {
        profile = provider + ": " + id;
    }
}
