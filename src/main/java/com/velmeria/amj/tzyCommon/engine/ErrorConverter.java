/*
 * Turns any error from a network call into an ApiException whose message can be shown to the user,
 * and keeps the original error as its cause.
 */
package com.velmeria.amj.tzyCommon.engine;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * 把网络请求的异常转换成带提示文字的 ApiException
 */
public class ErrorConverter {

    public static ApiException convert(Throwable throwable) {
        // Checked first so that an error already converted passes through as it is, with no extra
        // wrapping.
        if (throwable instanceof ApiException) {
            return (ApiException) throwable;
        }
        if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            // For example, a 404 reply becomes code 404 with the message "服务器错误(404)".
            return new ApiException(code, "服务器错误(" + code + ")", throwable);
        }
        if (throwable instanceof IOException) {
            return new ApiException(-1, "网络连接失败，请检查网络", throwable);
        }
        return new ApiException(-2, "数据解析错误", throwable);
    }

    /** 接口错误：code 为 HTTP 状态码或接口的 code，message 可直接提示给用户 */
    public static class ApiException extends RuntimeException {
        public final int code;

        public ApiException(int code, String message, Throwable cause) {
            super(message, cause);
            this.code = code;
        }
    }
}
