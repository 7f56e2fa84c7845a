/*
 * Stores the application context in AppContext. NetworkManager.init and ErrorReporter read it, so
 * this must run first.
 */
package com.velmeria.amj.tzyCommon.global;

import android.content.Context;

import com.velmeria.amj.tzyCommon.engine.AppContext;

/**
 * 公共模块初始化：让工具类拿到应用上下文
 */
public class CommonInitializer {

    public static void init(Context context) {
        AppContext.setContext(context);
    }
}
