/*
 * Receives Printer's framed messages, with priority and tag, when a builder sets it.
 */
package com.velmeria.amj.tzyCommon.network.interceptor.logging;

/**
 * 自定义日志输出，未设置时使用 android.util.Log
 */
public interface Logger {

    void log(int level, String tag, String msg);
}
