package com.velmeria.amj;

import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.network.NetworkManager;

import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * Starts the server stand-in in-process on a free port with empty state and points the app's
 * client at it (api.base.url, then NetworkManager.init()). Call start() in @Before, stop() in @After.
 */
public class TestServer {

    public static int start() throws Exception {
        // Port 0 lets the server pick a free port; the actual port is used and returned.
        int port = ApiServer.start(0);
        // Must be set before NetworkManager.init() below.
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + port + "/");
        // Until the Application class is in the manifest, nothing else sets the context.
        if (AppContext.getContext() == null) {
            AppContext.setContext(RuntimeEnvironment.getApplication());
        }
        // Runs after the base URL and the context are set.
        NetworkManager.init();
        return port;
    }

    public static void stop() {
        ApiServer.stop();
    }
}
