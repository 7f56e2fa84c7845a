package com.velmeria.amj.tzyCommon.engine;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are created and not yet destroyed, oldest first. The Application pushes
 * and removes them from its lifecycle callbacks.
 */
public class ActivityStack {

    public static final ActivityStack instance = new ActivityStack();

    public final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * New activities go to the end, which keeps the oldest first. Pushing the same activity twice
     * adds it twice.
     */
    public synchronized void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * Removes only the first occurrence. An activity that is not present is ignored.
     */
    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }
}
