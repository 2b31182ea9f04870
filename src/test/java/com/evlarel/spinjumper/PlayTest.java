package com.evlarel.spinjumper;

import static com.evlarel.spinjumper.AppOnPhone.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evlarel.spinjumper.game.Burst;
import com.evlarel.spinjumper.game.Circle;
import com.evlarel.spinjumper.game.FinishLine;
import com.evlarel.spinjumper.game.Level;
import com.evlarel.spinjumper.game.PlayController;
import com.evlarel.spinjumper.game.Player;
import com.evlarel.spinjumper.game.SkillLevelsController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Rounds played on the phone: start, landings, perfect landings, game over and retry, level up. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private AppOnPhone app;
	private Level level;
	private PlayController play;
	private Player player;

	private void start() {
		app = AppOnPhone.start();
		level = app.level;
		play = level.getPlayController();
		player = level.getPlayer();
	}

	@After
	public void shutDown() {
		if (app != null) app.phone.shutDown();
	}

	/** Checks cond at the start of every frame (on the render thread) until it holds once. */
	private AtomicBoolean atSomeFrame(BooleanSupplier cond) {
		AtomicBoolean held = new AtomicBoolean();
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (cond.getAsBoolean()) held.set(true);
				else Gdx.app.postRunnable(this);
			}
		});
		return held;
	}

	/**
	 * Once the circles stand still, touches the screen in the frame where the orbiting player faces
	 * the next circle's centre (straight up when there is none) turned by offset radians.
	 */
	private void jumpFacing(float offset, float tolerance) {
		app.until(() -> level.getActiveCircle().getOrigin().y == 465f
				&& (level.getNextCircle() == null || level.getNextCircle().getOrigin().y == 1455f), 3000, "the circles to settle");
		AtomicBoolean jumped = atSomeFrame(() -> {
			Vector2 from = level.getActiveCircle().getCenter();
			Circle next = level.getNextCircle();
			float aim = next == null ? 0 : MathUtils.atan2(next.getCenter().x - from.x, next.getCenter().y - from.y);
			float off = (level.getActiveCircle().getAngle() - aim - offset) % MathUtils.PI2;
			if (Math.abs((off + MathUtils.PI2 + MathUtils.PI) % MathUtils.PI2 - MathUtils.PI) >= tolerance) return false;
			Gdx.input.getInputProcessor().touchDown(540, 1300, 0, 0);
			Gdx.input.getInputProcessor().touchUp(540, 1300, 0, 0);
			return true;
		});
		app.until(jumped::get, 8000, "the player facing the aim");
	}

	private void landOn(int circleIndex) {
		app.until(() -> level.getActiveCircle() != null && level.getActiveCircle().getCircleIndex() == circleIndex
				&& !(boolean) field(player, "jumping"), 3000, "landing on circle " + circleIndex);
	}

	private String text(String overlay) {
		return ((Label) field(field(level.getOverlays(), overlay), "label")).getText().toString();
	}

	private String word(String key) {
		return app.game.getLanguagesManager().getString(key);
	}

	private boolean shown(String overlay) {
		return field(field(level.getOverlays(), overlay), "visible");
	}

	private boolean played(Object owner, String sound) {
		return (long) field(field(owner, sound), "handle") != Long.MIN_VALUE;
	}

	private Actor soundButton() {
		return field(level.getOverlays(), "soundBtn");
	}

	@Test
	public void aTapStartsTheRoundAndLandingsScoreWithTheStreak() {
		start();
		// The menu before the first tap, then the round.
		assertTrue(shown("tapToJumpOverlay"));
		Label prompt = field(field(level.getOverlays(), "tapToJumpOverlay"), "label");
		assertEquals(Configuration.GAME_WIDTH / 2, prompt.getX() + prompt.getPrefWidth() / 2, 1); // centred
		assertEquals(word("best") + " 0", text("bestScoreOverlay"));
		assertTrue(shown("bestScoreOverlay"));
		app.until(() -> soundButton().isVisible() && app.game.getAdmob().isShowing(), 2000, "buttons and banner");
		app.phone.tap(540, 1300);
		app.until(() -> !app.game.getAdmob().isShowing() && !soundButton().isVisible()
				&& !shown("tapToJumpOverlay") && !shown("bestScoreOverlay") && played(player, "jumpSound"), 2000, "the round to start");
		assertTrue(play.isStarted());
		// The opening jump goes straight up off the first circle onto the second.
		landOn(1);
		assertEquals(1, play.getScore());

		// A head-on landing raises the streak, shows it and flashes and shakes.
		AtomicBoolean flashed = atSomeFrame(() -> ((Actor) field(app.screen, "flash")).getStage() != null);
		AtomicBoolean shaken = atSomeFrame(() -> (float) field(app.screen.getScreenShaker(), "shakeAmt") > 0);
		jumpFacing(0, 0.04f);
		landOn(2);
		assertEquals(2, player.getPerfectFactor());
		assertEquals(1 + 2, play.getScore());
		assertEquals(word("perfect") + 2, text("perfectOverlay"));
		assertTrue(shown("perfectOverlay"));
		app.until(() -> flashed.get() && shaken.get(), 1000, "flash and shake");

		// A tap while orbiting, landing off-centre: the streak starts over.
		jumpFacing(0.15f, 0.04f);
		landOn(3);
		assertEquals(1, player.getPerfectFactor());
		assertEquals(1 + 2 + 1, play.getScore());
		assertTrue(text("addScoreOverlay").equals("+1") || text("addScoreOverlay2").equals("+1"));
		assertTrue(level.getActiveCircle().isActivated());
		Circle next = level.getNextCircle();
		assertEquals(4, next.getCircleIndex());
		assertEquals(1, next.currentCircleDefinition.getMinLevel());
		Object[] background = field(field(level, "backgroundLayer"), "elements");
		assertTrue(Arrays.stream(background).anyMatch(e -> ((Vector2) field(e, "scrollOffset")).y <= -300));
	}

	@Test
	public void withoutAVideoTheRoundEndsAndATapRetriesFromZero() {
		start();
		// No rewarded video to offer: the ad manager holds no loaded ad, as after a failed load.
		app.onRenderThread(() -> {
			try {
				java.lang.reflect.Field ad = app.game.getVideoAdManager().getClass().getDeclaredField("ad");
				ad.setAccessible(true);
				ad.set(app.game.getVideoAdManager(), null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		app.phone.tap(540, 1300);
		landOn(1);
		// A jump sideways hits the right wall.
		jumpFacing(MathUtils.HALF_PI, 0.2f);
		app.until(play::isGameOver, 2000, "the wall hit");
		assertFalse(field(player, "drawPlayer"));
		assertTrue(((Burst) field(player, "burst")).isExploding());
		app.until(() -> played(player, "impactWallSound") && app.game.getAdmob().isShowing()
				&& shown("tapToRetryOverlay") && shown("bestScoreOverlay"), 2000, "the round's end");
		assertFalse(play.isWaitingForRevive());
		assertEquals(word("best") + " 1", text("bestScoreOverlay"));
		assertEquals(1L, app.phone.preferences().get("GAMESTATE").get("score"));

		app.phone.tap(540, 1300);
		app.until(() -> !shown("tapToRetryOverlay") && !app.game.getAdmob().isShowing(), 2000, "the new round");
		assertTrue(play.isStarted() && !play.isGameOver());
		assertEquals(0, play.getScore());
		assertEquals(0, level.getActiveCircle().getCircleIndex());
		assertTrue(level.getActiveCircle().isActivated());
		// Left orbiting, the first circle runs out of time; the lower score keeps the best, and the
		// round ends once though the timed-out circle reports it every frame.
		app.until(play::isGameOver, 9000, "the circle's time to run out");
		app.until(() -> played(player, "timeoutSound") && shown("tapToRetryOverlay"), 2000, "the round's end");
		app.phone.idle(300);
		Map<String, Map<String, ?>> prefs = app.phone.preferences();
		assertEquals(1L, prefs.get("GAMESTATE").get("score"));
		assertEquals(word("best") + " 1", text("bestScoreOverlay"));
		assertEquals(2, prefs.get("SETTINGS").get("rateMe_counter"));
	}

	@Test
	public void crossingTheFinishLineLevelsUp() {
		start();
		Color firstBackground = new Color(level.getColorScheme().getBackground());
		app.phone.tap(540, 1300);
		landOn(1);
		for (int circle = 2; circle <= 4; circle++) {
			jumpFacing(0, 0.1f);
			landOn(circle);
		}
		// The level's last circle: the finish line shows, the level is not up yet.
		assertEquals(5, level.getCircleCount());
		app.until(() -> ((FinishLine) field(level, "finishLine")).isVisible(), 1000, "the finish line");
		assertEquals(1, app.game.getGameState().getSkillLevelsManager().getSkillLevel());
		jumpFacing(0, 0.2f);
		SkillLevelsController skill = level.getSkillLevelsController();
		app.until(skill::isLevelingUp, 2000, "crossing the finish line");
		assertEquals(2, app.phone.preferences().get("GAMESTATE").get("skillLevel"));
		// Score made during the level-up sequence is held back, not counted towards another level.
		app.onRenderThread(() -> skill.incrementScore(level.getCircleCount(), false));
		assertEquals(5, skill.getCurrentScore());
		assertEquals(2, app.game.getGameState().getSkillLevelsManager().getSkillLevel());
		Object levelUp = field(field(level.getOverlays(), "skillLevelUI"), "skillLevelUp");
		app.until(() -> played(level, "levelUpSlideSound") && played(level, "levelUpSound")
				&& played(field(levelUp, "fireworks"), "sound"), 3000, "the level-up sequence");
		// After it the level restarts for skill level 2.
		app.until(() -> !skill.isLevelingUp() && !play.isStarted() && shown("tapToJumpOverlay"), 3000, "the level's restart");
		assertEquals(5 + 2 / 2, level.getCircleCount());
		assertEquals(2.4f / (1.0f + 0.04f * 2), (float) field(level.getCircles().get(0), "roundTime"), 1e-5);
		assertNotEquals(firstBackground, level.getColorScheme().getBackground());
		assertEquals(0, skill.getCurrentScore());
	}
}
