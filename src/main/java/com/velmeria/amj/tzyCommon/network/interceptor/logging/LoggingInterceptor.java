/*
 * An OkHttp interceptor that merges the headers configured on its Builder into each request and
 * reports the request URL to EventTracker. When logging is enabled and the level is not NONE, it
 * also hands the request and the response to Printer. Bodies whose subtype contains json, xml,
 * plain or html go to the JSON printers, and all others go to the file printers. The nested
 * Builder holds all settings, and build() passes it to the constructor.
 */
package com.velmeria.amj.tzyCommon.network.interceptor.logging;

import android.text.TextUtils;

import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.EventTracker;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用来显示请求参数的拦截器
 */
public class LoggingInterceptor implements Interceptor {
    public final Builder builder;
    public final boolean loggable;

    /**
     * 初始化
     *
     * @param builder Builder
     */
    public LoggingInterceptor(Builder builder) {
        this.builder = builder;
        // Read once here, so calling setEnabled after build() does not affect this interceptor.
        // Level, headers and tags are read from builder on every call, so changes to them still
        // take effect.
        loggable = Builder.isEnabled(builder);
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // buildHeaders() makes a new Headers object from the Builder on each call, so headers
        // added after build() are applied as well.
        if (builder.buildHeaders().size() > 0) {
            Headers headers = request.headers();
            Iterator<String> stringIterator = headers.names().iterator();
            Request.Builder newRequestUilder = request.newBuilder();
            // The builder's headers are applied first, then each original request header is passed
            // through header() by name. If the loop throws, the stack trace is printed and the
            // headers applied so far are kept.
            newRequestUilder.headers(builder.buildHeaders());
            try {
                for (; stringIterator.hasNext(); ) {
                    String next = stringIterator.next();
                    newRequestUilder.header(next, headers.get(next));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            request = newRequestUilder.build();
        }

        //请求链接上传入自定义事件参数
        try{
            String url = request.url().toString();
            if(!TextUtils.isEmpty(url) && url.contains("?")){
                EventTracker.onEvent(AppContext.getContext(),"REQUEST_HTTP_DATA","请求接口：" + url.substring(0,url.indexOf("?")));
            }else{
                EventTracker.onEvent(AppContext.getContext(),"REQUEST_HTTP_DATA","请求接口：" + url);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Header merging and event tracking above run even when logging is off; only the printing
        // below is skipped.
        if (!loggable || builder.getLevel() == Level.NONE) {
            return chain.proceed(request);
        }
        RequestBody requestBody = request.body();
        MediaType contentType = null;
        if (requestBody != null) {
            try {
                contentType = request.body().contentType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the subtype is tested, by substring, so application/json or text/html counts as
        // text. A request with no body or no content type goes to printFileRequest.
        String type=contentType!=null?contentType.subtype():null;
        if (type!=null&&(type.contains("json") || type.contains("xml") || type.contains("plain") || type.contains("html"))) {
            Printer.printJsonRequest(builder, request);
        } else {
            Printer.printFileRequest(builder, request);
        }
        // Timing starts after the request is printed, so tookMs covers only chain.proceed, which
        // is the rest of the chain and the network call.
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        List<String> segmentList = request.url().pathSegments();
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        String url = response.request().toString();
        int code = response.code();
        boolean isSuccessful = response.isSuccessful();
        ResponseBody responseBody = response.body();
        MediaType contentType2 = responseBody.contentType();
        String type2=contentType2!=null?contentType2.subtype():null;
        if (type2!=null&&(type2.contains("json") || type2.contains("xml") || type2.contains("plain") || type2.contains("html"))) {
            // string() reads and consumes the whole body, so the response is rebuilt below with a
            // new body from the same text. Otherwise the caller would receive a body that has
            // already been read.
            String body = responseBody.string();
            String dybody=Printer.convertBody(body);
            Printer.printJsonResponse(builder, tookMs, isSuccessful, code, url, dybody, segmentList);
            ResponseBody responseBody2 = ResponseBody.create(contentType2, body);
            return response.newBuilder().body(responseBody2).build();
        } else {
            // A non-text body is never read here, so the original response is returned with its
            // stream still available to the caller.
            Printer.printFileResponse(builder, tookMs, isSuccessful, code, url, segmentList);
            return response;
        }
    }

    /**
     * Builder 用来配置 LoggingInterceptor 信息
     */
    public static class Builder {
        /**
         * Defaults are logging disabled, level BASIC and type 4.
         */
        public boolean enabled;
        public int type = 4;
        public String requestTag;
        public String responseTag;
        public Level level = Level.BASIC;
        /**
         * Static and mutable, so changing it changes the fallback tag for every Builder.
         */
        public static String defaultTag = "LoggingI";
        public final Headers.Builder headersBuilder = new Headers.Builder();
        public Logger logger;

        /**
         * 构建 builder 的配置是否生效
         *
         * @param builder Builder
         * @return 是否生效
         */
        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        /**
         * 返回 Level
         *
         * @return Level
         */
        public Level getLevel() {
            return level;
        }

        /**
         * 设置类型
         *
         * @param type 类型
         * @return 配置信息
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /**
         * 设置是否生效
         *
         * @param enable 生效与否
         * @return 配置信息
         */
        public Builder setEnabled(boolean enable) {
            this.enabled = enable;
            return this;
        }

        /**
         * 请求的 tag
         *
         * @param tag tag
         * @return builder
         */
        public Builder setRequestTag(String tag) {
            requestTag = tag;
            return this;
        }

        /**
         * 响应的 tag
         *
         * @param tag tag
         * @return builder
         */
        public Builder setResponseTag(String tag) {
            responseTag = tag;
            return this;
        }

        /**
         * 根据是否来自请求返回对应的 tag
         *
         * @param isRequest 是否来自请求
         * @return tag
         */
        public String getTag(boolean isRequest) {
            if (isRequest) {
                // TextUtils.isEmpty treats null and "" alike, so an unset or blank tag yields
                // defaultTag.
                return TextUtils.isEmpty(requestTag) ? defaultTag : requestTag;
            } else {
                return TextUtils.isEmpty(responseTag) ? defaultTag : responseTag;
            }
        }

        /**
         * 添加请求头部信息
         *
         * @param key   key
         * @param value value
         * @return builder
         */
        public Builder addHeader(String key, String value) {
            // add() keeps duplicates, so adding the same key twice sends both values.
            headersBuilder.add(key, value);
            return this;
        }

        /**
         * 构建头部
         *
         * @return 头部信息
         */
        public Headers buildHeaders() {
            return headersBuilder.build();
        }

        public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Logger getLogger() {
            return logger;
        }

        public int getType() {
            return type;
        }

        /**
         * The new interceptor keeps a reference to this Builder instead of a copy of its settings.
         */
        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }

    }
}
