/*
 * Shows one URL in a WebView under a title bar and keeps the title in step with the loaded page.
 * initData logs the title and URL, then loads the URL with either the supplied headers or a single
 * default referer header. The WebViewClient passes payment-scheme URLs to external apps through
 * ACTION_VIEW intents. It also hands some URLs to SixWebViewActivity and closes this screen. Both
 * the back key and goBackOrFinish step back through the WebView history before finishing.
 */
package com.velmeria.amj.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.engine.PackageChecker;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.ClipboardUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class NormalWebViewActivity extends BaseActivity {
    public WebView webView;
    public TextView titleView;
    public View activityBar;
    /**
     * Empty by default so loadUrl and the logged string never get a null URL. title has no
     * default, so the log can read "null - <url>".
     */
    public String url = "";
    public String title;
    /**
     * When non-empty, the page-title callbacks leave the title text alone. It also replaces title
     * on screen when title contains "动态分享".
     */
    public String secondTitle = "";
    public boolean hasLoaded = false;
    /**
     * When this is null or empty, initData sends only the default referer header.
     */
    public HashMap<String, String> headers;

    // 启用硬件加速
    @Override
    public void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public boolean shouldShowInteraction() {
        return true;
    }

    @Override
    public void initData() {
        // The event value joins title and url, for example title "News" and url "u" give "News -
        // u".
        LinkedHashMap<String, String> extraMap = new LinkedHashMap<>();
        extraMap.put("media_url_v1", title + " - " + url);
        EventTracker.onEvent(AppContext.getContext(), "JIEMU_LOG_MAP", extraMap);
        titleView.setText(title);
        if (headers == null || headers.isEmpty()) {
            Map<String, String> headersMap = new HashMap<>();
            headersMap.put("referer", "http://m.6.cn");
            webView.loadUrl(url, headersMap);
        } else {
            webView.loadUrl(url, headers);
        }
        webView.setBackgroundColor(getResources().getColor(R.color.rgb_255_255_255));
        // This overrides the text set at the top of initData. For example, title "动态分享abc" with
        // secondTitle "" leaves the title bar empty.
        if (!TextUtils.isEmpty(title)) {
            if (title.contains("动态分享")) {
                titleView.setText(secondTitle);
            } else {
                titleView.setText(title);
            }
        }
    }

    @Override
    public void setListeners() {
    }

    public void copyUrl() {
        // Copies the url field, which is the URL first loaded, not the page currently shown after
        // in-page navigation.
        ClipboardUtils.copy(currentActivity, "url", url);
    }

    // 关闭Activity
    public void closeActivity() {
        finish();
    }

    public void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void initListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The page's own title replaces the bar text only when no secondTitle was given.
                if (!TextUtils.isEmpty(secondTitle)) {
                    return;
                }
                titleView.setText(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // If the package check fails or startActivity throws, a toast is shown and control
                // falls through to the later checks, usually ending in false so the WebView tries
                // the URL itself.
                if (url.contains("weixin://wap/pay")) {
                    if (PackageChecker.isWeixinInstalled(currentActivity)) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            EventTracker.onEvent(AppContext.getContext(), "SIX_ROOM_LIVE_PAY", "activity 微信支付");
                            return true;
                        } catch (Exception e) {
                            showShortToast("请安装微信最新版！");
                        }
                    } else {
                        showShortToast("请安装微信！");
                    }
                }
                // There is no install check here. A failed startActivity is caught, a toast is
                // shown and control falls through.
                if (url.contains("alipays://platformapi/startApp")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        EventTracker.onEvent(AppContext.getContext(), "SIX_ROOM_LIVE_PAY", "activity 支付宝支付");
                        return true;
                    } catch (Exception e) {
                        showShortToast("请安装支付宝！");
                    }
                }
                // 这些链接改由 SixWebViewActivity 打开
                if (url.contains("shujing") || url.contains("referrer") || url.contains("minivideo")) {
                    SixWebViewActivity_.builder(currentActivity).setWebTitle(secondTitle).setLoadUrl(url).start();
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(secondTitle)) {
                    return;
                }
                titleView.setText(view.getTitle());
            }

        });
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down before super.onDestroy. It must not be used after destroy().
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the WebView has history. Otherwise the default handling, normally
        // finishing, applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
