/*
 * An OkHttp interceptor that asks NetworkUtils whether the stored Context has a network and picks
 * network or cache from the answer. When online it sends the request and rewrites the response's
 * caching headers to allow reuse for 60 seconds. When offline it forces the request to be answered
 * from the cache and marks the response as usable while up to three days stale.
 */
package com.velmeria.amj.tzyCommon.network.interceptor;

import android.content.Context;

import com.velmeria.amj.tzyCommon.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>描述：当前没有网络的情况下，设置缓存数据为3天内</p>
 */
public class CacheInterceptor implements Interceptor {

    public final Context context;

    public CacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        // 判断网络状态
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            //如果有网络，获取新数据
            Response originalResponse = chain.proceed(request);

            int maxAge = 60; // 1分钟
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        } else {
            //如果没网络，则获取缓存数据
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();

            // Under FORCE_CACHE, OkHttp does not go to the network; if nothing usable is cached it
            // returns an unsatisfiable 504 response instead.
            Response originalResponse = chain.proceed(request);

            // 60 * 60 * 24 * 3 = 259200 seconds.
            int maxStale = 60 * 60 * 24 * 3; // 没网络时，保存时长为3天
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    }
}
