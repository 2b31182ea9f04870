/*
 * Wraps a Sound and plays, loops or stops one instance of it, with optional fades, a random pitch
 * and a clamped target volume. Fades are tweens on the wrapper's own TweenManager. They advance
 * only while the SoundManager lists the wrapper in soundsToFade, and the callbacks remove it there
 * when a fade completes. Each play or loop stores the new instance's handle, so later volume,
 * pitch and stop calls act only on the latest instance.
 */
package com.evlarel.spinjumper.audio;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.Random;

public class SoundWrapper {
    public static final String TAG = SoundWrapper.class.getName();

	private SoundManager soundManager;
    private float mVolume = 1f;
    private Sound mSound = null;
    private float mFadeInDuration = 0f;
    private float mFadeOutDuration = 0f;
    /**
     * Id of the latest instance started by play or loop.
     */
    private long handle = Long.MIN_VALUE;
    private float minPitch = 1f, maxPitch = 1f, pitch = 1f;
    private Random random = new Random();
    private float targetVolume = 1f;
	private boolean looping = false;
    /**
     * At the end of a fade-out this stops the instance, clears looping and stops further fade
     * updates.
     */
    private TweenCallback stopCallback = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if ((type & TweenCallback.COMPLETE) != 0) {
				mSound.stop(handle);
				looping = false;
				soundManager.removeSoundToFade(SoundWrapper.this);
			}
		}
	};
    /**
     * At the end of a fade-in this only ends the fade updates; the sound keeps playing.
     */
    private TweenCallback playCallback = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if ((type & TweenCallback.COMPLETE) != 0) {
				soundManager.removeSoundToFade(SoundWrapper.this);
			}
		}
	};
	private TweenManager mTweenManager = new TweenManager();

	public SoundWrapper(Sound sound)
	{
		mSound = sound;
	}

	public void setSound(Sound sound) {
		mSound = sound;
	}

	public Sound getSound() {
		return mSound;
	}

	public void update(){
		mTweenManager.update(Gdx.graphics.getRawDeltaTime());
	}
	
	public void setVolume(float volume){
		mVolume = volume;
		if (mSound != null)
			try{
				mSound.setVolume(handle, volume);
			}catch(Exception ex){
			}
	}

	public void setTargetVolume(float volume){
		// Clamped to 0..1. For example, 1.4 becomes 1 and -0.2 becomes 0.
		targetVolume = Math.max(0, Math.min(1, volume));
	}

	public void setRandomPitch(float min, float max) {
		minPitch = min;
		maxPitch = max;
	}

	public float getVolume() {
		return mVolume;
	}

	public void stopImmediately()
	{
		mSound.stop(handle);
		looping = false;
	}

	public void stop(SoundManager sm) {
		soundManager = sm;
		if (mSound != null)
			try{
				if(mFadeOutDuration > 0){
					// Kills any running tween first, so a fade-in in progress cannot keep raising
					// the volume during the fade-out.
					mTweenManager.killTarget(this);
					Tween.to(this, SoundTweenAccessor.VOLUME, mFadeOutDuration).target(0).setCallback(stopCallback).start(mTweenManager);
					sm.addSoundToFade(this);
				}else{
					mTweenManager.killTarget(this);
					mSound.stop(handle);
					looping = false;
				}
			}catch(Exception ex){
			}
	}

    public void play(SoundManager sm) {
		soundManager = sm;
		if(mSound != null)
			try{
				if(mFadeInDuration > 0){
					// These volume calls reach the previous handle. The new instance gets its
					// volume at the end of this method.
					setVolume(0);
					mTweenManager.killTarget(this);
					Tween.to(this, SoundTweenAccessor.VOLUME, mFadeInDuration).target(targetVolume).setCallback(playCallback).start(mTweenManager);
					sm.addSoundToFade(this);
				}else{
					mTweenManager.killTarget(this);
					setVolume(targetVolume);
				}
		    	setPitch();
	        	// The handle is replaced before pitch and volume are applied, so they reach the
	        	// new instance.
	        	handle = mSound.play();
				if (pitch != 1)
					mSound.setPitch(handle, pitch);
	    		// Applies mVolume to the new instance: 0 when fading in, so the tween raises it
	    		// from silence, or targetVolume otherwise.
	    		mSound.setVolume(handle, getVolume());
			}catch(Exception ex){
			}
    }

    public void loop(SoundManager sm) {
		soundManager = sm;
		if(mSound != null)
			try{
				if (mFadeInDuration > 0) {
					setVolume(0);
					mTweenManager.killTarget(this);
					Tween.to(this, SoundTweenAccessor.VOLUME, mFadeInDuration).target(targetVolume).setCallback(playCallback).start(mTweenManager);
					sm.addSoundToFade(this);
				} else {
					mTweenManager.killTarget(this);
					setVolume(targetVolume);
				}
				setPitch();
				// A second loop call while already looping starts no new instance; it only
				// restarts the fade and reapplies pitch and volume to the existing handle. Both
				// stop paths reset looping.
				if (!looping) {
					handle = mSound.loop();
					looping = true;
				}
				if (pitch != 1)
					mSound.setPitch(handle, pitch);
				mSound.setVolume(handle, getVolume());
			}catch(Exception ex){
			}
    }

	private void setPitch() {
		pitch = 1f;
		if (minPitch != 1f || maxPitch != 1f) {
			// Uniform between the bounds. For example, with min 0.9, max 1.1 and nextFloat 0.5,
			// the pitch is 0.9 + 0.5 * 0.2 = 1.0. When both bounds are 1 the pitch stays 1 and no
			// pitch call is made.
			pitch = minPitch + random.nextFloat() * (maxPitch - minPitch);
		}
	}
	
    public void dispose(){
        mSound.dispose();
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
