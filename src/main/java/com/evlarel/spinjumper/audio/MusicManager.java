/*
 * Plays one music track at a time on a worker thread, cross-fading between tracks with tweens.
 * Callers queue a command code and a track, and the worker takes each track with its command and
 * either fades out the current track and starts the new one, or stops it. Fades only advance when
 * update is called each frame, and the tween methods are synchronized because the worker starts
 * fades while the render thread runs them. The on/off setting is read from and saved to the
 * "SETTINGS" preferences under "musicenabled".
 */
package com.evlarel.spinjumper.audio;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MusicManager extends Thread {
	public static final String TAG = MusicManager.class.getName();
	public static final int START = 0;
	public static final int START_LOOP = 1;
	public static final int STOP = 2;
	
	private Preferences mPrefs;
	/**
	 * Paired with mCommands in order. Each producer adds the command before the track, so when
	 * take returns a track, its command is already waiting in mCommands.
	 */
	private BlockingQueue<MusicWrapper> mMusicToPlay = new LinkedBlockingQueue<MusicWrapper>();
	private Queue<Integer> mCommands = new ConcurrentLinkedQueue<Integer>();
	private MusicWrapper mCurrentMusic;
	/**
	 * The track currently being faded in. playLoopMusic checks it so the same track is not queued
	 * again during a fade.
	 */
	private MusicWrapper mNextMusic;
	private boolean musicEnabled, stop;
	private TweenManager mTweenManager;

	public MusicManager() {
		init();
	}

	public void init()
	{
		mTweenManager = new TweenManager();
		Tween.registerAccessor(MusicWrapper.class, new MusicTweenAccessor());

		mPrefs = Gdx.app.getPreferences("SETTINGS");
		musicEnabled = mPrefs.getBoolean("musicenabled", true);
		
		stop = false;
		
		this.start();
	}
	
	public void playLoopMusic(MusicWrapper music) {
		if(musicEnabled && music != null){
			if(mCurrentMusic != null && mCurrentMusic.getMusic().isPlaying() && music.getMusic() == mCurrentMusic.getMusic())
				return;
			// A track is queued only when it is neither waiting in the queue nor the one being
			// faded in. For example, two calls before the worker runs add a single entry.
			if ((mCurrentMusic == null && !mMusicToPlay.contains(music) && music != mNextMusic) || (!mMusicToPlay.contains(music) && music != mNextMusic)) {
				mCommands.add(START_LOOP);
				mMusicToPlay.add(music);
			}
		}else{
			// When music is off, or the track is null, the track is only recorded as current, so
			// that enableMusic(true) can start it later.
			mCurrentMusic = music;
		}
	}

	public void stopMusic(MusicWrapper music) {
		mCommands.add(STOP);
	        mMusicToPlay.add(music);
	}

	@Override
	public void run() {
		while (!stop) {
			try {
				// Blocks until a track is queued, then polls the command added just before it.
				MusicWrapper music = mMusicToPlay.take();
				switch (mCommands.poll()) {
				case START:
					music.getMusic().setLooping(false);
					fadeOutCurrentAndPlay(music);
					continue;
				case START_LOOP:
					music.getMusic().setLooping(true);
					fadeOutCurrentAndPlay(music);
					continue;
				case STOP:
					music.stop();
					// A stopped track is no longer the next one, so playLoopMusic can queue it again.
					if (music == mNextMusic) mNextMusic = null;
					continue;
				}
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * Fades the current track to zero over its fade-out duration, then starts the new track. With
	 * no current track, the new one starts at once.
	 */
	private synchronized void fadeOutCurrentAndPlay(final MusicWrapper music) {
		mNextMusic = music;
		if (mCurrentMusic != null) {
			mTweenManager.killTarget(mCurrentMusic);
			// ANY enables every callback type. The COMPLETE bit test below picks out the end of
			// the fade.
			Tween.to(mCurrentMusic, MusicTweenAccessor.VOLUME, mCurrentMusic.getFadeOutDuration()).target(0).setCallbackTriggers(TweenCallback.ANY).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if ((type & TweenCallback.COMPLETE) != 0) {
						mCurrentMusic.stop();
						start(music);
					}
				}
			}).start(mTweenManager);
		} else {
			start(music);
		}
	}

	public synchronized void update() {
		// Tweens only advance when this is called each frame. Without it, fades never finish and
		// queued tracks never start. The tween methods are synchronized because the worker thread
		// starts fades while the render thread runs them.
		mTweenManager.update(Gdx.graphics.getRawDeltaTime());
	}

	private synchronized void start(MusicWrapper music) {
		mCurrentMusic = music;
		// Each start begins silent and tweens up to full volume over the fade-in duration, 0.5 s
		// by default. Any earlier tween on the track is killed first, so it cannot keep lowering
		// the volume.
		music.setVolume(0);
		music.play();
		mTweenManager.killTarget(music);
		Tween.to(music, MusicTweenAccessor.VOLUME, music.getFadeInDuration()).target(1).start(mTweenManager);
	}

	public void release()
	{
		mCurrentMusic = null;
		mNextMusic = null;
		// The interrupt wakes the worker from take(), and the loop then sees this flag and ends.
		stop = true;
		interrupt();
	}

	public synchronized void enableMusic(final boolean musicEnabled)
	{
		this.musicEnabled = musicEnabled;

		// Enabling clears both current and next so that the checks in playLoopMusic let the
		// remembered track be queued again.
		if(musicEnabled && mCurrentMusic != null){
			MusicWrapper music = mCurrentMusic;
			mCurrentMusic = null;
			mNextMusic = null;
			playLoopMusic(music);
		}else if(mCurrentMusic != null){
			// Disabling fades the track out and stops it but keeps it as current, so a later
			// enable can replay it.
			mTweenManager.killTarget(mCurrentMusic);
			Tween.to(mCurrentMusic, MusicTweenAccessor.VOLUME, mCurrentMusic.getFadeOutDuration()).target(0).setCallbackTriggers(TweenCallback.ANY).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if ((type & TweenCallback.COMPLETE) != 0) {
						mCurrentMusic.stop();
					}
				}
			}).start(mTweenManager);
		}
		mPrefs.putBoolean("musicenabled", musicEnabled);
		mPrefs.flush();
	}

	public boolean isMusicEnabled() {
		return musicEnabled;
	}

    public void pausedGame() {
		pauseMusic();
    }

	public void resumedGame() {
		resumeMusic();
	}

	/**
	 * The stop goes through the worker queue, and mCurrentMusic is kept so resumeMusic can restart
	 * it.
	 */
	public void pauseMusic() {
		if(mCurrentMusic != null)
			stopMusic(mCurrentMusic);
	}

	public void resumeMusic() {
		// Rereads the saved setting rather than the field. The start happens directly on the
		// caller's thread, with the usual fade-in.
		Preferences prefs = Gdx.app.getPreferences("SETTINGS");
		if (prefs.getBoolean("musicenabled", true) && mCurrentMusic != null)
			start(mCurrentMusic);
	}
}
