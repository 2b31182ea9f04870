/*
 * Plain JUnit tests of the audio classes, with libGDX's static Gdx.files, Gdx.audio, Gdx.app and
 * Gdx.graphics swapped for proxies that stay set after each test. One test reads an AudioPlayer's
 * bins from a .pcm file it writes. The other steps a MusicManager frame by frame. Every Music
 * proxy shares the playing flag, which the polling loop reads.
 */
package com.evlarel.spinjumper.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.evlarel.spinjumper.audio.pcm.AudioPlayer;
import com.evlarel.spinjumper.audio.pcm.PlayerThread;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class AudioTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * volatile so that a write from whatever thread calls the Music is seen by the polling loop on
	 * the test thread.
	 */
	private volatile boolean playing;

	/** A stand-in whose methods answer zero, false or null, unless the handler answers first. */
	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Object answer = handler.invoke(proxy, method, args);
			Class<?> returns = method.getReturnType();
			// A non-null answer, or any reference or void return, passes through, so the handler's
			// null stays null there; for a primitive such as Music.getVolume's float, the default
			// below follows, with 0L for long.
			if (answer != null || !returns.isPrimitive() || returns == void.class) return answer;
			if (returns == boolean.class) return false;
			if (returns == float.class) return 0f;
			if (returns == int.class) return 0;
			return 0L;
		});
	}

	/** A Music that plays from 0.05 s on and counts as playing between play() and stop() or pause(). */
	private Music music() {
		return stub(Music.class, (proxy, method, args) -> {
			switch (method.getName()) {
			case "play": playing = true; return null;
			case "stop": case "pause": playing = false; return null;
			case "isPlaying": return playing;
			// The position never moves, so every bin lookup sees the same moment of the song.
			case "getPosition": return 0.05f;
			default: return null;
			}
		});
	}

	@Test
	public void averagesEveryBinOfTheRange() throws Exception {
		File dir = folder.getRoot();
		// Two sets of PlayerThread.NUM_BINS big-endian floats: the first all zero, the second
		// holding twice the bin index, e.g. 6 in bin 3.
		try (DataOutputStream out = new DataOutputStream(new FileHandle(new File(dir, "song.ogg.pcm")).write(false))) {
			for (int set = 0; set < 2; set++)
				for (int bin = 0; bin < PlayerThread.NUM_BINS; bin++)
					out.writeFloat(set * bin * 2);
		}
		// Every Files method returns a FileHandle for its first argument inside the temporary
		// folder, whatever kind of file it is asked for.
		Gdx.files = stub(Files.class, (proxy, method, args) -> new FileHandle(new File(dir, (String) args[0])));
		Gdx.audio = stub(Audio.class, (proxy, method, args) -> method.getName().equals("newMusic") ? music() : null);

		AudioPlayer player = new AudioPlayer("song.ogg", null);
		// Bin 0 picks the set: 0.05 s into the song is the second one, whose bins 1 and 2 hold 2 and 4.
		player.getBin(0);
		assertEquals(3f, player.getAvgBins(1, 2), 0f);
	}

	@Test
	public void playsAStoppedTrackAgainWhenAskedAgain() throws Exception {
		// getBoolean hands back its default argument, so every boolean setting reads as its
		// default.
		Preferences prefs = stub(Preferences.class, (proxy, method, args) -> method.getName().equals("getBoolean") ? args[1] : null);
		Gdx.app = stub(Application.class, (proxy, method, args) -> method.getName().equals("getPreferences") ? prefs : null);
		Gdx.graphics = stub(Graphics.class, (proxy, method, args) -> method.getName().equals("getRawDeltaTime") ? 0.1f : null);
		MusicManager manager = new MusicManager();
		MusicWrapper track = new MusicWrapper();
		track.setMusic(music());

		manager.playLoopMusic(track);
		assertTrue(playingWithin(manager, true));
		manager.pauseMusic();
		assertTrue(playingWithin(manager, false));
		manager.playLoopMusic(track);
		assertTrue(playingWithin(manager, true));
		manager.release();
	}

	/** Runs frames of the manager for up to 3 seconds, until the track plays or stops as asked. */
	private boolean playingWithin(MusicManager manager, boolean wanted) throws InterruptedException {
		// 150 frames with a 20 ms sleep cap the wait near 3 s; the loop ends early once the flag
		// matches.
		for (int frame = 0; frame < 150 && playing != wanted; frame++) {
			manager.update();
			Thread.sleep(20);
		}
		return playing == wanted;
	}
}
