/*
 * Lists the legal documents and lets the user close the page. Each open method starts
 * NormalWebViewActivity_ with a fixed title and a URL taken from AgreementLinks. The four
 * lifecycle hooks are empty.
 */
package com.velmeria.amj.ui.activity;

import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.tzyCommon.global.AgreementLinks;

public class AgreementListActivity extends BaseActivity {

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {

    }

    /**
     * Only finishes this activity. Nothing is returned to the caller.
     */
    public void closePage() {
        finish();
    }

    /**
     * 打开免责声明
     */
    public void openDisclaimer() {
        // The title and URL go to the web activity through its builder. start() launches it on top
        // of this page, so closing it returns here.
        NormalWebViewActivity_.intent(this)
                .withWebTitle("《免责声明》")
                .withLoadUrl(AgreementLinks.getDisclaimerUrl())
                .start();
    }

    /**
     * 打开隐私政策
     */
    public void openPrivacyPolicy() {
        NormalWebViewActivity_.intent(this)
                .withWebTitle("《隐私政策》")
                .withLoadUrl(AgreementLinks.getPrivacyPolicyUrl())
                .start();
    }

    /**
     * 用户协议
     */
    public void openUserAgreement() {
        NormalWebViewActivity_.intent(this)
                .withWebTitle("《用户协议》")
                .withLoadUrl(AgreementLinks.getUserAgreementUrl())
                .start();
    }

    /**
     * 版权声明
     */
    public void openCopyrightNotice() {
        NormalWebViewActivity_.intent(this)
                .withWebTitle("《版权声明》")
                .withLoadUrl(AgreementLinks.getCopyrightUrl())
                .start();
    }
}
