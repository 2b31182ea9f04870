/*
 * Acts as the application root: it creates the managers, shows the splash screen and drives each
 * frame. create builds configuration, language, purchases, fonts, rendering and audio managers,
 * then the screen manager and game state, and queues the click sound. render forwards to the
 * current screen. Once the asset queue is drained and a video ad handler has been injected, render
 * runs a one-time init that reads first-run state, initialises game state and starts the platform
 * handlers. The platform handlers come in from outside through the setters and reach the rest of
 * the game through the getters.
 */
package com.evlarel.spinjumper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.evlarel.spinjumper.audio.MusicManager;
import com.evlarel.spinjumper.audio.SoundManager;
import com.evlarel.spinjumper.audio.SoundWrapper;
import com.evlarel.spinjumper.audio.pcm.AudioPlayerFactoryInterface;
import com.evlarel.spinjumper.game.AchievementsManager;
import com.evlarel.spinjumper.handlers.AdmobInterface;
import com.evlarel.spinjumper.handlers.ConsentLauncherInterface;
import com.evlarel.spinjumper.handlers.GameAnalyticsInterface;
import com.evlarel.spinjumper.handlers.GoogleAnalyticsInterface;
import com.evlarel.spinjumper.handlers.InAppPurchasesInterface;
import com.evlarel.spinjumper.handlers.InterstitialManagerInterface;
import com.evlarel.spinjumper.handlers.RateMeManagerInterface;
import com.evlarel.spinjumper.handlers.VideoAdManagerInterface;
import com.evlarel.spinjumper.screens.ScreenManager;
import com.evlarel.spinjumper.screens.SplashScreen;
import com.evlarel.spinjumper.utils.ShaderAssetLoader;

import java.util.Random;

public class Game extends com.badlogic.gdx.Game implements InputProcessor {

    private String language;
    private AssetManager assetManager;
    private SpriteBatch spriteBatch;
    public static String adsKey = "noble";
    public static int adsValue = 543;
    public static String consentRequiredKey = "consentRequired";
    private Configuration configuration;
    private LanguagesManager languagesManager;
    private FontManager fontManager;
    private Random random = new Random();
    private GameState gameState;
    /**
     * Set by init so the one-time setup in render runs only once.
     */
    private boolean mInit = false;
    private boolean firstRun = true;
    private boolean paused = false;
    private boolean startFromGCMNotification = false;
    /**
     * Set when removeAds is called before the screen manager exists; render then calls removeAds
     * again on the next frame.
     */
    private boolean removeAdsASAP = false;
    private boolean samsungVersion = false;

    public void setSamsungVersion(boolean samsungVersion) {
        this.samsungVersion = samsungVersion;
    }

    public boolean isSamsungVersion() {
        return samsungVersion;
    }

    private GoogleAnalyticsInterface googleAnalytics;
    private GameAnalyticsInterface gameAnalytics;
    private PurchasesManager purchasesManager;
    private AdmobInterface admob;
    private VideoAdManagerInterface videoAdManager;
    private InterstitialManagerInterface interstitialManager;
    private ConsentLauncherInterface consentLauncher;
    private RateMeManagerInterface rateMeManager;
    private ScreenManager screenManager;
    private InputMultiplexer inputMultiplexer;
    private AdsManager adsManager;
    private SoundWrapper clickSound;
    public SplashScreen splashScreen;
    private SoundManager soundManager;
    private AchievementsManager achievementsManager;
    private InAppPurchasesInterface inAppPurchases;
    private MusicManager musicManager;
    private AudioPlayerFactoryInterface audioPlayerFactory;

    public Game(String language) {
        this.language = language;
    }

    private void generateRandomLevelVariant(int maxValue) {
        maxValue -= 1;
        for (int i=0;i<5;i++) {
            String line = "(0, 1,";
            for (int j = 0; j < 99; j++) {
                line += " " + (getRandom().nextInt(maxValue) + 2);
                if (j < 98)
                    line += ",";
            }
            line += ")";
            Gdx.app.log("Game", line);
        }
    }

