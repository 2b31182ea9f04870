/*
 * Plays the app through AppOnPhone and checks features beyond a plain round. Each test starts its
 * app through start(), which records it so that the @After method shuts it down even on failure.
 * The helpers drive play: landedOn waits for the player to orbit a given circle, jumpWhen fires a
 * touch on the first frame where the player's outward direction fits a predicate, tapActor taps a
 * widget's centre in screen coordinates, and draws counts the sprites a task draws. Private state
 * is read with AppOnPhone.field and written with set.
 */
package com.evlarel.spinjumper;

import static com.evlarel.spinjumper.AppOnPhone.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.TimeUtils;
import com.evlarel.spinjumper.android.handlers.InterstitialManager;
import com.evlarel.spinjumper.audio.SoundManager;
import com.evlarel.spinjumper.audio.SoundWrapper;
import com.evlarel.spinjumper.game.Circle;
import com.evlarel.spinjumper.game.CircleBurst;
import com.evlarel.spinjumper.game.Level;
import com.evlarel.spinjumper.game.PlayController;
import com.evlarel.spinjumper.game.PowerUp;
import com.evlarel.spinjumper.widgets.LevelOverlay;
import com.evlarel.spinjumper.widgets.dialogs.Dialog;
import com.evlarel.spinjumper.widgets.dialogs.ReviveDialog;
import com.evlarel.spinjumper.widgets.mainbuttons.MoveInOutButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BiPredicate;

/** Power-up boost, revive, pause, sound toggle and back key, played on the stand-in phone. */
@RunWith(RobolectricTestRunner.class)
public class PlayExtrasTest {
	/**
	 * Every app started in the current test, in start order; the sound button test starts two.
	 */
	private final List<AppOnPhone> started = new ArrayList<>();

	/** Starts the app; it is shut down after the test even when the test fails. */
	private AppOnPhone start() {
		AppOnPhone app = AppOnPhone.start();
		started.add(app);
		return app;
	}

	@After
	public void shutDown() {
		for (AppOnPhone app : started) app.phone.shutDown();
	}

	@Test
	public void powerUpBoostCarriesThePlayerUpThroughFiveCircles() {
		// Written before start so that the game reads skill level 7 when it launches.
		RuntimeEnvironment.getApplication().getSharedPreferences("GAMESTATE", 0).edit().putInt("skillLevel", 7).commit();
		AppOnPhone app = start();
		Level level = app.level;
		PlayController play = level.getPlayController();
		// The dice fall under levels.conf's powerUpProbability (0.15); skill 7 is above its powerUpMinLevel.
		app.onRenderThread(() -> set(app.game, "random", new Random() {
			@Override
			public float nextFloat() {
				return 0.1f;
			}
		}));
		// The tap starts the round with its opening jump, which lands on circle 1.
		app.phone.tap(540, 1300);
		landedOn(app, 1);
		PowerUp powerUp = field(level, "powerUp");
		// Waits until the power-up is fully opaque and the next circle has settled at y 1455,
		// within 1 unit.
		app.until(() -> powerUp.getAlpha() == 1 && Math.abs(level.getNextCircle().getOrigin().y - 1455) < 1,
				3000, "the power-up between settled circles");
		// Jumps once the 1500-long segment from the player along its outward direction passes
		// within 30 of the power-up's centre; the last argument is the squared radius, 900.
		jumpWhen(app, (from, dir) -> Intersector.intersectSegmentCircle(from, from.cpy().mulAdd(dir, 1500),
				field(powerUp, "center"), 30 * 30));
		app.until(play::isBoostActive, 3000, "the boost");
		app.until(() -> !play.isBoostActive(), 8000, "the end of the boost");
		app.onRenderThread(() -> {
			// After the boost, circle 6 is active: five circles up from circle 1.
			assertEquals(6, level.getActiveCircle().getCircleIndex());
			assertTrue((Boolean) field(level.getActiveCircle(), "exploding"));
			// 7 * (1 + 2 + 3 + 4 + 5 + 6) = 7 * 21 = 147.
			assertEquals(7 * (1 + 2 + 3 + 4 + 5 + 6), play.getScore());
			// An exploding circle draws its burst once a frame.
			Circle circle = level.getActiveCircle();
			// Counts the burst's sprites alone, then those of the whole circle; fewer than twice
			// the burst's count means the circle's draw includes the burst only once.
			int burst = draws(app, ((CircleBurst) field(circle, "circleBurst"))::draw);
			int whole = draws(app, circle::draw);
			assertTrue(burst + " pieces, " + whole + " drawn", burst > 0 && whole < 2 * burst);
		});
		// The round goes on past the boost: the player lands on circle 7 and the game is not over.
		landedOn(app, 7);
		assertFalse(play.isGameOver());
	}

