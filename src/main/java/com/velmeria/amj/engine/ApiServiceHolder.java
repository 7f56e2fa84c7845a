package com.velmeria.amj.engine;

import com.velmeria.amj.tzyCommon.network.NetworkManager;

/**
 * 取 ApiService 的入口；还没建客户端时先建
 */
public class ApiServiceHolder {

    public static ApiService getApiService() {
        if (NetworkManager.apiService == null) {
            NetworkManager.init();
        }
        return NetworkManager.apiService;
    }
}
