/*
 * Decides when to show full-screen interstitial ads, through a provider map that holds only an
 * AdMob entry, and only when the stored ads setting allows interstitials. init loads the saved
 * impression cursor and starts caching an ad. maybeShowInterstitial waits 500 ms on the main
 * looper, then shows a loaded ad or re-caches after a failed load. Providers get this manager at
 * construction, so they can report failures through failedToCacheInterstitial.
 */
package com.evlarel.spinjumper.android.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.chartboost.sdk.Chartboost;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.android.handlers.interstitialproviders.InterstitialProviderAdmob;
import com.evlarel.spinjumper.android.handlers.interstitialproviders.InterstitialProviderInterface;
import com.evlarel.spinjumper.handlers.InterstitialManagerInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class InterstitialManager implements InterstitialManagerInterface
{

    private Game mGame;
    private Activity activity; //main activity for Android
    private Preferences prefs;

    private boolean failedToLoadInterstitial = false;
    private boolean musicStopped = false;
    private boolean interstitialsSetup = false;
    private boolean visible = false;
    /**
     * Filled only in the constructor. It is empty when ads are disabled by preference, and then
     * getCurrentProvider returns null.
     */
    private HashMap<String, InterstitialProviderInterface> providers = new HashMap<String, InterstitialProviderInterface>();

    private boolean initImpressionsCursor = false;
    /**
     * Read from preferences in init and advanced after each impression.
     */
    private int impressionsCursor = 0;

    public InterstitialManager(Game game, Activity activity)
    {
        mGame = game;
        this.activity = activity;
        SharedPreferences prefs = activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        // The same stored ads flag as the banner: interstitials are set up only when the value
        // differs from Game.adsValue.
        if (prefs.getInt(Game.adsKey, 0) != Game.adsValue)
        {
            interstitialsSetup = true;

            providers.put("admob", new InterstitialProviderAdmob(game, this, activity));
        }
    }

    public void init()
    {
        if (!mGame.isAdActive())
        {
            return;
        }
        prefs = Gdx.app.getPreferences("SETTINGS");
        // The libGDX preferences are opened here and not in the constructor, because init runs
        // only while ads are active.
        initImpressionsCursor = prefs.getBoolean("interstitial_initImpressionsCursor", false);
        impressionsCursor = prefs.getInteger("interstitial_impressionsCursor", 0);
        cacheInterstitial();
    }

    public void maybeShowInterstitial(String placement)
    {
        if (!mGame.isAdActive())
        {
            return;
        }
        // Visibility is marked before the delayed check, so the game treats an interstitial as
        // possibly on screen during the 500 ms wait.
        setVisible(true);
        if (activity != null)
        {
            // The delay uses the delay field, which holds 500 milliseconds, and the check runs on
            // the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                public void run()
                {
                    InterstitialProviderInterface currentProvider = getCurrentProvider();

                    if (currentProvider != null)
                    {
                        if (currentProvider.hasInterstitial())
                        {
                            currentProvider.showInterstitial();
                            mGame.getAdsManager().showedAd();
                            incrementImpressionsCursor();
                        }
                        else
                        {
                            // No ad is ready, so visibility is cleared. A new cache request starts
                            // only if the last load reported a failure.
                            setVisible(false);
                            if (failedToLoadInterstitial)
                            {
                                cacheInterstitial();
                            }
                        }
                    }
                }
            }, delay);
        }
        else
        {
            setVisible(false);
        }
    }

    private int delay = 500;

    public void cacheInterstitial()
    {
        // Failure state is reset before the ads-active check, so even a skipped cache clears
        // earlier failures.
        failedToLoadInterstitial = false;
        failedProviders.clear();
        if (!mGame.isAdActive() || !interstitialsSetup)
        {
            return;
        }
        if (activity != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    InterstitialProviderInterface currentProvider = getCurrentProvider();
                    if (currentProvider != null)
                    {
                        currentProvider.cacheInterstitial();
                    }
                }
            });
        }
    }

    ArrayList<InterstitialProviderInterface> failedProviders = new ArrayList<>();

    /**
     * Marks the failure so that the next maybeShowInterstitial that finds no ad asks for a new
     * cache.
     */
    public void failedToCacheInterstitial(InterstitialProviderInterface provider)
    {
        failedToLoadInterstitial = true;
        failedProviders.add(provider);
    }


    public boolean onBackPressed()
    {

        if (interstitialsSetup)
        {
            // Hands back-button handling to Chartboost only when interstitials were set up, and
            // otherwise reports it as not handled.
            return Chartboost.onBackPressed();
        }
        return false;
    }

    @Override
    public boolean isVisible()
    {
        return this.visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    private InterstitialProviderInterface getCurrentProvider()
    {
        // Returns null when the constructor skipped setup, and callers check for that before using
        // the provider.
        return providers.get("admob");
    }

    private void incrementImpressionsCursor()
    {
        impressionsCursor++;
    }

    private void showFallbackInterstitial()
    {
    }
}
