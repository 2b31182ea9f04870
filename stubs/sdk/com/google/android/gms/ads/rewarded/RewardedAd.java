// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here serves.
// No ads are fetched: requests succeed at once and full-screen ads play their callbacks in order,
// posted on the main thread and written to the log (tag "MobileAds").
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Unlike the real SDK, load never fails and fetches nothing, and show always grants the reward and
 * then dismisses at once, rather than waiting for the user to watch and close the ad.
 */
public class RewardedAd {

    private static final String TAG = "MobileAds";

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
            final RewardedAdLoadCallback loadCallback) {
        Log.d(TAG, "rewarded " + adUnitId + ": load");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "rewarded " + adUnitId + ": onAdLoaded");
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        Log.d(TAG, "rewarded " + adUnitId + ": show");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "rewarded " + adUnitId + ": showed, impression, reward, dismissed");
                fullScreenContentCallback.onAdShowedFullScreenContent();
                fullScreenContentCallback.onAdImpression();
                rewardListener.onUserEarnedReward(new RewardItem() {
                });
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