    @Override
    public void create () {
        adsManager = new AdsManager(this);
        // Delivers the Android back key to the app instead of letting the system close it; keyUp
        // handles it.
        Gdx.input.setCatchBackKey(true);
        inputMultiplexer = new InputMultiplexer();
        // All input goes through this multiplexer, so screens can add and remove their own
        // processors with addInputProcessor and removeInputProcessor.
        Gdx.input.setInputProcessor(inputMultiplexer);

        configuration = new Configuration();
        languagesManager = new LanguagesManager(language);
        // PurchasesManager calls getInAppPurchases() in its constructor, so setInAppPurchases must
        // be called before create.
        purchasesManager = new PurchasesManager(this);
        // Created after LanguagesManager because load reads its font scale factor.
        fontManager = new FontManager(this);
        fontManager.load();

        spriteBatch = new SpriteBatch();
        assetManager = new AssetManager();
        // Registers a loader so shader programs can be queued on the AssetManager like other
        // assets.
        assetManager.setLoader(ShaderProgram.class, new ShaderAssetLoader(new InternalFileHandleResolver()));
        soundManager = new SoundManager(this);
        musicManager = new MusicManager();
        splashScreen = new SplashScreen(this);
        // Game is the first processor added, so it sees key events before any processor added
        // later.
        addInputProcessor(this);

        screenManager = new ScreenManager(this);
        gameState = new GameState(this);
        screenManager.showScreen(splashScreen, false);
        // Queued here and fetched in init; the splash screen is shown while it loads.
        getAssetManager().load("sound/click.mp3", Sound.class);
    }

    public void resetStartFromGCMNotification() {
        startFromGCMNotification = false;
    }

    public boolean isStartFromGCMNotification() {
        return startFromGCMNotification;
    }

    @Override
    public void render() {
        super.render();
        // update() returns true once every queued asset is loaded. Setup also waits for the video
        // ad handler, since init starts it. update keeps running every frame, so assets queued
        // later still load.
        if (assetManager.update() == true && getVideoAdManager() != null) {
            if (mInit == false) {
                init();
            }
        }

        if (removeAdsASAP)
            removeAds();

        screenManager.render();
        soundManager.update();
        musicManager.update();
    }

    private void init() {
        mInit = true;
        Preferences prefs = Gdx.app.getPreferences("SETTINGS");
        // Read before the flag is cleared, so only the first launch sees true, and it sees it for
        // the whole session.
        firstRun = prefs.getBoolean("firstrun", true);
        if (firstRun) {
            prefs.putBoolean("firstrun", false);
        }
        prefs.flush();

        // get() succeeds here because init runs only after update() reports the queue finished.
        clickSound = new SoundWrapper(getAssetManager().get("sound/click.mp3", Sound.class));
        getGameState().init();
        initNativeHandlers();
    }

    /**
     * Init all native handlers
     */
    private void initNativeHandlers() {
        Gdx.app.log("Debug", "initNativeHandlers");
        // All four handlers must be set before the asset queue finishes; render checks only the
        // video ad handler.
        getVideoAdManager().init();
        getAdmob().init();
        getInterstitialManager().init();
        getInAppPurchases().init();
    }

    public SpriteBatch getSpriteBatch() {return spriteBatch;}
    public AssetManager getAssetManager() {return assetManager;}
    public Configuration getConfiguration() {return configuration;}
    public LanguagesManager getLanguagesManager() {return languagesManager;}
    public FontManager getFontManager() {return fontManager;}
    public Random getRandom() {return random;}
    public void addInputProcessor(InputProcessor processor) {
        inputMultiplexer.addProcessor(processor);
    }
    public void removeInputProcessor(InputProcessor processor) {
        inputMultiplexer.removeProcessor(processor);
    }

    @Override
    public void dispose () {
        // Platform handlers and managers are released before the asset manager, and super.dispose
        // runs last.
        getAdmob().dispose();
        getAdsManager().dispose();
        getScreenManager().dispose();
        getInAppPurchases().dispose();
        getAssetManager().dispose();
        super.dispose();
    }

    public boolean isAdActive() {
        Preferences prefs = Gdx.app.getPreferences("SETTINGS");
        // Ads count as active unless the SETTINGS value under adsKey equals adsValue; a missing
        // key reads as 0. removeAds writes that exact value, and isPremium is the negation.
        return prefs.getInteger(adsKey, 0) != adsValue;
    }

    public boolean isPremium() {
        return !isAdActive();
    }

    public void removeAds() {
        // A purchase can complete before create has built the screen manager; the request is then
        // deferred to render through removeAdsASAP.
        if (getScreenManager() == null) {
            removeAdsASAP = true;
            return;
        }
        removeAdsASAP = false;
        Preferences prefs = Gdx.app.getPreferences("SETTINGS");
        prefs.putInteger(adsKey, adsValue);
        prefs.flush();
        Gdx.app.log("Debug", "remove ads GAME "+getScreenManager().getCurrentScreen());
        // Hides the ad handler's view, then lets the current screen remove its own ad elements.
        getAdmob().hide();
        if (getScreenManager().getCurrentScreen() != null) {
            getScreenManager().getCurrentScreen().removeAds();
        }
    }

