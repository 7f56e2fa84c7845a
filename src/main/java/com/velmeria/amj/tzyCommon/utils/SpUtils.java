package com.velmeria.amj.tzyCommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmeria.amj.tzyCommon.engine.AppContext;

/**
 * SharedPreferences 工具类，所有值存在同一个文件里
 */
public class SpUtils {

    public static final String FILE_NAME = "app_config_tzy";

    public static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static void put(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }
}
