/*
 * Builds the app's OkHttpClient and Retrofit and publishes the resulting ApiService in a static
 * field. init must run after CommonInitializer.init, since it reads the cache directory through
 * AppContext. It must also run before any use of apiService, which stays null until then.
 */
package com.velmeria.amj.tzyCommon.network;

import android.content.Context;

import com.alibaba.fastjson2.support.retrofit.Retrofit2ConverterFactory;
import com.velmeria.amj.engine.ApiService;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.network.interceptor.CacheInterceptor;
import com.velmeria.amj.tzyCommon.network.interceptor.HeaderInterceptor;
import com.velmeria.amj.tzyCommon.network.interceptor.logging.Level;
import com.velmeria.amj.tzyCommon.network.interceptor.logging.LoggingInterceptor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求客户端：一个 OkHttpClient + Retrofit，建好后给出 ApiService
 */
public class NetworkManager {

    /** 服务器地址的设置项（Java 系统属性），默认本机 */
    public static final String BASE_URL_PROPERTY = "api.base.url";
    /**
     * Ends in "/", which Retrofit requires of a base URL; a value set through the property needs
     * it too.
     */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /**
     * Replaced on each init; code that kept the old reference goes on using the old client.
     */
    public static ApiService apiService;

    /** 按当前的服务器地址建客户端；再次调用时重建 */
    public static void init() {
        Context context = AppContext.getContext();
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        // Application interceptors run in the order added: header, then logging, then cache. The
        // cache holds up to 10 * 1024 * 1024 = 10,485,760 bytes in the "http" folder under the
        // cache directory.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(new File(context.getCacheDir(), "http"), 10 * 1024 * 1024))
                .addInterceptor(new HeaderInterceptor(headers))
                .addInterceptor(new LoggingInterceptor.Builder()
                        .setEnabled(true)
                        .setLevel(Level.BASIC)
                        .setRequestTag("Request")
                        .setResponseTag("Response")
                        .build())
                // 请求前（无网络时取缓存）和响应后（写缓存时长）各经过一次
                .addInterceptor(new CacheInterceptor(context))
                .addNetworkInterceptor(new CacheInterceptor(context))
                .build();
        // The base URL is read from the system property only here, so a later change to it needs
        // another init.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(client)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }
}
