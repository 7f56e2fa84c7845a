/*
 * Hosts a live-streaming web page inside a fragment and sends payment scheme links to the WeChat
 * or Alipay app. shouldOverrideUrlLoading checks each URL for the WeChat pay scheme and then for
 * the Alipay scheme. It launches the installed app and keeps the WebView from loading the link, or
 * shows a toast and logs an event when the app is missing or cannot be started. isRefreshable also
 * handles back navigation by stepping back through the web history before reporting that the page
 * can be refreshed. On resume the fragment shows an interaction ad, and on pause it cancels the
 * UI-thread tasks tagged "delayShowInteractionAd".
 */
package com.velmeria.amj.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmeria.ad.AdClickRecorder;
import com.velmeria.ad.AdManager;
import com.velmeria.amj.basic.BaseFragment;
import com.velmeria.amj.engine.PackageChecker;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.ui.activity.SixWebViewActivity_;
import com.velmeria.amj.ui.view.webview.X5WebView;

import org.androidannotations.api.UiThreadExecutor;

import java.util.HashMap;
import java.util.Map;

public class SixLivePagerFragment extends BaseFragment {

    public X5WebView webView;
    public View placeholderView4;
    /**
     * Set to the current time on every onResume; nothing in this class reads it.
     */
    public long lastResumeTime = 0;

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL returns false, so the WebView handles it itself.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // Returning true only after the WeChat app has been launched stops the WebView
                // from trying to load the scheme URL. After a failure or a missing app, control
                // falls through to the Alipay check and ends by returning false.
                if (url.contains("weixin://wap/pay")) {//微信支付，启动微信
                    boolean install = PackageChecker.isWeixinInstalled(activity);
                    if (install) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            EventTracker.onEvent(AppContext.getContext(), "SIX_ROOM_LIVE_PAY", "fragment 微信支付");
                            return true;
                        } catch (Exception ex) {
                            showToast("请安装微信最新版！");
                            EventTracker.onEvent(AppContext.getContext(), "SIX_ROOM_LIVE_PAY", "fragment 微信支付 Exception");
                        }
                    } else {
                        showToast("请安装微信！");
                        EventTracker.onEvent(AppContext.getContext(), "SIX_ROOM_LIVE_PAY", "fragment 请安装微信");
                    }
                }
                // Works like the WeChat branch: true only after a successful launch, otherwise a
                // toast, an event and a false return at the end.
                if (url.contains("alipays://platformapi/startApp")) {//支付宝支付，启动支付宝
                    boolean install = PackageChecker.isAlipayInstalled(activity);
                    if (install) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            EventTracker.onEvent(AppContext.getContext(), "SIX_ROOM_LIVE_PAY", "fragment 支付宝支付");
                            return true;
                        } catch (Exception ex) {
                            showToast("请安装支付宝最新版！");
                            EventTracker.onEvent(AppContext.getContext(), "SIX_ROOM_LIVE_PAY", "fragment 支付宝支付 Exception");
                        }
                    } else {
                        showToast("请安装支付宝！");
                        EventTracker.onEvent(AppContext.getContext(), "SIX_ROOM_LIVE_PAY", "fragment 请安装支付宝");
                    }
                }
                return false;
            }
        });

        // Installs a default chrome client instead of leaving none set.
        webView.setWebChromeClient(new WebChromeClient());
    }

    public final void trackBannerClick() {
        AdClickRecorder.record(adContainer, "hooliganism_banner_click_date18_tzy");
    }

    @Override
    public boolean shouldReload() {
        return false;
    }

    @Override
    public void initViews() {
        Map<String, String> extraHeaders = new HashMap<>();
        // The Referer header is sent only with this first load; later navigations inside the page
        // do not get it from here.
        extraHeaders.put("Referer", "http://m.6.cn");
        webView.loadUrl("", extraHeaders);
    }

    @Override
    public int getAdRequestCode() {
        return 10012;
    }

    @Override
    public void loadData() {

    }

    /**
     * Doubles as back handling. With web history it goes back one page and returns false, so the
     * caller should not refresh. Without history, or with no WebView, it returns true.
     */
    @Override
    public boolean isRefreshable() {
        if (webView != null) {
            boolean canGoBack = webView.canGoBack();
            if (canGoBack) {
                webView.goBack();
            }
            return !canGoBack;
        } else {
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes any pending UI-thread task tagged "delayShowInteractionAd" when the fragment
        // leaves the foreground.
        UiThreadExecutor.cancelAll("delayShowInteractionAd");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The light status bar is set again on every resume, because other screens may have
        // changed it while this one was hidden.
        StatusBarHelper.setLightStatusBar(activity);
        showInteractionAd();
        lastResumeTime = System.currentTimeMillis();
    }

    // Calls itself again; the pending call is cancelled in onPause()
    public void showInteractionAd() {
        // The flag is set on the UserModel singleton before AdManager.showAd is called.
        UserModel.getInstance().sShouldHooliganismInteraction = true;
        AdManager.showAd(activity, null, 4814, 4816, 1);
        showInteractionAd();
    }

    /**
     * Opening the web view activity and recording the click through trackBannerClick always happen
     * together here.
     */
    public void openSixWebView() {
        SixWebViewActivity_.builder(activity).setLoadUrl("").start();
        trackBannerClick();
    }
}