	@Test
	public void theRewardedVideoRevivesAndTheCountdownEndsTheRound() {
		AppOnPhone app = start();
		Level level = app.level;
		PlayController play = level.getPlayController();
		ReviveDialog dialog = app.screen.getReviveDialog();
		app.phone.tap(540, 1300);
		landedOn(app, 1);
		long score = play.getScore();
		// A direction pointing almost straight down (y below -0.95) makes the jump end in the
		// revive dialog.
		jumpWhen(app, (from, dir) -> dir.y < -0.95f);
		app.until(dialog::isActive, 3000, "the revive dialog");
		assertTrue(play.isWaitingForRevive());
		Table box = field(dialog, "container");
		// Waits until the dialog's container has no actions left, so that the tap hits the button
		// where it ends up.
		app.until(() -> box.getActions().size == 0, 2000, "the dialog in place");
		tapActor(app, field(dialog, "reviveDialogButton"));
		app.until(() -> !play.isGameOver() && !dialog.isActive(), 3000, "the revive");
		app.onRenderThread(() -> {
			Circle circle = level.getActiveCircle();
			// The revive keeps the score, reactivates the circle and puts the player back on its
			// rim: the distance between the centres equals the circle radius plus the player
			// radius, within 1.
			assertEquals(score, play.getScore());
			assertTrue(circle.isActivated());
			assertFalse((Boolean) field(level.getPlayer(), "jumping"));
			float rim = circle.getRadius() + (Float) field(level.getPlayer(), "radius");
			assertEquals(rim, level.getPlayer().getCenterPosition().dst(circle.getCenter()), 1);
		});

		// Chosen in the countdown's last moment, the video still revives: the countdown waits for it.
		jumpWhen(app, (from, dir) -> dir.y < -0.95f);
		app.until(() -> dialog.isActive() && box.getActions().size == 0, 3000, "the revive dialog again");
		// A timer of 0.001 leaves the countdown in its last moment, and toggling the button does
		// what a tap on it would.
		app.onRenderThread(() -> {
			set(dialog, "timer", 0.001f);
			((Button) field(dialog, "reviveDialogButton")).toggle();
		});
		app.until(() -> !play.isGameOver() && !dialog.isActive(), 3000, "the late revive");
		// After 200 ms neither the retry overlay nor the ad from getAdmob may be showing, since
		// the video already revived the player.
		app.phone.idle(200);
		assertFalse(visible(level, "tapToRetryOverlay") || app.game.getAdmob().isShowing());

		jumpWhen(app, (from, dir) -> dir.y < -0.95f);
		app.until(dialog::isActive, 3000, "the revive dialog a third time");
		Label timer = field(dialog, "timerLabel");
		// Each second of the countdown label has to appear in turn.
		for (String second : new String[] {"3", "2", "1"}) {
			app.until(() -> timer.getText().toString().equals(second), 3000, "the countdown at " + second);
		}
		app.until(() -> visible(level, "tapToRetryOverlay"), 3000, "tap to retry");
		assertFalse(play.isWaitingForRevive());
		// The stored score is the one from before the first miss; the revives added nothing.
		assertEquals(score, app.phone.preferences().get("GAMESTATE").get("score"));
	}

