/*
 * Logs a caught throwable under the tag "ErrorReporter" and passes it to MobclickAgent.reportError
 * with the context from AppContext, so callers need no Context.
 */
package com.velmeria.amj.tzyCommon.global;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.velmeria.amj.tzyCommon.engine.AppContext;

/**
 * 捕获的异常：打印并上报给统计 SDK
 */
public class ErrorReporter {

    public static void report(Throwable throwable) {
        Log.e("ErrorReporter", "caught", throwable);
        MobclickAgent.reportError(AppContext.getContext(), throwable);
    }
}
