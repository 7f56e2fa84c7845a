package com.velmeria.amj.tzyCommon.global;

import com.velmeria.amj.tzyCommon.network.NetworkManager;

/**
 * 协议与网页地址，在服务器上（其地址的设置项见 NetworkManager）
 */
public class GlobalConfig {

    /** 隐私政策 */
    public static String privacyPolicyUrl = System.getProperty(NetworkManager.BASE_URL_PROPERTY, NetworkManager.DEFAULT_BASE_URL) + "agreement/privacy";

    /** 用户协议 */
    public static String userAgreementUrl = System.getProperty(NetworkManager.BASE_URL_PROPERTY, NetworkManager.DEFAULT_BASE_URL) + "agreement/user";
}
