/*
 * Shows one news article in an X5WebView. loadArticle, run from initData, requests the article for
 * articleId, widens its image tags to fit the screen and loads the resulting HTML into the web
 * view. webView, titleView and title must be assigned before initViews, which applies the web view
 * settings and keeps link navigation inside the view. The back key and goBackOrFinish step back
 * through the web history before finishing, and onDestroy tears the web view down.
 */
package com.velmeria.amj.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.AmjArtNewsBean;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.view.webview.X5WebView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class NewsWebViewActivity extends BaseRestActivity {
    public X5WebView webView;
    public TextView titleView;
    public View backView;
    public View rootView;
    public String title;
    public int articleId;

    @Override
    public void setListeners() {
        Window window = getWindow();
        // Flag and mask are the same value, so only the hardware-acceleration bit of the window
        // changes.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public void initViews() {
        int backgroundColor = getResources().getColor(R.color.rgb_255_255_255);
        webView.setBackgroundColor(backgroundColor);
        titleView.setText(title);
        WebSettings webSetting = webView.getSettings();
        webSetting.setTextSize(WebSettings.TextSize.LARGEST);
        // setTextZoom takes a percentage, with 100 as normal size, and replaces the zoom chosen by
        // setTextSize just above.
        webSetting.setTextZoom(321);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        //设置可以缩放
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);

        // Network images are fetched, so pictures in the article HTML are shown.
        webSetting.setBlockNetworkImage(false);
        webSetting.setAllowFileAccess(false);// 禁用文件访问
        webSetting.setSaveFormData(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Only the last layout algorithm set takes effect, so pages use SINGLE_COLUMN.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Returning false makes this WebView load clicked links itself instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        loadArticle();
    }

    public void closeActivity() {
        finish();
    }

    public void goBackOrFinish() {
        // Steps back one page of web history and finishes only when none is left, the same rule
        // onKeyDown applies to the back key.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Child views are removed and the web view destroyed before super.onDestroy runs.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key with history is consumed (returns true); other keys, and back with no
        // history, go to the parent.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean shouldShowInteraction() {
        return true;
    }

    public final void loadArticle() {
        // This dialog is dismissed in onComplete below.
        showWaitingDialog("加载中..");
        HashMap<String, Object> params = buildParamMap();
        // articleId is sent under "artId" along with whatever buildParamMap supplies.
        params.put("artId", articleId);
        ApiServiceHolder.getApiService().getArticleDetail(params).compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AmjArtNewsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<AmjArtNewsBean> bean) {
                        if (bean == null) {
                            return;
                        }
                        // Any exception while building or loading the HTML, including a null
                        // article content, is reported instead of reaching the stream.
                        try {
                            AmjArtNewsBean data = bean.getData();
                            // Adds an inline style to every image tag, so <img src="a.png">
                            // becomes <img style="max-width:100%;height:auto" src="a.png"> and
                            // wide pictures scale to the view width. The base URL is null, so
                            // relative addresses in the content have nothing to resolve against.
                            if (webView != null && data != null) {
                                // 处理样式.
                                String newContent = data.getArtContent().replace("<img", "<img style=\"max-width:100%;height:auto\"");
                                webView.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);

                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // A failure to dismiss the dialog is reported rather than thrown.
                        try {
                            dismissLoadingDialog();
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }
                });
    }

    public void openSixWebView() {
        SixWebViewActivity_.builder(currentActivity).setLoadUrl("").start();
    }
}
