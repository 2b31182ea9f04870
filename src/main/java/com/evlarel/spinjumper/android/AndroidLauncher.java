/*
 * Sets up a full-screen, keep-screen-on libGDX activity that hosts Game and gives it its Android
 * services before the game view is built. createGame attaches analytics, audio, purchases, rating,
 * consent and banner helpers straight away. The interstitial and video ad managers are attached
 * later, inside the MobileAds initialization callback, so they can still be null early on, and
 * onBackPressed checks for that. Window focus changes pause and resume the game, and each handler
 * returns early until createGame has assigned the game.
 */
package com.evlarel.spinjumper.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.R;
import com.evlarel.spinjumper.android.handlers.AdMobMediationVideoAdManager;
import com.evlarel.spinjumper.android.handlers.Admob;
import com.evlarel.spinjumper.android.handlers.ConsentLauncher;
import com.evlarel.spinjumper.android.handlers.GameAnalyticsImpl;
import com.evlarel.spinjumper.android.handlers.GoogleAnalyticsImpl;
import com.evlarel.spinjumper.android.handlers.InAppPurchases;
import com.evlarel.spinjumper.android.handlers.InterstitialManager;
import com.evlarel.spinjumper.android.handlers.RateMeManager;
import com.evlarel.spinjumper.audio.pcm.AudioPlayerFactory;

import java.util.Locale;

public class AndroidLauncher extends AndroidApplication
{

	/**
	 * Null until createGame runs; onBackPressed and onWindowFocusChanged test for null before
	 * using it.
	 */
	private Game game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.mainlayout);

		createGame();
	}

	protected void createGame()
	{
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useImmersiveMode = true;

		// Locale.toString gives language and country joined by an underscore, such as "en_US", and
		// Game receives that whole string.
		String language = Locale.getDefault().toString();

		game = new Game(language);

		// Initialization is asynchronous, so both ad managers are set from the callback and may
		// not exist yet when the game starts.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				game.setInterstitialManager(new InterstitialManager(game, AndroidLauncher.this));
				game.setVideoAdManager(new AdMobMediationVideoAdManager(AndroidLauncher.this, game));
				Gdx.app.log("Debug", "MobileAds.initialize complete");
			}
		});

		game.setGoogleAnalytics(new GoogleAnalyticsImpl(this, game));
		game.setGameAnalytics(new GameAnalyticsImpl());
		game.setAudioPlayerFactory(new AudioPlayerFactory());
		game.setInAppPurchases(new InAppPurchases(game, this));
		game.setRateMeManager(new RateMeManager(this));
		game.setConsentLauncher(new ConsentLauncher(this));
		game.setAdmob(new Admob(game, this));
		// The Admob helper is hidden right after it is attached, so it starts out not showing.
		game.getAdmob().hide();

		// All setters above run before initializeForView, so the services are already attached
		// when libGDX builds the view that drives the game.
		View gameView = initializeForView(game, config);

		RelativeLayout gameContainer = findViewById(R.id.gameContainer);
		gameContainer.addView(gameView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		if (game == null)
		{
			return;
		}

		Gdx.app.log("Debug","onBackPressed 1");
		// When the interstitial manager handles the back press, the method stops there.
		// super.onBackPressed is never called, so back never finishes this activity.
		if (game.getInterstitialManager() != null && game.getInterstitialManager().onBackPressed())
		{
			return;
		}

		Gdx.app.log("Debug","onBackPressed");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (game == null)
		{
			return;
		}

		// Each branch checks isPaused first, so resume or pause is not repeated when focus changes
		// twice in the same direction.
		if (hasFocus)
		{
			if (game.isPaused())
			{
				game.resume();
			}
		}
		else
		{
			if (!game.isPaused())
			{
				game.pause();
			}
		}
	}


}
