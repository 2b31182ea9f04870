/*
 * Drives the whole app on a Robolectric phone through AppOnPhone, checking its banner,
 * interstitial, rewarded video, rating prompt and analytics. The helpers startRound, endRound and
 * openAdGates move a round along. Each check counts MobileAds or FirebaseAnalytics log lines
 * through logged, or reads views, dialogs and started intents. Work that touches game objects goes
 * through app.onRenderThread, while app.phone.until and idle move the main looper along.
 */
package com.evlarel.spinjumper.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.TimeUtils;
import com.evlarel.spinjumper.AppOnPhone;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.R;
import com.evlarel.spinjumper.android.handlers.InterstitialManager;
import com.evlarel.spinjumper.android.handlers.RateMeManager;
import com.evlarel.spinjumper.android.handlers.interstitialproviders.InterstitialProviderInterface;
import com.evlarel.spinjumper.game.PlayController;
import com.evlarel.spinjumper.game.Player;
import com.evlarel.spinjumper.handlers.InterstitialManagerInterface;
import com.evlarel.spinjumper.handlers.VideoAdManagerInterface;
import com.evlarel.spinjumper.handlers.VideoAdRewardCallback;
import com.evlarel.spinjumper.widgets.dialogs.ReviveDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Banner, interstitial, rewarded video, rating prompt and analytics on the phone. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * The intent data the rating prompt's "rate" button must launch; both rating tests compare
	 * started intents against it.
	 */
	private static final String STORE_PAGE = "market://details?id=com.evlarel.spinjumper";

	@Test
	public void bannerShowsOnTheMenuAndAfterARoundButNotDuringPlay() {
		AppOnPhone app = AppOnPhone.start();
		// The banner is the first child of the ad container, and the test watches only whether it
		// is VISIBLE or GONE.
		View banner = ((ViewGroup) app.phone.current().findViewById(R.id.adcontainer)).getChildAt(0);
		app.phone.until(() -> banner.getVisibility() == View.VISIBLE, 2000, "the banner on the menu");
		startRound(app);
		app.phone.until(() -> banner.getVisibility() == View.GONE, 2000, "the banner hidden in play");
		endRound(app);
		app.phone.until(() -> banner.getVisibility() == View.VISIBLE, 2000, "the banner after the round");
		app.phone.shutDown();
	}

	@Test
	public void interstitialAfterARoundHoldsOffTapsAndTheNextIsCached() throws InterruptedException {
		AppOnPhone app = AppOnPhone.start();
		PlayController play = app.level.getPlayController();
		InterstitialManagerInterface interstitials = app.game.getInterstitialManager();
		// Waiting for exactly one load first means the count of 2 checked later is the one reload
		// after the shown ad.
		app.phone.until(() -> logged("MobileAds", "interstitial .*: onAdLoaded") == 1, 2000, "the first interstitial cached");
		startRound(app);
		// Without this the AdsManager timing holds off the interstitial, so endRound would show
		// none.
		openAdGates(app);
		endRound(app);
		assertTrue(interstitials.isVisible());
		app.phone.tap(540, 1300);
		// The main looper, which closes the interstitial, waits until the game has taken the tap.
		for (int frame = 0; frame < 2; frame++) {
			CountDownLatch taken = new CountDownLatch(1);
			Gdx.app.postRunnable(taken::countDown);
			assertTrue(taken.await(5, TimeUnit.SECONDS));
		}
		assertTrue(interstitials.isVisible());
		app.phone.until(() -> !interstitials.isVisible(), 3000, "the interstitial closed");
		// The round is still over, so the tap made under the ad was not taken as a new start.
		assertTrue("a tap under the interstitial started a round", play.isGameOver());
		assertEquals(1, logged("MobileAds", "interstitial .*: show"));
		assertEquals(2, logged("MobileAds", "interstitial .*: onAdLoaded"));
		// Once the ad is gone, a tap starts a round again.
		startRound(app);
		app.phone.shutDown();
	}

	@Test
	public void interstitialManagerReloadsOnlyAfterAFailureAndNothingWithoutAds() {
		AppOnPhone app = AppOnPhone.start();
		Activity activity = app.phone.current();
		// A second manager as the launcher builds one: its provider holds no interstitial yet.
		InterstitialManager manager = new InterstitialManager(app.game, activity);
		// This is the baseline, because the manager built at start has already logged its own
		// loads; later counts are taken relative to it.
		int loads = logged("MobileAds", "interstitial .*: load");
		// With nothing cached, the manager reports itself visible at first and then drops back to
		// not visible without showing anything.
		manager.maybeShowInterstitial(null);
		assertTrue(manager.isVisible());
		app.phone.until(() -> !manager.isVisible(), 2000, "nothing to show");
		assertEquals("no reload without a failure", loads, logged("MobileAds", "interstitial .*: load"));

		HashMap<String, InterstitialProviderInterface> providers = AppOnPhone.field(manager, "providers");
		// Reporting a failure for the admob provider lets the next maybeShowInterstitial trigger
		// exactly one load and still show nothing.
		manager.failedToCacheInterstitial(providers.get("admob"));
		manager.maybeShowInterstitial(null);
		app.phone.until(() -> providers.get("admob").hasInterstitial(), 2000, "the reload after a failure");
		assertFalse(manager.isVisible());
		assertEquals(loads + 1, logged("MobileAds", "interstitial .*: load"));

		// Ads removed: no provider, nothing cached or shown.
		activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putInt(Game.adsKey, Game.adsValue).commit();
		// With the ads key stored in SETTINGS, a new manager has nothing to cache or show, and the
		// older manager stops showing as well.
		InterstitialManager premium = new InterstitialManager(app.game, activity);
		premium.cacheInterstitial();
		premium.maybeShowInterstitial(null);
		manager.maybeShowInterstitial(null);
		assertFalse(premium.isVisible() || manager.isVisible());
		// Idling lets any delayed load or show run before the counts are checked.
		app.phone.idle(600);
		assertEquals(loads + 1, logged("MobileAds", "interstitial .*: load"));
		assertEquals(0, logged("MobileAds", "interstitial .*: show"));
		app.phone.shutDown();
	}

	@Test
	public void rewardedVideoIsLoadedAtStartAndReloadedAfterItIsClosed() {
		AppOnPhone app = AppOnPhone.start();
		VideoAdManagerInterface video = app.game.getVideoAdManager();
		app.phone.until(video::isAvailable, 2000, "the rewarded video loaded at start");
		boolean[] closed = {false};
		// The callback's onVideoClosed sets the flag that the test waits on; the reward itself is
		// ignored.
		app.onRenderThread(() -> video.showV4VC(new VideoAdRewardCallback() {
			public void onVideoReward() {
			}

			public void onVideoClosed() {
				closed[0] = true;
			}
		}));
		app.phone.until(() -> closed[0], 2000, "the video closed");
		app.phone.until(video::isAvailable, 2000, "the next video loaded");
		// There are two loads: one at start and one after the close.
		assertEquals(2, logged("MobileAds", "rewarded .*: onAdLoaded"));

		// A loaded video that fails to show ends as a closed one: the caller hears it and the next one loads.
		closed[0] = false;
		// The test reaches the loaded ad's full-screen callback and fires a show failure on it
		// directly.
		Object ad = AppOnPhone.field(video, "ad");
		FullScreenContentCallback screen = AppOnPhone.field(ad, "fullScreenContentCallback");
		screen.onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
		app.phone.until(() -> closed[0] && video.isAvailable(), 2000, "the video closed after its failure");
		// The failure triggers a third load, the same as a normal close does.
		assertEquals(3, logged("MobileAds", "rewarded .*: onAdLoaded"));
		app.phone.shutDown();
	}

	@Test
	public void everyFifthRoundAsksForARatingInsteadOfAnInterstitial() {
		AppOnPhone app = AppOnPhone.start();
		InterstitialManagerInterface interstitials = app.game.getInterstitialManager();
		// The ad gates are opened only in round 5, so only that round's end could show an
		// interstitial.
		for (int round = 1; round <= 5; round++) {
			app.phone.until(() -> !interstitials.isVisible(), 3000, "the interstitial closed");
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			startRound(app);
			if (round == 5) openAdGates(app);
			endRound(app);
		}
		app.phone.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 2000, "the rating prompt");
		assertFalse(interstitials.isVisible());
		assertEquals(1, logged("MobileAds", "interstitial .*: show"));
		// Accepting the prompt must send the phone to the store page.
		app.phone.dialog(true);
		assertEquals(STORE_PAGE, app.phone.outside.get(0).getDataString());
		app.phone.shutDown();
	}

	@Test
	public void rateMeManagerAsksEveryFifthRoundUntilThePlayerRates() {
		// A bare activity tests RateMeManager on its own, without the game.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RateMeManager rateMe = new RateMeManager(activity);
		for (int round = 1; round <= 30; round++) {
			boolean asked = rateMe.maybeShow();
			// Only rounds 5 and 10 ask: "not now" at round 5 leads to a second ask at round 10,
			// and rating at round 10 stops any further asks through round 30.
			assertEquals("round " + round, round == 5 || round == 10, asked);
			shadowOf(activity.getMainLooper()).idle();
			if (asked) {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				assertTrue(dialog.isShowing());
				// "not now" the first time, "rate" the second
				dialog.getButton(round == 5 ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
				shadowOf(activity.getMainLooper()).idle();
				assertFalse(dialog.isShowing());
				// "Not now" must start no activity, which dataOf reports as null.
				assertEquals(round == 5 ? null : STORE_PAGE, dataOf(shadowOf(activity).getNextStartedActivity()));
			}
		}
	}

	@Test
	public void analyticsEventsReachFirebase() {
		AppOnPhone app = AppOnPhone.start();
		PlayController play = app.level.getPlayController();
		ReviveDialog revive = app.screen.getReviveDialog();
		startRound(app);
		// Ending the round while a rewarded video is available brings up the revive offer instead
		// of the round's end.
		app.onRenderThread(() -> play.gameOver(Player.IMPACT_WALL_NONE));
		app.until(revive::isActive, 2000, "the revive offer");
		// The test waits until the container has no actions left, so the button's position is
		// final before it is measured.
		app.until(() -> ((Actor) AppOnPhone.field(revive, "container")).getActions().size == 0, 2000, "the offer in place");
		Vector2 button = new Vector2();
		// The button's centre is mapped from local to stage coordinates and then to screen
		// coordinates, so the phone tap lands on it.
		app.onRenderThread(() -> {
			Actor actor = AppOnPhone.field(revive, "reviveDialogButton");
			actor.localToStageCoordinates(button.set(actor.getWidth() / 2, actor.getHeight() / 2));
			((Stage) AppOnPhone.field(app.screen, "stage")).stageToScreenCoordinates(button);
		});
		app.phone.tap(button.x, button.y);
		app.until(() -> !revive.isActive() && !play.isGameOver(), 2000, "the revived round");

		openAdGates(app);
		endRound(app);
		app.phone.until(() -> !app.game.getInterstitialManager().isVisible(), 3000, "the interstitial closed");
		startRound(app);
		// Boosting through the level brings the level-up event within the wait.
		app.onRenderThread(play::activateBoost);
		app.until(app.level::isFinished, 5000, "the level up");

		// Only messages beginning "event " are kept, in log order: the revive, the round's end,
		// the interstitial and the level up must appear in exactly this sequence.
		List<String> events = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg)
				.filter(msg -> msg.startsWith("event ")).collect(Collectors.toList());
		assertEquals(List.of("event rewardedVideo_finished null", "event videoads_show null", "event game_fail null",
				"event fullads_show null", "event level_up null"), events);
		app.phone.shutDown();
	}

	/** A tap on the screen starts a round. */
	private static void startRound(AppOnPhone app) {
		PlayController play = app.level.getPlayController();
		// The same screen point serves as the tap that starts or retries a round.
		app.phone.tap(540, 1300);
		app.until(() -> play.isStarted() && !play.isGameOver(), 2000, "a round started");
	}

	/** The active circle times out and the revive offer runs out, as the game handles them. */
	private static void endRound(AppOnPhone app) {
		PlayController play = app.level.getPlayController();
		app.onRenderThread(() -> {
			// If the game over left the round waiting for a revive, realGameOver ends it without
			// the offer.
			play.gameOver(Player.IMPACT_WALL_NONE);
			if (play.isWaitingForRevive()) play.realGameOver();
		});
	}

	/** AdsManager's minute since the start and since the last ad has passed. */
	private static void openAdGates(AppOnPhone app) {
		app.onRenderThread(() -> {
			// Setting both timestamps 61000 ms back puts them more than a minute in the past.
			for (String time : new String[] {"startupTime", "lastTime"}) {
				try {
					Field field = app.game.getAdsManager().getClass().getDeclaredField(time);
					field.setAccessible(true);
					field.setLong(app.game.getAdsManager(), TimeUtils.millis() - 61000);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	private static int logged(String tag, String regex) {
		// String.matches needs the whole message to match, so each regex spells out the full log
		// line.
		return (int) ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.matches(regex)).count();
	}

	private static String dataOf(android.content.Intent intent) {
		// When no activity was started this gives null, so a "not now" can be compared against
		// null.
		return intent == null ? null : intent.getDataString();
	}
}
