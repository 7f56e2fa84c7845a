/*
 * Copies every entry of the supplied map onto each outgoing request as a header before passing it
 * down the chain. A null or empty map leaves the request unchanged.
 */
package com.velmeria.amj.tzyCommon.network.interceptor;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>描述：请求Header设置</p>
 */
public class HeaderInterceptor implements Interceptor {

    public final Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (null != headers && headers.size() > 0) {

            Set<String> keys = headers.keySet();

            for (String headerKey : keys) {
                // header() replaces any existing value of that name, so a map entry overrides a
                // header the request already carried.
                builder.header(headerKey, headers.get(headerKey)).build();
            }

        }
        Request request = builder.build();

        request.url();
        return chain.proceed(request);
    }
}
