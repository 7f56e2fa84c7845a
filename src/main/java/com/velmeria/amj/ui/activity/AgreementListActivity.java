package com.velmeria.amj.ui.activity;

import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.tzyCommon.global.AgreementLinks;

/**
 * Hub page that opens each agreement in a web page stacked on top of this one.
 */
public class AgreementListActivity extends BaseActivity {

    @Override
    public void onInitLayout() {

    }

    @Override
    public void enableInteraction() {

    }

    @Override
    public void addPagerFragment() {

    }

    @Override
    public void onLoadData() {

    }

    /**
     * Finishing returns to the previous screen. The agreement pages it opened were already
     * separate entries.
     */
    public void closePage() {
        finish();
    }

    /**
     * 打开免责声明
     */
    public void openDisclaimer() {
        // The URL is fetched from AgreementLinks on each click, not cached when the page opens.
        NormalWebViewActivity_.intent(this)
                .title("《免责声明》")
                .url(AgreementLinks.getDisclaimerUrl())
                .start();
    }

    /**
     * 打开隐私政策
     */
    public void openPrivacyPolicy() {
        NormalWebViewActivity_.intent(this)
                .title("《隐私政策》")
                .url(AgreementLinks.getPrivacyPolicyUrl())
                .start();
    }

    /**
     * 用户协议
     */
    public void openUserAgreement() {
        NormalWebViewActivity_.intent(this)
                .title("《用户协议》")
                .url(AgreementLinks.getUserAgreementUrl())
                .start();
    }

    /**
     * 版权声明
     */
    public void openCopyrightNotice() {
        NormalWebViewActivity_.intent(this)
                .title("《版权声明》")
                .url(AgreementLinks.getCopyrightUrl())
                .start();
    }
}
