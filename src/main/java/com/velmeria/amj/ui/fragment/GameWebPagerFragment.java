/*
 * Hosts a web view that loads the H5 address held by the shared UserModel when its views are set
 * up, with a placeholder view shown or hidden according to hideContent.
 */
package com.velmeria.amj.ui.fragment;

import android.view.View;
import android.webkit.WebChromeClient;

import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.ui.view.webview.X5WebView;

public class GameWebPagerFragment extends BaseRestFragment {

    public X5WebView webView;
    public View placeholderView2;
    public String currentUrl;
    public boolean hideContent = false;

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // hideContent must be set before initViews runs, because this is the only place it is
        // read.
        placeholderView2.setVisibility(hideContent?View.GONE:View.VISIBLE);
        loadH5Page();
    }

    public final void loadH5Page() {
        // Keeps the loaded address in currentUrl before handing it to the web view.
        currentUrl = UserModel.getInstance().jieMuH5Model.getH5Url();
        //设置并且加载url
        webView.loadUrl(currentUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.setLightStatusBar(activity);
    }


    public void refreshPage() {
    }


    @Override
    public void loadData() {

    }


    @Override
    public void initListeners() {
        // Sets a plain WebChromeClient so the web view has a chrome client for page-level browser
        // events.
        webView.setWebChromeClient(new WebChromeClient());

    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public boolean shouldReload() {
        return true;
    }

    @Override
    public boolean needLoadData() {
        return false;
    }
}