	@Test
	public void theBackgroundPausesTheRoundAndItsLoopingSounds() {
		AppOnPhone app = start();
		Level level = app.level;
		PlayController play = level.getPlayController();
		app.phone.tap(540, 1300);
		landedOn(app, 1);
		// The game plays no loop of its own yet; one is started as a game effect would be.
		SoundWrapper loop = loop(app);
		// Started on the render thread, as game code would start it.
		app.onRenderThread(() -> app.game.getSoundManager().playLoopSound(loop));
		app.until(() -> looping(loop), 2000, "the loop");

		// Read straight after pausing: the round is paused and the loop has stopped without any
		// wait.
		app.phone.pause();
		assertTrue(play.isPaused());
		assertFalse(looping(loop));
		app.phone.resume();
		app.until(() -> looping(loop), 2000, "the loop again");
		// After resume the round stays paused behind the tap-to-resume overlay.
		app.until(() -> visible(level, "tapToResumeOverlay"), 2000, "tap to resume");
		Circle circle = level.getActiveCircle();
		// The circle's counter must not move during 200 ms while paused.
		float left = field(circle, "activeCounter");
		app.phone.idle(200);
		assertEquals(left, (Float) field(circle, "activeCounter"), 0);

		app.phone.tap(540, 1300);
		app.until(() -> !play.isPaused(), 2000, "the tap to resume the round");
		// The tap that resumes the round does not make the player jump.
		assertFalse((Boolean) field(level.getPlayer(), "jumping"));
		app.until(() -> (Float) field(circle, "activeCounter") < left, 2000, "the countdown running");
	}

	@Test
	public void theSoundButtonIsStoredAndSilencesEffects() {
		AppOnPhone app = start();
		Button button = field(app.level.getOverlays(), "soundBtn");
		// Sound is on at a first start.
		assertTrue(button.isChecked());
		tapActor(app, button);
		app.until(() -> !app.game.getSoundManager().isSoundEnabled(), 2000, "sound off");
		assertEquals(false, app.phone.preferences().get("SETTINGS").get("soundenabled"));
		SoundWrapper jump = field(app.level.getPlayer(), "jumpSound");
		app.phone.tap(540, 1300);
		app.until(() -> (Boolean) field(app.level.getPlayer(), "jumping"), 2000, "the opening jump");
		app.phone.idle(100);
		// With sound off, the jump sound's handle stays Long.MIN_VALUE; the second app waits for
		// it to change once sound is on.
		assertEquals(Long.MIN_VALUE, (long) (Long) field(jump, "handle"));
		// Shut down before the second start, so that the new app reads the stored setting.
		app.phone.shutDown();

		// The second app reads soundenabled false from the preferences and starts with sound off
		// and the button unchecked.
		AppOnPhone again = start();
		Button button2 = field(again.level.getOverlays(), "soundBtn");
		assertFalse(again.game.getSoundManager().isSoundEnabled());
		assertFalse(button2.isChecked());
		tapActor(again, button2);
		again.until(() -> again.game.getSoundManager().isSoundEnabled(), 2000, "sound on");
		SoundWrapper jump2 = field(again.level.getPlayer(), "jumpSound");
		again.phone.tap(540, 1300);
		again.until(() -> (Long) field(jump2, "handle") != Long.MIN_VALUE, 2000, "the jump sound");
	}

	@Test
	public void backOnTheGameScreenExitsTheApp() {
		AppOnPhone app = start();
		app.phone.back();
		// current() turns null once no activity is left.
		app.phone.until(() -> app.phone.current() == null, 3000, "the app to exit");
	}

