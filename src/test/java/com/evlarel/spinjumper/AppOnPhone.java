package com.evlarel.spinjumper;

import com.badlogic.gdx.Gdx;
import com.evlarel.spinjumper.android.AndroidLauncher;
import com.evlarel.spinjumper.game.Level;
import com.evlarel.spinjumper.screens.GameScreen;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import phone.Phone;

/** The app started on the stand-in phone as a player starts it, up to its game screen. */
public class AppOnPhone {
	public final Phone phone = new Phone();
	public Game game;
	public GameScreen screen;
	public Level level;

	/** Starts the launcher activity with no consent needed and waits for the built game screen. */
	public static AppOnPhone start() {
		Locale.setDefault(Locale.US);
		AppOnPhone app = new AppOnPhone();
		app.phone.start();
		app.waitForGame();
		return app;
	}

	public void waitForGame() {
		phone.until(() -> phone.current() instanceof AndroidLauncher, 10000, "the game activity");
		game = (Game) ((AndroidLauncher) phone.current()).getApplicationListener();
		until(() -> game.getScreenManager() != null
				&& game.getScreenManager().getCurrentScreen() instanceof GameScreen
				&& field(game.getScreenManager().getCurrentScreen(), "flash") != null, 20000, "the game screen");
		screen = (GameScreen) game.getScreenManager().getCurrentScreen();
		level = field(screen, "level");
	}

	/** Runs the task on the game's render thread and waits for it; what the task throws is thrown here. */
	public void onRenderThread(Runnable task) {
		CountDownLatch done = new CountDownLatch(1);
		Throwable[] thrown = {null};
		Gdx.app.postRunnable(() -> {
			try {
				task.run();
			} catch (Throwable t) {
				thrown[0] = t;
			} finally {
				done.countDown();
			}
		});
		phone.until(() -> done.getCount() == 0, 5000, "the render thread");
		if (thrown[0] instanceof Error) throw (Error) thrown[0];
		if (thrown[0] != null) throw new AssertionError("thrown on the render thread", thrown[0]);
	}

	/** Idles until the game's state meets the condition, checked between two frames so no frame is half done. */
	public void until(BooleanSupplier condition, long millis, String what) {
		boolean[] held = {false};
		phone.until(() -> {
			onRenderThread(() -> held[0] = condition.getAsBoolean());
			return held[0];
		}, millis, what);
	}

	/** Reads a private field of the game's own objects. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("no field " + name);
	}
}
