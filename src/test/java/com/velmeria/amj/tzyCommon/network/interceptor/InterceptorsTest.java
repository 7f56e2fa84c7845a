/*
 * Sends real OkHttp calls to a MockWebServer to check the app's interceptors. HeaderInterceptor
 * adds the given headers, and CacheInterceptor, added as a network interceptor, rewrites the
 * server's caching headers. With no active network, CacheInterceptor turns a request into a
 * cache-only one. LoggingInterceptor prints pretty-printed request and response bodies, adds its
 * own header and records an analytics event while leaving the body readable. Each test gets a
 * fresh server, which is shut down afterwards.
 */
package com.velmeria.amj.tzyCommon.network.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.umeng.analytics.MobclickAgent;
import com.velmeria.amj.tzyCommon.network.interceptor.logging.Level;
import com.velmeria.amj.tzyCommon.network.interceptor.logging.LoggingInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class InterceptorsTest {

    MockWebServer server;
    Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void headersAndCacheControlAreSetOnARealCall() throws Exception {
        server.enqueue(new MockResponse().setBody("ok").addHeader("Pragma", "no-cache")
                .addHeader("Cache-Control", "no-store"));
        // HeaderInterceptor runs as an application interceptor on the outgoing request;
        // CacheInterceptor runs as a network interceptor so it sees the server's raw response
        // headers.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(Collections.singletonMap("token", "abc")))
                .addNetworkInterceptor(new CacheInterceptor(context))
                .build();

        Response response = client.newCall(new Request.Builder().url(server.url("/api/list")).build()).execute();

        RecordedRequest recorded = server.takeRequest();
        assertEquals("abc", recorded.getHeader("token"));
        assertEquals("public, max-age=60", response.header("Cache-Control"));
        assertEquals(null, response.header("Pragma"));
        assertEquals("ok", response.body().string());
    }

    @Test
    public void offlineRequestOnlyAsksTheCache() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test makes the device look offline to CacheInterceptor.
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CacheInterceptor(context)).build();

        Response response = client.newCall(new Request.Builder().url(server.url("/api/list")).build()).execute();

        // nothing is cached, so okhttp answers 504 without reaching the server
        assertEquals(504, response.code());
        assertEquals(0, server.getRequestCount());
        // max-stale=259200 allows cached copies up to 259200 / 86400 = 3 days old.
        assertEquals("public, only-if-cached, max-stale=259200", response.header("Cache-Control"));
    }

    @Test
    public void loggingPrintsTheRequestBodyAndKeepsTheResponseReadable() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}").addHeader("Content-Type", "application/json"));
        List<String> printed = new ArrayList<>();
        // The logger collects messages into printed instead of writing them out, and addHeader
        // makes the interceptor send "app: 36" with each request.
        LoggingInterceptor logging = new LoggingInterceptor.Builder().setEnabled(true).setLevel(Level.BASIC)
                .setLogger((level, tag, msg) -> printed.add(msg)).addHeader("app", "36").build();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"name\":\"x\"}");

        Response response = client.newCall(new Request.Builder().url(server.url("/user/login?x=1")).post(body).build()).execute();

        // Reading the body after logging shows the interceptor did not use up the response stream.
        assertEquals("{\"code\":0}", response.body().string());
        assertEquals("36", server.takeRequest().getHeader("app"));
        // The first message is the request and the second the response, both with JSON
        // re-formatted as "key": value.
        assertTrue(printed.get(0).contains("\"name\": \"x\""));
        assertTrue(printed.get(1).contains("\"code\": 0"));
        // The event uses the URL without its query, so "/user/login?x=1" is reported as
        // ".../user/login".
        assertTrue(MobclickAgent.events.contains("REQUEST_HTTP_DATA: 请求接口：" + server.url("/user/login")));
    }
}