	@Test
	public void theGameScreensDialogsOpenAndItsWidgetsKeepTheirState() {
		AppOnPhone app = start();
		Dialog settings = field(app.screen, "settingsDialog");
		app.onRenderThread(app.screen::showSettingsDialog);
		Table box = field(settings, "container");
		app.until(() -> settings.isActive() && box.getActions().size == 0, 2000, "the settings dialog");
		// The premium button inside the settings dialog opens the premium dialog.
		tapActor(app, field(settings, "premiumBtn"));
		app.until(() -> ((Dialog) field(app.screen, "premiumDialog")).isActive(), 2000, "the premium dialog");
		app.onRenderThread(app.screen::showMoreGamesRateDialog);
		app.until(() -> ((Dialog) field(app.screen, "moreGamesRateDialog")).isActive(), 2000, "the more-games dialog");

		// Shown again before its hide slide ends, a button ends in place and drawn.
		MoveInOutButton sound = field(app.level.getOverlays(), "soundBtn");
		app.until(() -> sound.isVisible() && sound.getActions().size == 0, 2000, "the sound button");
		app.onRenderThread(() -> {
			sound.hide();
			sound.show();
		});
		app.until(() -> sound.getActions().size == 0, 3000, "the slides to end");
		app.onRenderThread(() -> {
			assertTrue(sound.isVisible());
			// Ends at the y of posVisible, within half a unit.
			assertEquals(((Vector2) field(sound, "posVisible")).y, sound.getY(), 0.5f);
		});

		// The LED row takes a new level once, with one burst.
		app.onRenderThread(() -> {
			// A new overlay with the level's achievedLevel set to 2; two updates must leave the
			// overlay's own level at 2, not beyond.
			LevelOverlay leds = new LevelOverlay(app.game, app.level);
			set(app.level, "achievedLevel", 2);
			leds.update(0.1f);
			leds.update(0.1f);
			assertEquals(2, (int) field(leds, "achievedLevel"));
		});
	}

	@Test
	public void pauseSoundAndAdGates() {
		AppOnPhone app = start();
		Level level = app.level;
		PlayController play = level.getPlayController();
		SoundManager sounds = app.game.getSoundManager();

		// Pause only holds a live round: not before the start, not after the finish line, not after game over.
		app.onRenderThread(play::pause);
		// Before the start tap, pause is ignored.
		assertFalse(play.isPaused());
		app.phone.tap(540, 1300);
		landedOn(app, 1);
		// finished is set only around the call, so the round carries on afterwards.
		app.onRenderThread(() -> {
			set(level, "finished", true);
			play.pause();
			set(level, "finished", false);
		});
		assertFalse(play.isPaused());
		jumpWhen(app, (from, dir) -> dir.y < -0.95f);
		app.until(play::isGameOver, 3000, "game over");
		app.onRenderThread(play::pause);
		assertFalse(play.isPaused());

		// With sound off no loop starts, and a loop paused before it was switched off stays quiet on resume.
		SoundWrapper loop = loop(app);
		app.onRenderThread(() -> {
			sounds.enableSound(false);
			sounds.playLoopSound(loop);
		});
		app.phone.idle(100);
		assertFalse(looping(loop));
		app.onRenderThread(() -> {
			sounds.enableSound(true);
			sounds.playLoopSound(loop);
		});
		app.until(() -> looping(loop), 2000, "the loop");
		// Paused, then switched off, then resumed: resuming must not restart the loop.
		app.onRenderThread(() -> {
			sounds.pausedGame();
			sounds.enableSound(false);
			sounds.resumedGame();
		});
		app.phone.idle(100);
		assertFalse(looping(loop));

		// An ad is asked for a minute after start and a minute after the last ad, or on every third call.
		app.onRenderThread(() -> {
			AdsManager ads = app.game.getAdsManager();
			InterstitialManager interstitials = (InterstitialManager) app.game.getInterstitialManager();
			// Five calls: calls 0 and 1 are refused, and call 2 passes as the third call. Its
			// showedAd restarts the minute, so moving startupTime 61 s back at call 3 is not
			// enough, and call 4 passes once lastTime is 61 s old as well.
			ads.reset();
			boolean[] asked = new boolean[5];
			for (int call = 0; call < 5; call++) {
				if (call == 3) set(ads, "startupTime", TimeUtils.millis() - 61000);
				if (call == 4) set(ads, "lastTime", TimeUtils.millis() - 61000);
				interstitials.setVisible(false);
				ads.showAd(false, false);
				asked[call] = interstitials.isVisible();
				// showedAd is told only of ads that did show, as the game would tell it.
				if (asked[call]) ads.showedAd();
			}
			assertEquals("[false, false, true, false, true]", java.util.Arrays.toString(asked));

			// With a video at hand, every third ad that passes the gates is the video; the others are interstitials.
			ads.setGameScreen(app.screen);
			boolean[] interstitial = new boolean[4];
			for (int call = 0; call < 4; call++) {
				set(ads, "lastTime", TimeUtils.millis() - 61000);
				interstitials.setVisible(false);
				ads.showAd(true, false);
				interstitial[call] = interstitials.isVisible();
			}
			// Calls 0 and 3 go to the video and leave the interstitial hidden; calls 1 and 2 show
			// it.
			assertEquals("[false, true, true, false]", java.util.Arrays.toString(interstitial));
		});
	}

