package com.velmeria.amj.tzyCommon.engine;

import android.content.Context;

/**
 * Holds the application context, set once by the Application, so that helpers need no Activity.
 */
public class AppContext {

    public static Context context;

    public static void setContext(Context context) {
        // Keeps the application context rather than the one passed, so no Activity is held. A null
        // context throws.
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
