/*
 * Shows a web page in a platform WebView under a title bar, logging the title and URL when data is
 * set up. initData shows the passed title and loads mLoadUrl on a white background. The
 * WebChromeClient set in initListeners then replaces the title with each page title the view
 * reports. The bar's back button and the hardware back key step back through web history first,
 * while closeActivity finishes at once. JieMuWebViewActivity_ fills the fields from the intent and
 * binds the views.
 */
package com.velmeria.amj.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.EventTracker;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class JieMuWebViewActivity extends BaseActivity {

    public String mLoadUrl = "";

    public String mWebTitle;

    public View activityBar;

    public WebView mWebView;

    public TextView mTitle;

    @Override
    public void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public void initListeners() {
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Uses the view's current title rather than the argument, so the bar follows the
                // page being shown.
                mTitle.setText(view.getTitle());
            }

        });
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initData() {
        HashMap<String, String> mapParams = new LinkedHashMap<>();
        // Title and URL are joined by " - ", e.g. "Show - page"; when no title was passed the text
        // starts with "null".
        mapParams.put("media_url_v1", mWebTitle + " - " + mLoadUrl);
        EventTracker.logEvent(AppContext.getContext(), "JIEMU_LOG_MAP", mapParams);
        // The passed title is shown until onReceivedTitle reports the page's own title.
        mTitle.setText(mWebTitle);
        mWebView.loadUrl(mLoadUrl);
        mWebView.setBackgroundColor(getResources().getColor(R.color.rgb_255_255_255));
        if (!TextUtils.isEmpty(mWebTitle)) {
            mTitle.setText(mWebTitle);
        }
    }

    public void closeActivity() {
        finish();
    }


    /**
     * Backs the bar's back button; unlike closeActivity, it leaves the screen only when no web
     * history is left.
     */
    public void handleBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The null check lets the base class handle every key when the web view was never bound.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean useDarkStatusBar() {
        return true;
    }

}
