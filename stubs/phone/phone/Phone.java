// Device stand-in: a phone for the app under Robolectric (which plays Android). It starts the manifest's
// launcher activity, follows the activities the app starts and finishes, gives an AndroidApplication the
// screen a phone would (a surface and a frame every 16 ms: libGDX's GL thread), and hands on touches, keys,
// clicks and dialog answers on the main thread. The GPU part is GpuShadow and the EGL classes; nothing is drawn.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

public class Phone {
	public static final int WIDTH = 1080, HEIGHT = 1920;

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	private final Map<Activity, Screen> screens = new java.util.HashMap<>();
	/** Intents the app sent outside itself (a store page, say). */
	public final List<Intent> outside = new ArrayList<>();

	/** Starts the launcher activity of the manifest, as the home screen would. */
	public Activity start() {
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return current();
	}

	public Activity current() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	/** Lets the given time pass: frames run on the screen threads while the main looper is idled. */
	public void idle(long millis) {
		long end = SystemClock.uptimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			follow();
			for (Screen s : screens.values()) s.check();
			sleep(16);
		} while (SystemClock.uptimeMillis() < end);
	}

	/** Idles until the condition holds, failing after the given time. */
	public void until(java.util.function.BooleanSupplier condition, long millis, String what) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			idle(16);
		}
	}

	private void follow() {
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			if (c.get().isFinishing()) {
				activities.remove(c);
				close(c);
			}
		}
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				System.out.println("phone: opens " + next.getAction() + " " + next.getData());
				outside.add(next);
			} else {
				open(next);
			}
		}
	}

	private void open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			System.out.println("phone: starts " + type.getSimpleName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
			activities.add(c);
			if (c.get() instanceof AndroidApplication) {
				Screen screen = new Screen((AndroidApplication) c.get());
				screens.put(c.get(), screen);
				screen.start();
			}
			c.windowFocusChanged(true);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void close(ActivityController<? extends Activity> c) {
		System.out.println("phone: closes " + c.get().getClass().getSimpleName());
		c.get().finish();
		c.pause().stop().destroy();
		Screen screen = screens.remove(c.get());
		if (screen != null) screen.finish();
	}

	/** A finger on the screen at (x, y), in screen pixels, lifted after 50 ms. */
	public void tap(float x, float y) {
		View view = gameView();
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(50);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle(16);
	}

	/** The back key: the game's view hears it first; unless it takes it, the activity does. */
	public void back() {
		Activity activity = current();
		boolean taken = false;
		if (activity instanceof AndroidApplication) {
			View view = gameView();
			taken = view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			taken |= view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		if (!taken) activity.onBackPressed();
		idle(16);
	}

	/** The home button: the activity loses focus and goes to the background. */
	public void pause() {
		controller().windowFocusChanged(false).pause().stop();
		idle(16);
	}

	/** Back from the background. */
	public void resume() {
		controller().restart().start().resume().windowFocusChanged(true);
		idle(16);
	}

	/** performClick on the view with that id name in the current activity. */
	public void click(String idName) {
		Activity activity = current();
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		activity.findViewById(id).performClick();
		idle(16);
	}

	/** Presses a button of the dialog on screen. */
	public void dialog(boolean positive) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) throw new IllegalStateException("no dialog on screen");
		dialog.getButton(positive ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(16);
	}

	/** Closes every activity still open, as the system would on leaving. */
	public void shutDown() {
		for (int i = activities.size() - 1; i >= 0; i--) close(activities.remove(i));
	}

	/** The app's shared preferences, file by file, as adb would show them. */
	public Map<String, Map<String, ?>> preferences() {
		Map<String, Map<String, ?>> all = new TreeMap<>();
		String[] files = new File(app.getApplicationInfo().dataDir, "shared_prefs").list();
		if (files == null) return all;
		for (String file : files) {
			String name = file.replaceAll("\\.xml$", "");
			SharedPreferences prefs = app.getSharedPreferences(name, 0);
			all.put(name, new TreeMap<>(prefs.getAll()));
		}
		return all;
	}

	private ActivityController<? extends Activity> controller() {
		return activities.get(activities.size() - 1);
	}

	private View gameView() {
		return ((AndroidGraphics) ((AndroidApplication) current()).getGraphics()).getView();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The phone's screen for one AndroidApplication: libGDX's GL thread, a frame about every 16 ms. */
	static class Screen extends Thread {
		private final AndroidGraphics graphics;
		private volatile boolean running = true;
		private volatile Throwable failure;

		Screen(AndroidApplication activity) {
			super("phone screen");
			setDaemon(true);
			graphics = (AndroidGraphics) activity.getGraphics();
		}

		@Override
		public void run() {
			GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
					(proxy, method, args) -> method.getName().equals("glGetString") ? GpuShadow.VERSION
							: method.getReturnType() == boolean.class ? false
							: method.getReturnType() == int.class ? 0 : null);
			try {
				graphics.onSurfaceCreated(gl, null);
				graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
				while (running) {
					graphics.onDrawFrame(gl);
					Phone.sleep(16);
				}
			} catch (Throwable t) {
				failure = t;
				t.printStackTrace();
			}
		}

		void check() {
			if (failure != null) throw new AssertionError("the game failed on its render thread", failure);
		}

		void finish() {
			running = false;
			try {
				join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
