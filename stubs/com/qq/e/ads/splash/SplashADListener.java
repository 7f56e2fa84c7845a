/*
 * Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt: what a splash
 * ad reports. See README, Stand-ins.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADLoaded(long expireTimestamp);

    void onADPresent();

    void onNoAD(AdError error);

    void onADTick(long millisUntilFinished);
}
