/*
 * Applies queued play, loop and stop commands for SoundWrappers on a worker thread. Callers append
 * a command and a sound to two parallel lists under the soundsToPlay lock and notify; the worker
 * wakes, runs the whole batch, and clears both lists. Looping sounds are tracked so they can all
 * be stopped, or paused and resumed with the game. Fades run on each wrapper's tweens, advanced by
 * update for the wrappers registered through addSoundToFade. The on/off setting is saved under
 * "soundenabled".
 */
package com.evlarel.spinjumper.audio;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.evlarel.spinjumper.Game;

import java.util.ArrayList;

public class SoundManager extends Thread{
    public static final String TAG = SoundManager.class.getName();

	public enum StandardSounds{
		Click,
		SlideIn,
		SlideOut
	};
	
	private boolean initStandardSounds = false;
	
    private Preferences mPrefs;
    private boolean soundEnabled, stop;
    /**
     * The worker compares these objects by reference; the int codes set in the constructor are not
     * read anywhere in this code.
     */
    private CommandObject START = new CommandObject();
    private CommandObject START_LOOP = new CommandObject();
    private CommandObject STOP = new CommandObject();
    /**
     * Wrappers whose fade tweens update advances each frame.
     */
    private ArrayList<SoundWrapper> soundsToFade = new ArrayList<SoundWrapper>(10);
    private ArrayList<SoundWrapper> activeLoopingSounds = new ArrayList<SoundWrapper>();
    private ArrayList<SoundWrapper> soundsToContinue = new ArrayList<SoundWrapper>();
    /**
     * soundsToPlay and commands are parallel: entry i of one belongs to entry i of the other.
     */
    private ArrayList<SoundWrapper> soundsToPlay = new ArrayList<SoundWrapper>();
    private ArrayList<CommandObject> commands = new ArrayList<CommandObject>();
    private Game game;
	private boolean stoppingAll = false;
    
    
    public SoundManager(Game game) {
        this.game = game;
        initSounds();
        
        START.command = 0;
        START_LOOP.command = 1;
        STOP.command = 2;
    }

	public void update() {
		// Must be called each frame, or fades never finish and faded-out sounds never stop.
		for (int i = 0; i < soundsToFade.size(); i++)
			soundsToFade.get(i).update();
	}

	private void initSounds()
	{
        mPrefs = Gdx.app.getPreferences("SETTINGS");
        soundEnabled = mPrefs.getBoolean("soundenabled", true);

        stop = false;
        Tween.registerAccessor(SoundWrapper.class, new SoundTweenAccessor());
        
        this.start();
	}
	
	public void playSound(SoundWrapper soundWrapper){
		if(soundEnabled ==  true && soundWrapper != null)
			addSoundCommand(soundWrapper, START);
	}

	public void playLoopSound(SoundWrapper soundWrapper){
		if(soundEnabled ==  true && soundWrapper != null){
			addSoundCommand(soundWrapper, START_LOOP);
		}
	}
	
	public void stopSound(SoundWrapper soundWrapper){
		addSoundCommand(soundWrapper, STOP);
	}

	public void stopAll(){
		// Holds the lock the worker runs under, so no batch changes the lists meanwhile. Start
		// commands still pending are dropped, so nothing starts after this call.
		synchronized(soundsToPlay)
		{
			// Walks backwards so removals do not shift indexes still to be visited, and removes
			// the same index from both lists so they stay paired.
			for(int i = commands.size() - 1; i >= 0; i--){
				if(commands.get(i) != STOP){
					commands.remove(i);
					soundsToPlay.remove(i);
				}
			}
			stoppingAll = true;
			for(int i = 0; i < activeLoopingSounds.size(); i++){
				addSoundCommand(activeLoopingSounds.get(i), STOP);
			}
			// Cleared here directly, so the list is empty as soon as this returns; the queued stops
			// find nothing left to remove.
			activeLoopingSounds.clear();
			stoppingAll = false;
		}
	}

	private void addSoundCommand(SoundWrapper soundWrapper, CommandObject command) {
		synchronized(soundsToPlay)
		{
			commands.add(command);
			soundsToPlay.add(soundWrapper);
			// Wakes the worker waiting in run().
			soundsToPlay.notify();
		}
	}

	public void enableSound(boolean enableSound)
	{
		mPrefs.putBoolean("soundenabled", enableSound);
		mPrefs.flush();
		soundEnabled = enableSound;
	}

	public boolean isSoundEnabled(){
		return soundEnabled;
	}

	@Override
	public void run() {
		try {
			synchronized(soundsToPlay) {
				while (!stop) {
					// wait releases the lock so callers can add commands. Once woken, the worker
					// holds the lock for the whole batch, so callers block until it waits again.
					soundsToPlay.wait();
					for (int i = 0; i < soundsToPlay.size(); i++) {
						SoundWrapper soundWrapper = soundsToPlay.get(i);
						CommandObject command = commands.get(i);
						if(command == START && !stoppingAll)
							soundWrapper.play(this);
						else if(command == START_LOOP  && !stoppingAll){
							soundWrapper.loop(this);
							// Recorded so that stopAll and pausedGame can reach the sound later.
							activeLoopingSounds.add(soundWrapper);
						}else if(command == STOP) {
							soundWrapper.stop(this);
							if(!stoppingAll)
								activeLoopingSounds.remove(soundWrapper);
						}
					}
					// Both lists are cleared together, so the next batch starts paired from index
					// 0.
					soundsToPlay.clear();
					commands.clear();
				}
			}
		} catch (InterruptedException e) {
		}
	}

	public void addSoundToFade(SoundWrapper wrapper) {
		// Skips duplicates, so a wrapper's tweens advance only once per frame.
		if(!soundsToFade.contains(wrapper))
			soundsToFade.add(wrapper);
	}

	public void removeSoundToFade(SoundWrapper wrapper) {
		soundsToFade.remove(wrapper);
	}


	private class CommandObject{
		public int command;
	}


	public void release() {
		// The interrupt wakes the worker from wait(), which ends the thread.
		stop = true;
		interrupt();
	}

    public void pausedGame() {
		// Runs on the caller's thread and stops looping sounds without a fade, remembering them
		// for resumedGame.
		soundsToContinue.clear();
		for(int i = 0; i < activeLoopingSounds.size(); i++){
			soundsToContinue.add(activeLoopingSounds.get(i));
			activeLoopingSounds.get(i).stopImmediately();
		}
		activeLoopingSounds.clear();
    }

	public void resumedGame() {
		for(int i = 0; i < soundsToContinue.size(); i++){
			// Goes through playLoopSound, so these sounds are dropped if sound was switched off
			// while paused.
			playLoopSound(soundsToContinue.get(i));
		}
		soundsToContinue.clear();
	}
}
