package com.velmeria.amj.tzyCommon.network.interceptor.logging;

/**
 * 日志打印的详细程度
 */
public enum Level {
    /** 不打印 */
    NONE,
    /** 请求行、请求头、请求体与响应 */
    BASIC,
    /** 只打印头部 */
    HEADERS,
    /** 只打印请求体与响应体 */
    BODY
}
