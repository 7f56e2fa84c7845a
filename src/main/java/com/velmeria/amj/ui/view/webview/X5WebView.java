/*
 * Builds a WebView that every constructor sets up the same way: JavaScript, DOM storage, file
 * access and app cache on; zoom and the horizontal scrollbar off; geolocation off; a
 * single-column, wide-viewport layout. It installs a plain WebViewClient and WebChromeClient and
 * registers no JavaScript bridge.
 */
package com.velmeria.amj.ui.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
        setupSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSettings();
    }

    public X5WebView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        setupSettings();
    }

    @Override
    public void destroy() {
        // Clears the client and child views before the platform teardown.
        setWebViewClient(null);
        removeAllViews();
        super.destroy();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void setupSettings() {
        // There is no try block here, so a failing settings call throws out of the constructor.
        setFocusable(true);
        setClickable(true);
        setHorizontalScrollBarEnabled(false);

        WebSettings settings = getSettings();
        settings.setGeolocationEnabled(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDomStorageEnabled(true);
        settings.setDefaultFontSize(14);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // API 11 and later hide the zoom buttons through settings; older versions hide them
        // through a ZoomButtonsController.
        if (Build.VERSION.SDK_INT >= 11)
            settings.setDisplayZoomControls(false);
        else
            new ZoomButtonsController(this).getZoomControls().setVisibility(View.GONE);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Delegates to the default, which returns false, so links keep loading inside this
                // view.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        setWebChromeClient(new WebChromeClient());

    }

}
