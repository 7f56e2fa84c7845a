/*
 * Turns an OkHttp request, or the already-read parts of a response, into one text block and hands
 * it to print, which frames it with LINE. The request printers read the method, URL, headers and
 * body from the Request itself. The response printers take timing, status, URL, path segments and
 * body as arguments. The builder's Level picks the sections, and the file variants put a fixed
 * placeholder where the body would go.
 */
package com.velmeria.amj.tzyCommon.network.interceptor.logging;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okio.Buffer;

/**
 * LoggingInterceptor 的输出：按 Builder 的 Level 打印请求与响应
 */
public class Printer {

    public static final String LINE = "────────────────────────────────────────";

    public static void printJsonRequest(LoggingInterceptor.Builder builder, Request request) {
        StringBuilder text = new StringBuilder(requestLine(request));
        // Every level except BODY adds the headers, and every level except HEADERS adds the body,
        // so BASIC gets both.
        if (builder.getLevel() != Level.BODY) {
            text.append("\nHeaders: ").append(request.headers().toString().trim());
        }
        if (builder.getLevel() != Level.HEADERS) {
            // The body is read by writing the request body into a buffer, then indented when it
            // parses as JSON.
            text.append("\nBody: ").append(convertBody(bodyToString(request)));
        }
        print(builder, true, text.toString());
    }

    public static void printFileRequest(LoggingInterceptor.Builder builder, Request request) {
        StringBuilder text = new StringBuilder(requestLine(request));
        if (builder.getLevel() != Level.BODY) {
            text.append("\nHeaders: ").append(request.headers().toString().trim());
        }
        if (builder.getLevel() != Level.HEADERS) {
            text.append("\nBody: (binary, not printed)");
        }
        print(builder, true, text.toString());
    }

    public static void printJsonResponse(LoggingInterceptor.Builder builder, long tookMs, boolean isSuccessful,
                                         int code, String url, String body, List<String> segments) {
        String text = responseLine(tookMs, isSuccessful, code, url, segments);
        // Response headers are never printed; only the HEADERS level drops the body.
        if (builder.getLevel() != Level.HEADERS) {
            text += "\nBody: " + body;
        }
        print(builder, false, text);
    }

    public static void printFileResponse(LoggingInterceptor.Builder builder, long tookMs, boolean isSuccessful,
                                         int code, String url, List<String> segments) {
        print(builder, false, responseLine(tookMs, isSuccessful, code, url, segments) + "\nBody: (binary, not printed)");
    }

    /** JSON 对象或数组排版成缩进格式，其他内容原样返回 */
    public static String convertBody(String body) {
        if (TextUtils.isEmpty(body)) {
            return "";
        }
        try {
            String trimmed = body.trim();
            // For example {"a":1} becomes three lines with the field indented by two spaces; a
            // body that starts with a brace but fails to parse falls through to the original,
            // untrimmed text.
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(2);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(2);
            }
        } catch (Exception e) {
            // not JSON after all: printed as it came
        }
        return body;
    }

    public static String requestLine(Request request) {
        return "Request: " + request.method() + " " + request.url();
    }

    public static String responseLine(long tookMs, boolean isSuccessful, int code, String url, List<String> segments) {
        // Example: code 404, not successful, 120 ms and segments [api, user] give "Response: 404
        // FAILED in 120ms" followed by the URL, with "Path: [api, user]" on the next line.
        return "Response: " + code + (isSuccessful ? " OK" : " FAILED") + " in " + tookMs + "ms "
                + url + "\nPath: " + segments;
    }

    public static String bodyToString(Request request) {
        if (request.body() == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            // The failure becomes a small JSON text, so convertBody may indent it like a real
            // body.
            return "{\"err\": \"" + e.getMessage() + "\"}";
        }
    }

    public static void print(LoggingInterceptor.Builder builder, boolean isRequest, String text) {
        String tag = builder.getTag(isRequest);
        String message = LINE + "\n" + text + "\n" + LINE;
        if (builder.getLogger() != null) {
            // A custom Logger receives the same priority from getType, the same tag and the same
            // framed message that Log.println would.
            builder.getLogger().log(builder.getType(), tag, message);
        } else {
            Log.println(builder.getType(), tag, message);
        }
    }
}
