/*
 * Stand-in for the Umeng SDK (com.umeng), an analytics and remote config service that is not
 * rebuilt: the answer to UMConfigure.getOaid. See README, Stand-ins.
 */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {

    void onGetOaid(String oaid);
}
