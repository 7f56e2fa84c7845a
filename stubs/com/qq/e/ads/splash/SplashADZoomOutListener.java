/*
 * Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt: a splash
 * listener that can also shrink the ad into a corner: asked when the ad ends (see SplashAD).
 * See README, Stand-ins.
 */
package com.qq.e.ads.splash;

public interface SplashADZoomOutListener extends SplashADListener {

    void onZoomOut();

    void onZoomOutPlayFinish();

    boolean isSupportZoomOut();
}
