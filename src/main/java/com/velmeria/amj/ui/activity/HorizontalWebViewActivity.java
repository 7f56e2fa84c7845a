/*
 * Shows a web page in an X5WebView with a horizontal layout, logging the title and URL when data
 * is set up and sending extra request headers with the first load when any are given.
 * HorizontalWebViewActivity_ fills mWebTitle, mLoadUrl and headerWebMap from the intent and binds
 * mWebView before initData uses them. The hardware back key walks back through web history before
 * leaving. A RESULT_OK for request code 4814 reloads the page.
 */
package com.velmeria.amj.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.ui.view.webview.X5WebView;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class HorizontalWebViewActivity extends BaseActivity {

    public String mLoadUrl = "";

    public String mWebTitle;

    public View activityBar;

    public X5WebView mWebView;

    /**
     * Extra HTTP headers for the first load; null or empty means the URL is loaded without them.
     */
    public HashMap<String, String> headerWebMap;

    @Override
    public void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initData() {
        // The logged value joins title and URL with " - ", e.g. title "Show" and URL "page" give
        // "Show - page"; a null title gives "null - page".
        HashMap<String, String> mapParams = new LinkedHashMap<>();
        mapParams.put("media_url_v1", mWebTitle + " - " + mLoadUrl);
        EventTracker.logEvent(AppContext.getContext(), "JIEMU_LOG_MAP", mapParams);
        if (headerWebMap != null && !headerWebMap.isEmpty()) {
            mWebView.loadUrl(mLoadUrl, headerWebMap);
        } else {
            mWebView.loadUrl(mLoadUrl);
        }
    }

    public void handleBack() {
        finish();
    }

    /**
     * 登录页返回（请求码 4814）：页面重新加载
     */
    public void handleActivityResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            mWebView.reload();
        }
    }

    @Override
    public void onDestroy() {
        // Child views are removed and the web view destroyed before super.onDestroy(), so the web
        // view is released while the activity is still being torn down.
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open while history remains; with
        // no history the base class handles back as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean useDarkStatusBar() {
        return false;
    }

}
