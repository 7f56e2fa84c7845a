/*
 * Writes the current day, formatted yyyy-MM-dd with Locale.CHINA, to SpUtils under the page key. A
 * second click on the same day rewrites the same value.
 */
package com.velmeria.ad;

import android.content.Context;
import android.view.View;

import com.velmeria.amj.tzyCommon.utils.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 记录页面上（广告位旁）的点击日期：key 对应一个页面，值为当天日期（yyyy-MM-dd）
 */
public class AdClickRecorder {

    public static void recordClick(Context context, String key) {
        SpUtils.put(key, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }

    /** adContainer 为该页面的广告容器，可为 null */
    public static void record(View adContainer, String key) {
        // A null container gives a null context instead of throwing, so callers may pass a page
        // whose ad container is absent.
        recordClick(adContainer == null ? null : adContainer.getContext(), key);
    }
}