	/** Waits until the player orbits the circle with that index. */
	private static void landedOn(AppOnPhone app, int index) {
		// Not jumping means the player is orbiting this circle, not passing it in mid-jump.
		app.until(() -> app.level.getActiveCircle() != null && app.level.getActiveCircle().getCircleIndex() == index
				&& !(Boolean) field(app.level.getPlayer(), "jumping"), 8000, "landing on circle " + index);
	}

	/** Touches the screen (through the play controller, on the frame) once the player's way off the rim fits. */
	private static void jumpWhen(AppOnPhone app, BiPredicate<Vector2, Vector2> aimed) {
		Level level = app.level;
		boolean[] jumped = {false};
		Runnable[] check = new Runnable[1];
		check[0] = () -> {
			Vector2 from = level.getPlayer().getCenterPosition().cpy();
			// The direction is the unit vector from the circle's centre to the player.
			if (aimed.test(from, from.cpy().sub(level.getActiveCircle().getCenter()).nor())) {
				// The wait below needs touchDown to return true.
				jumped[0] = level.getPlayController().touchDown(0, 0, 0, 0);
			} else {
				Gdx.app.postRunnable(check[0]);
			}
		};
		app.onRenderThread(check[0]);
		app.until(() -> jumped[0], 10000, "the aimed jump");
	}

	/**
	 * Converts the actor's centre to screen coordinates on the render thread, in place in at, then
	 * taps there.
	 */
	private static void tapActor(AppOnPhone app, Actor actor) {
		Vector2 at = new Vector2(actor.getWidth() / 2, actor.getHeight() / 2);
		app.onRenderThread(() -> actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(at)));
		app.phone.tap(at.x, at.y);
	}

	/** How many sprites the task draws with the game's batch. */
	private static int draws(AppOnPhone app, Runnable task) {
		int[] count = {0};
		SpriteBatch game = app.game.getSpriteBatch();
		// Counts each draw(Texture, float[], int, int) call; the game's batch field is swapped for
		// this batch while the task runs and then put back.
		SpriteBatch counting = new SpriteBatch() {
			@Override
			public void draw(Texture texture, float[] vertices, int offset, int length) {
				count[0]++;
				super.draw(texture, vertices, offset, length);
			}
		};
		set(app.game, "spriteBatch", counting);
		counting.begin();
		task.run();
		counting.end();
		set(app.game, "spriteBatch", game);
		counting.dispose();
		return count[0];
	}

	private static SoundWrapper loop(AppOnPhone app) {
		// A new SoundWrapper on each call, over the levelUpSlide sound the game has already
		// loaded.
		return new SoundWrapper(app.game.getAssetManager().get("sound/levelUpSlide.wav", Sound.class));
	}

	private static boolean looping(SoundWrapper sound) {
		// Reads the wrapper's private looping flag.
		return field(sound, "looping");
	}

	private static boolean visible(Level level, String overlay) {
		// Reads the named overlay from the overlays object, then its visible field, searching
		// superclasses too.
		return field(field(level.getOverlays(), overlay), "visible");
	}

	private static void set(Object owner, String name, Object value) {
		try {
			// Unlike AppOnPhone.field, this searches only the object's own class, not its
			// superclasses.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
