/*
 * Reads and writes values in one private SharedPreferences file, and stores objects and lists in
 * it as JSON strings through fastjson2. Writes use apply, so a read right after a write sees the
 * new value at once while the disk write finishes in the background.
 */
package com.velmeria.amj.tzyCommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson2.JSON;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 工具类，所有值存在同一个文件里
 */
public class SpUtils {

    public static final String FILE_NAME = "app_config_tzy";

    public static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, long value) {
        // Each put opens its own editor and applies one key; reading a key back with a getter of a
        // different type throws ClassCastException.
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

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    /** 对象存为 JSON，null 则删除 */
    public static void putObject(String key, Object value) {
        if (value == null) {
            // Removing the key instead of storing null makes getObject and getList see a missing
            // key afterwards.
            getPreferences().edit().remove(key).apply();
        } else {
            put(key, JSON.toJSONString(value));
        }
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key, "");
        try {
            // A missing key reads as "" and returns null without parsing.
            return json.isEmpty() ? null : JSON.parseObject(json, clazz);
        } catch (Exception e) {
            ErrorReporter.report(e);
            // Text that does not parse into clazz is reported and also gives null, so callers
            // cannot tell it from a missing key.
            return null;
        }
    }

    /** JSON 数组，没有或读不出时为空列表 */
    public static <T> List<T> getList(String key, Class<T> clazz) {
        String json = getString(key, "");
        try {
            List<T> list = json.isEmpty() ? null : JSON.parseArray(json, clazz);
            // Copying into a new ArrayList hands callers a list they can change; a null result
            // from parseArray counts as empty.
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        } catch (Exception e) {
            ErrorReporter.report(e);
            return new ArrayList<>();
        }
    }
}
