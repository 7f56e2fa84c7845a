/*
 * Stand-in for the Umeng SDK (com.umeng), an analytics and remote config service that is not
 * rebuilt: what remote config reports after a fetch and after activating it.
 * See README, Stand-ins.
 */
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {

    void onFetchComplete();

    void onActiveComplete();
}
