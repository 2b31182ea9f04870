/*
 * Declares the calls the game makes on a platform's interstitial ad handler.
 */
package com.evlarel.spinjumper.handlers;

/**
 * Platform specific interstitial ads.
 */
public interface InterstitialManagerInterface {

    void init();

    void maybeShowInterstitial(String placement);

    boolean isVisible();

    boolean onBackPressed();

}