    /**
     * Every input method except keyUp returns false, so those events pass on to processors added
     * after Game.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // DEL, the backspace key on desktop, acts as back too. Returning true stops later
        // processors from also handling the key.
        if(keycode == Input.Keys.BACK || keycode == Input.Keys.DEL)
        {
            screenManager.handleBackButton();
            return true;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public void buttonClicked(String what) {
        buttonClicked(what, true);
    }

    /**
     * Plays the click sound loaded in init; with playSound false the call has no effect.
     */
    public void buttonClicked(String what, boolean playSound) {
        if (playSound) {
            getSoundManager().playSound(clickSound);
        }
    }

    public ScreenManager getScreenManager() {
        return screenManager;
    }

    public GameState getGameState() {
        return gameState;
    }

    public PurchasesManager getPurchasesManager() {
        return purchasesManager;
    }

    public void setInAppPurchases(InAppPurchasesInterface inAppPurchases) {
        this.inAppPurchases = inAppPurchases;
    }

    public InAppPurchasesInterface getInAppPurchases() {
        return inAppPurchases;
    }

    public void setAdmob(AdmobInterface admob) {
        this.admob = admob;
    }

    public AdmobInterface getAdmob() {
        return admob;
    }

    public void setVideoAdManager(VideoAdManagerInterface videoAdManager) {
        this.videoAdManager = videoAdManager;
    }

    public VideoAdManagerInterface getVideoAdManager() {
        return videoAdManager;
    }

    public void setInterstitialManager(InterstitialManagerInterface interstitialManager) {
        this.interstitialManager = interstitialManager;
    }

    public InterstitialManagerInterface getInterstitialManager() {
        return interstitialManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    public void setGoogleAnalytics(GoogleAnalyticsInterface googleAnalytics) {
        this.googleAnalytics = googleAnalytics;
    }

    public GoogleAnalyticsInterface getGoogleAnalytics() {
        return googleAnalytics;
    }

    public void setGameAnalytics(GameAnalyticsInterface gameAnalytics) {
        this.gameAnalytics = gameAnalytics;
    }

    public GameAnalyticsInterface getGameAnalytics() {
        return gameAnalytics;
    }

    /**
     * Opens the store page for the current platform. On Android the alternate-store flag chooses
     * between two store URIs, and other platform types do nothing.
     */
    public void rateGame() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            if (isSamsungVersion())
                Gdx.net.openURI("samsungapps://ProductDetail/com.evlarel.spinjumper");
            else
                Gdx.net.openURI("market://details?id=com.evlarel.spinjumper");
        }
        else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            Gdx.net.openURI("https://itunes.apple.com/us/app/super-circle-jump/idAPP_STORE_ID?mt=8");
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Focus loss and the app's own pause both land here; a second pausedGame() would forget the loops.
        if (!paused) soundManager.pausedGame();
        musicManager.pausedGame();
        paused = true;
    }

    @Override
    public void resume() {
        super.resume();
        // Cleared on resume so the next pause pauses sounds again.
        paused = false;
        getAdsManager().reset();
        soundManager.resumedGame();
        musicManager.resumedGame();
    }

    public boolean isPaused() {
        return paused;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void setAudioPlayerFactory(AudioPlayerFactoryInterface audioPlayerFactory) {
        this.audioPlayerFactory = audioPlayerFactory;
    }

    public AudioPlayerFactoryInterface getAudioPlayerFactory() {
        return audioPlayerFactory;
    }

    public void unloadAsset(String asset) {
        // AssetManager.unload throws for an asset that is not loaded, so the check makes the call
        // a no-op for such assets.
        if (getAssetManager().isLoaded(asset))
            getAssetManager().unload(asset);
    }

    public boolean isConsentRequired() {
        Preferences prefs = Gdx.app.getPreferences("SETTINGS");
        // Reads false when the key has never been written.
        return prefs.getBoolean(Game.consentRequiredKey);
    }

    public void setConsentLauncher(ConsentLauncherInterface consentLauncher) {
        this.consentLauncher = consentLauncher;
    }

    public ConsentLauncherInterface getConsentLauncher() {
        return consentLauncher;
    }

    public void setRateMeManager(RateMeManagerInterface rateMeManager) {
        this.rateMeManager = rateMeManager;
    }

    public RateMeManagerInterface getRateMeManager() {
        return rateMeManager;
    }

}
