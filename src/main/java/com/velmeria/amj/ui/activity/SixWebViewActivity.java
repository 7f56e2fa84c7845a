/*
 * Hosts an X5WebView that loads the URL from the extras, keeps the bar title in step with the
 * page, and hands payment links to the matching external app. The subclass reads webTitle,
 * secondlyTitle and loadUrl from the intent and binds the views before init() is called. A
 * non-empty secondlyTitle pins the title, so both page-title callbacks return early. While the
 * screen is open, scheduleInteractionAd keeps queueing interaction ads, and onDestroy cancels the
 * queued tasks by tag and destroys the web view.
 */
package com.velmeria.amj.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.engine.PackageChecker;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.ui.view.webview.X5WebView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;

public class SixWebViewActivity extends BaseActivity {
    public View activityBar;
    public TextView titleView;
    public X5WebView webView;
    public final long startTime = 0L;
    public String webTitle = "", secondlyTitle = "", loadUrl = "";

    public void closeActivity() {
        finish();
    }

    /**
     * The back arrow steps one page back in the web history and closes the screen only when there
     * is none; closeActivity closes it regardless of history.
     */
    public void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void initViews() {
        // The flag and the mask are the same value, so only the hardware-acceleration bit changes
        // and the other window flags stay as they were.
        this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public void initListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Any non-empty secondlyTitle stops the page from replacing the title chosen in
                // initData, even when webTitle lacks the phrase that selects secondlyTitle.
                if (!TextUtils.isEmpty(secondlyTitle)) {
                    return;
                }
                titleView.setText(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself.
                if (TextUtils.isEmpty(url))
                    return false;
                // Payment-scheme links cannot be loaded by the WebView, so when the app is
                // installed they are sent out as an ACTION_VIEW intent, and true cancels the
                // in-page load. If startActivity throws, a toast is shown and control falls
                // through to the Alipay check and then to return false.
                if (url.contains("weixin://wap/pay")) {
                    if (PackageChecker.isWeixinInstalled(currentActivity)) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            EventTracker.track(AppContext.getContext(), "SIX_ROOM_LIVE_PAY", "activity 微信支付");
                            return true;
                        } catch (Exception e) {
                            showShortToast("请安装微信最新版！");
                            EventTracker.track(AppContext.getContext(), "SIX_ROOM_LIVE_PAY", "activity 微信支付 Exception");
                        }
                    } else {
                        showShortToast("请安装微信！");
                        EventTracker.track(AppContext.getContext(), "SIX_ROOM_LIVE_PAY", "activity 请安装微信");
                    }
                }
                // Same handling as the WeChat branch, except that a failed start returns false at
                // once.
                if (url.contains("alipays://platformapi/startApp")) {
                    if (PackageChecker.isAlipayInstalled(currentActivity)) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            EventTracker.track(AppContext.getContext(), "SIX_ROOM_LIVE_PAY", "activity 支付宝支付");
                            return true;
                         } catch (Exception e) {
                            showShortToast("请安装支付宝最新版！");
                            EventTracker.track(AppContext.getContext(), "SIX_ROOM_LIVE_PAY", "activity 支付宝支付 Exception");
                            return false;
                        }
                    } else {
                        showShortToast("请安装支付宝！");
                        EventTracker.track(AppContext.getContext(), "SIX_ROOM_LIVE_PAY", "activity 请安装支付宝");
                    }
                }
                // Ordinary http and https links reach this point and load inside the WebView.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // This follows the same title rule as onPageFinished. The title can arrive before
                // the page finishes, so both callbacks set it.
                if (!TextUtils.isEmpty(secondlyTitle)) {
                    return;
                }
                titleView.setText(s);
            }
        });
    }

    @Override
    public void initData() {
        {
            // The log value joins the title and the URL with " - ". For example, webTitle "Live"
            // and loadUrl "x" give "Live - x". The block scope lets the header map below reuse the
            // name map.
            HashMap<String, String> map = new LinkedHashMap<>();
            map.put("media_url_v1", webTitle + " - " + loadUrl);
            EventTracker.track(AppContext.getContext(), "JIEMU_LOG_MAP", map);
        }

        Map<String, String> map = new HashMap<>();
        // This header is passed with the initial loadUrl call only, so links followed later inside
        // the page do not carry it from here.
        map.put("referer", "http://m.6.cn");

        webView.loadUrl(loadUrl, map);
        webView.setBackgroundColor(getResources().getColor(R.color.rgb_255_255_255));

        // When webTitle contains the phrase, secondlyTitle is shown instead, which can be empty.
        // When webTitle is empty, the bar stays blank until a page-title callback fills it.
        if (!TextUtils.isEmpty(webTitle)) {
            if (webTitle.contains("动态分享"))
                titleView.setText(secondlyTitle);
            else
                titleView.setText(webTitle);
        }
    }

    @Override
    public void setListeners() {
        // The flag stays false until the first delayed run of scheduleInteractionAd sets it true.
        // onDestroy also sets it true.
        UserModel.getInstance().sShouldHooliganismInteraction = false;
        scheduleInteractionAd();
    }

    // Shows an interaction ad, then schedules the next one (the generated subclass runs this delayed)
    public void scheduleInteractionAd() {
        // The self call goes through the subclass override, so each run queues exactly one more
        // run under the same tag.
        UserModel.getInstance().sShouldHooliganismInteraction = true;
        showFirstAd();
        scheduleInteractionAd();
    }

    public void openSearchPage() {
        // Opens a new instance with an empty URL extra; webTitle is not passed, so it keeps its ""
        // default.
        SixWebViewActivity_.builder(currentActivity).setLoadUrl("").start();
    }

    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();
    }

    public void onRestart() {
        super.onRestart();
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        // The queued ad task is cancelled so it cannot fire after the activity is gone.
        // removeAllViews runs before destroy so that child views are detached first.
        UserModel.getInstance().sShouldHooliganismInteraction = true;
        if (null != webView) {
            webView.removeAllViews();
            webView.destroy();
        }
        UiThreadExecutor.cancelAll("delayShowInteractionAd");
        UiThreadExecutor.cancelAll("delayClickBannerAd");
        super.onDestroy();
    }

    // Consumes the back key while the page has history
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean shouldShowInteraction() {
        return true;
    }

    @Override
    public int getBannerPosition() {
        return 10012;
    }
}
