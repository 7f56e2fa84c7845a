/*
 * Builds each agreement page URL by appending a fixed path to the server base URL. The base is
 * read on every call, so a changed system property takes effect at once.
 */
package com.velmeria.amj.tzyCommon.global;

import com.velmeria.amj.tzyCommon.network.NetworkManager;

/**
 * 协议页面的地址：用户协议、隐私政策、版权声明、免责声明，都在服务器上（其地址的设置项见
 * NetworkManager），每次调用时按当前设置拼出
 */
public class AgreementLinks {

    private static String baseUrl() {
        return System.getProperty(NetworkManager.BASE_URL_PROPERTY, NetworkManager.DEFAULT_BASE_URL);
    }

    /** 用户协议 */
    public static String getUserAgreementUrl() {
        return baseUrl() + "agreement/user";
    }

    /** 隐私政策 */
    public static String getPrivacyPolicyUrl() {
        return baseUrl() + "agreement/privacy";
    }

    /** 版权声明 */
    public static String getCopyrightUrl() {
        return baseUrl() + "agreement/copyright";
    }

    /** 免责声明 */
    public static String getDisclaimerUrl() {
        return baseUrl() + "agreement/disclaimer";
    }

    /** 登录前须勾选同意用户协议与隐私政策 */
    public static boolean isAgreementRequired() {
        return true;
    }
}
