/*
 * Loads and shows AdMob interstitials for an InterstitialManager through the provider interface.
 * cacheInterstitial drops any held ad and starts an asynchronous load. The load callback either
 * stores the ad and attaches a full-screen callback, or clears the field and reports the failure
 * to the manager. hasInterstitial reports whether a loaded ad is held, and showInterstitial shows
 * it and sends an analytics event. When a shown ad is dismissed or fails to show, the manager is
 * asked to cache again and is set not visible.
 */
package com.evlarel.spinjumper.android.handlers.interstitialproviders;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evlarel.spinjumper.APISettings;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.android.handlers.InterstitialManager;

public class InterstitialProviderAdmob implements InterstitialProviderInterface {
    private Game game;
    private Activity activity;
    private InterstitialManager interstitialManager;

    private InterstitialAd admobInterstitialAd;

    public InterstitialProviderAdmob(Game game, InterstitialManager interstitialManager, Activity activity) {
        this.game = game;
        this.activity = activity;
        this.interstitialManager = interstitialManager;
    }

    @Override
    public void cacheInterstitial() {
        Gdx.app.log("Debug", "admob: cacheInterstitial");

        AdRequest adRequest = new AdRequest.Builder().build();
        // Cleared before the load starts, so hasInterstitial reports false until onAdLoaded stores
        // the new ad. An ad that was already shown is dropped here when the next load begins.
        admobInterstitialAd = null;

        InterstitialAd.load(activity, APISettings.ANDROID_ADMOB_INTERSTITIAL_UNIT_ID,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Gdx.app.log("Debug", "admob: onAdLoaded");

                        // Storing the ad here is what makes hasInterstitial true and lets
                        // showInterstitial act.
                        admobInterstitialAd = interstitialAd;
                        admobInterstitialAd.setImmersiveMode(true);
                        // These callbacks tie the end of a shown ad back to the manager; the only
                        // ones that change state are dismissal and failure to show.
                        admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                super.onAdClicked();
                                Gdx.app.log("Debug", "ad: onAdClicked");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                super.onAdDismissedFullScreenContent();
                                Gdx.app.log("Debug", "ad: onAdDismissedFullScreenContent");
                                // The next request goes through the manager's own
                                // cacheInterstitial rather than this provider's, and only then is
                                // the manager marked not visible.
                                interstitialManager.cacheInterstitial();
                                interstitialManager.setVisible(false);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                super.onAdFailedToShowFullScreenContent(adError);
                                Gdx.app.log("Debug", "ad: onAdFailedToShowFullScreenContent");
                                // Ends as a dismissal does: the next ad is requested and the manager is no longer visible.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                super.onAdImpression();
                                Gdx.app.log("Debug", "ad: onAdImpression");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                super.onAdShowedFullScreenContent();
                                Gdx.app.log("Debug", "ad: onAdShowedFullScreenContent");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        admobInterstitialAd = null;
                        // Passes this provider, so the manager can tell which provider failed.
                        interstitialManager.failedToCacheInterstitial(InterstitialProviderAdmob.this);
                    }
                });
    }

    @Override
    public boolean hasInterstitial() {
        // True from onAdLoaded until the next cacheInterstitial or failed load. Showing the ad
        // does not clear the field.
        return admobInterstitialAd != null;
    }

    @Override
    public void showInterstitial() {
        // With no loaded ad the call does nothing, and no analytics event is sent.
        if (admobInterstitialAd != null) {
            admobInterstitialAd.show(activity);
            game.getGoogleAnalytics().sendEvent("fullads_show");
        }
    }
}
