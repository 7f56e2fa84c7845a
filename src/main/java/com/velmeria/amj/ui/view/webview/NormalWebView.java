/*
 * A WebView subclass that gives every instance one fixed configuration from whichever constructor
 * builds it, and exposes a JavaScript bridge named "money" to loaded pages. Through that bridge a
 * page can send a key-value pair to EventTracker under the event "JIEMU_LOG_MAP", or open an
 * http/https URL in JieMuWebViewActivity_, which is logged under the same event. destroy detaches
 * the client and child views before the base teardown.
 */
package com.velmeria.amj.ui.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.ui.activity.JieMuWebViewActivity_;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class NormalWebView extends WebView {
    public NormalWebView(Context context) {
        super(context);
        setupSettings();
    }

    public NormalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSettings();
    }

    public NormalWebView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        setupSettings();
    }

    /**
     * Clears the WebViewClient and removes child views before the base class releases its
     * resources; the view is not meant to be used afterwards.
     */
    @Override
    public void destroy() {
        setWebViewClient(null);
        removeAllViews();
        super.destroy();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled", "JavascriptInterface"})
    public void setupSettings() {
        setFocusable(true);
        setClickable(true);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDomStorageEnabled(true);
        settings.setDefaultFontSize(14);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // setDisplayZoomControls exists from API level 11; older versions hide the zoom buttons
        // through a ZoomButtonsController instead.
        if (Build.VERSION.SDK_INT >= 11)
            settings.setDisplayZoomControls(false);
        else
            new ZoomButtonsController(this).getZoomControls().setVisibility(View.GONE);
        setWebChromeClient(new WebChromeClient());
        // Pages reach this object as window.money; on API 17 and later, only the methods annotated
        // with @JavascriptInterface can be called from JavaScript.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void h5Log(String logKey, String logValue) {
                HashMap<String,String> hashMap = new LinkedHashMap<>();
                hashMap.put(logKey,logValue);
                EventTracker.logEvent(AppContext.getContext(),"JIEMU_LOG_MAP",hashMap);
            }
            @JavascriptInterface
            public void openWebView(String title,String url) {
                // Any URL that is not http or https is dropped silently, so nothing opens and
                // nothing is logged.
                if (!URLUtil.isNetworkUrl(url)) {
                    return;
                }
                JieMuWebViewActivity_.intentBuilder(getContext()).setWebTitle(title).setUrl(url).start();
                HashMap<String,String> hashMap = new LinkedHashMap<>();
                hashMap.put("js_url_v1",url + " - " + title);
                EventTracker.logEvent(AppContext.getContext(),"JIEMU_LOG_MAP",hashMap);
            }
        }, "money");
    }
}
