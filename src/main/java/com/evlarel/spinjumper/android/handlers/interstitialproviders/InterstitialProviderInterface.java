/*
 * Contract for an interstitial source: request an ad, ask whether one is ready, and show it.
 */
package com.evlarel.spinjumper.android.handlers.interstitialproviders;

public interface InterstitialProviderInterface {

    void cacheInterstitial();
    boolean hasInterstitial();
    void showInterstitial();
}
