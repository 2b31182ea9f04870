// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here serves.
// No ads are fetched: requests succeed at once and full-screen ads play their callbacks in order,
// posted on the main thread and written to the log (tag "MobileAds").
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Unlike the real SDK, load never fails and fetches nothing, and show calls showed, impression and
 * dismissed at once rather than when the user closes the ad; setImmersiveMode only logs.
 */
public class InterstitialAd {

    private static final String TAG = "MobileAds";

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
            final InterstitialAdLoadCallback loadCallback) {
        Log.d(TAG, "interstitial " + adUnitId + ": load");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "interstitial " + adUnitId + ": onAdLoaded");
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void setImmersiveMode(boolean immersiveModeEnabled) {
        Log.d(TAG, "interstitial " + adUnitId + ": immersive mode " + immersiveModeEnabled);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void show(Activity activity) {
        Log.d(TAG, "interstitial " + adUnitId + ": show");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "interstitial " + adUnitId + ": showed, impression, dismissed");
                fullScreenContentCallback.onAdShowedFullScreenContent();
                fullScreenContentCallback.onAdImpression();
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
