/*
 * Decides, on each showAd call, whether to open the ads dialog, open a premium dialog or hand off
 * to the interstitial manager, using a call counter and timers to space dialogs out. The video and
 * premium counters, the growing premium interval and the premium show count are read from the
 * "ADS" preferences in the constructor and written back only in dispose, so they carry across
 * sessions. Dialogs need a game screen set through setGameScreen; until then eligible requests
 * only advance the counters.
 */
package com.evlarel.spinjumper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;
import com.evlarel.spinjumper.screens.GameScreen;

public class AdsManager {
    private boolean optedIn = false;

    private final int VIDEO_AD_INTERVAL = 3;
    private int countSinceLastVideo = 0;

    /**
     * Default for the stored premium interval; at zero the first premium request that passes the
     * gates shows the dialog.
     */
    private int INITIAL_PREMIUM_AD_INTERVAL = 0;
    private int PREMIUM_AD_INTERVAL_INCREMENT = 3;
    private int PREMIUM_AD_INTERVAL = 2;
    private int countSinceLastPremium = 0;
    private int premiumShowCount = 0;
    private long startupTime = 0;
    private long lastTime = 0;


    private GameScreen gameScreen;

    private final int firstAfterSeconds = 60;
    private final int secondsBetween = 60;
    private final int frequency = 3;

    private int counter = 0;
    private Game game;

    private long getSecondsSinceStartup() {
        return (TimeUtils.millis() - startupTime) / 1000;
    }

    private long getSecondsSinceLast() {
        return (TimeUtils.millis() - lastTime) / 1000;
    }


    public void showedAd() {
        reset();
    }

    public void reset() {
        resetTimer();
        resetCounter();
    }

    public AdsManager(Game game) {
        this.game = game;

        Preferences prf = Gdx.app.getPreferences("ADS");
        // Defaulting to the interval means the first eligible video request already reaches it.
        countSinceLastVideo = prf.getInteger("countSinceLastVideo", VIDEO_AD_INTERVAL);
        countSinceLastPremium = prf.getInteger("countSinceLastPremium", 0);
        PREMIUM_AD_INTERVAL = prf.getInteger("premiumAdInterval", INITIAL_PREMIUM_AD_INTERVAL);
        premiumShowCount = prf.getInteger("premiumShowCount", 0);
        startupTime = TimeUtils.millis();
    }

    public void showAd(boolean videoAd, boolean premiumAd){
        if(!game.isAdActive()){
            return;
        }
        counter++;
        // Both gates pass on the third request since the last reset, whatever the time; otherwise
        // startup must be over 60 seconds old and the last dialog over 60 seconds ago. lastTime
        // starts at zero, so before any dialog the second gate passes on time alone.
        if (getSecondsSinceStartup() > firstAfterSeconds || counter >= frequency) {
            if (getSecondsSinceLast() > secondsBetween || counter >= frequency) {
                if(videoAd) {
                    if(++countSinceLastVideo >= VIDEO_AD_INTERVAL) {
                        if(game.getVideoAdManager().isAvailable()) {
                            if (gameScreen != null) {
                                gameScreen.showAdsDialog();
                                countSinceLastVideo = 0;
                                // Only dialogs reset the timer and counter; interstitial hand-offs
                                // leave them running.
                                showedAd();
                            }
                        }else{
                            game.getInterstitialManager().maybeShowInterstitial(null);
                        }
                    }else{
                        game.getInterstitialManager().maybeShowInterstitial(null);
                    }
                }else if(premiumAd) {
                    if (++countSinceLastPremium >= PREMIUM_AD_INTERVAL) {
                        if (gameScreen != null) {
                            premiumShowCount++;
                            gameScreen.showPremiumDialog("Ad" + premiumShowCount);
                            countSinceLastPremium = 0;
                            // The gap grows by three after each dialog: from the default of 0, the
                            // next dialog needs 3 more premium requests that pass the gates, the
                            // one after that 6.
                            PREMIUM_AD_INTERVAL += PREMIUM_AD_INTERVAL_INCREMENT;

                            showedAd();
                        }
                    }else{
                        game.getInterstitialManager().maybeShowInterstitial(null);
                    }
                }else{
                    game.getInterstitialManager().maybeShowInterstitial(null);
                }
            }

        }
    }

    public void setGameScreen(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    public void dispose() {
        Preferences prf = Gdx.app.getPreferences("ADS");
        prf.putInteger("countSinceLastVideo", countSinceLastVideo);
        prf.putInteger("countSinceLastPremium", countSinceLastPremium);
        prf.putInteger("premiumAdInterval", PREMIUM_AD_INTERVAL);
        prf.putInteger("premiumShowCount", premiumShowCount);
        prf.flush();
    }

    public void resetTimer() {
        lastTime = TimeUtils.millis();
    }

    public void resetCounter() {
        counter = 0;
    }


    public void continueWithAds() {

    }
}
