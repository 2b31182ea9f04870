/*
 * Holds a Music with its own copy of the volume and fade durations, 0.5 s in and 1 s out by
 * default. Volume, play and stop pass to the Music only when one is set, and any exception the
 * Music throws is swallowed.
 */
package com.evlarel.spinjumper.audio;

import com.badlogic.gdx.audio.Music;

public class MusicWrapper{
	/**
	 * Kept even without a Music, so tweens read back the last value set.
	 */
	private float mVolume = 1f;
	private Music mMusic = null;
	private float mFadeInDuration = 0.5f;
	private float mFadeOutDuration = 1;

	public void setMusic(Music music) {
		mMusic = music;
	}

	public Music getMusic() {
		return mMusic;
	}

	public void setVolume(float volume) {
		mVolume = volume;
		if (mMusic != null)
			try{
				mMusic.setVolume(volume);
			}catch(Exception ex){
			}
	}

	public float getVolume() {
		return mVolume;
	}

	public void stop() {
		if (mMusic != null)
			try{
				mMusic.stop();
			}catch(Exception ex){
			}
	}

	public void play() {
		if (mMusic != null)
			try{
				mMusic.play();
			}catch(Exception ex){
			}
	}

	public void dispose() {
		// Unlike the other calls this has no null check, so it needs a Music to have been set.
		mMusic.dispose();
	}

	public float getFadeInDuration() {
		return mFadeInDuration;
	}

	public void setFadeInDuration(float fadeInDuration) {
		mFadeInDuration = fadeInDuration;
	}

	public float getFadeOutDuration() {
		return mFadeOutDuration;
	}

	public void setFadeOutDuration(float fadeOutDuration) {
		mFadeOutDuration = fadeOutDuration;
	}
}
