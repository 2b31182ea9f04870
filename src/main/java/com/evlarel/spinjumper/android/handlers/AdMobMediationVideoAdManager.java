/*
 * Manages a single AdMob rewarded video. init builds the ad request on the UI thread and starts
 * the first load. showV4VC plays the loaded ad and records the caller's callback. The reward and
 * close events are posted back to the libGDX thread. Each dismissal, or each failure to show,
 * starts the next load. The ad field is shared between these steps: it is null whenever no ad is
 * ready, and isAvailable reads only that field.
 */
package com.evlarel.spinjumper.android.handlers;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.evlarel.spinjumper.APISettings;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.handlers.VideoAdManagerInterface;
import com.evlarel.spinjumper.handlers.VideoAdRewardCallback;

public class AdMobMediationVideoAdManager implements VideoAdManagerInterface
{

    private Activity activity;
    private Game game;
    /**
     * Holds the loaded rewarded ad, or null before the first load, while a load is running and
     * after a failed load.
     */
    private RewardedAd ad;
    private AdRequest adRequest;
    /**
     * Set on each showV4VC call, and read later by the full-screen callbacks that were attached
     * when the ad loaded, so the close event reaches the most recent caller.
     */
    private VideoAdRewardCallback rewardCallback;
    private boolean available = false;
    private boolean finishedSetup = false;

    public AdMobMediationVideoAdManager(Activity activity, Game game)
    {
        ad = null;
        this.activity = activity;
        this.game = game;
    }

    @Override
    public boolean onBackPressed()
    {
        // Hands back-button handling to Chartboost and returns whatever it reports.
        return Chartboost.onBackPressed();
    }

    @Override
    public boolean showVideo()
    {
        // Non-rewarded video is never offered by this class, so callers always get false.
        return false;
    }

    @Override
    public boolean showV4VC(final VideoAdRewardCallback rewardCallback)
    {
        // The returned value reflects availability at call time, because the ad itself is shown
        // later on the UI thread.
        final boolean available = this.isAvailable();
        if (this.isAvailable())
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The callback is stored before show() so that onAdDismissedFullScreenContent,
                    // registered at load time, can notify this same caller.
                    AdMobMediationVideoAdManager.this.rewardCallback = rewardCallback;
                    ad.show(activity, new OnUserEarnedRewardListener()
                    {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem)
                        {
                            if (rewardCallback != null)
                            {
                                // Posting moves both the analytics event and the game callback
                                // onto the libGDX render thread, away from the ads SDK thread.
                                Gdx.app.postRunnable(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        game.getGoogleAnalytics().sendEvent("rewardedVideo_finished");
                                        rewardCallback.onVideoReward();
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
        return available;
    }

    @Override
    public boolean isAvailable()
    {
        return ad != null;
    }

    @Override
    public void init()
    {
        // The ad request must be built before requestAd runs, because every load passes adRequest
        // to RewardedAd.load.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                initMediatedNetworks();
                AdRequest.Builder builder = new AdRequest.Builder();
                adRequest = builder.build();
                finishedSetup = true;
                requestAd();
            }
        });
    }

    private void initMediatedNetworks()
    {

    }

    private void requestAd()
    {
        Gdx.app.log("Debug", "VideoAd: requestAd");
        available = false;
        // Clearing the ad first makes isAvailable false while a load is in flight, so an ad that
        // has already been shown cannot be shown again.
        ad = null;
        RewardedAd.load(activity, APISettings.ANDROID_ADMOB_VIDEO_MEDIATION_UNIT_ID, adRequest,
            new RewardedAdLoadCallback()
            {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError)
                {
                    super.onAdFailedToLoad(loadAdError);
                    // After a failure, ad stays null, so isAvailable keeps returning false until
                    // requestAd is called again.
                    Gdx.app.log("Debug", "VideoAd: onAdFailedToLoad: " + loadAdError.getMessage());
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd)
                {
                    Gdx.app.log("Debug", "VideoAd: onAdLoaded");
                    super.onAdLoaded(rewardedAd);
                    // Storing the ad here is the only step that makes isAvailable return true.
                    ad = rewardedAd;
                    ad.setFullScreenContentCallback(new FullScreenContentCallback()
                    {
                        @Override
                        public void onAdClicked()
                        {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent()
                        {
                            super.onAdDismissedFullScreenContent();
                            // The next load starts before the caller hears that the video closed,
                            // so a new ad can be loading while the game resumes.
                            requestAd();
                            if (rewardCallback != null)
                            {
                                Gdx.app.postRunnable(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        rewardCallback.onVideoClosed();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(
                                AdError adError)
                        {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // Ends as a dismissal does: the next ad loads and the caller hears the video closed.
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdImpression()
                        {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdShowedFullScreenContent()
                        {
                            super.onAdShowedFullScreenContent();
                        }
                    });
                }
            });
    }
}
