/*
 * Runs a fireworks show from a fixed pool of 15 particle bursts. While started, update counts down
 * a random delay and then launches one idle burst with a random color and a sound. Every burst is
 * updated and drawn whether or not the show is started, so stop only prevents new launches and
 * running bursts finish.
 */
package com.evlarel.spinjumper.widgets.gameover;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.audio.SoundWrapper;
import com.evlarel.spinjumper.game.Burst;
import com.evlarel.spinjumper.game.ColorScheme;
import com.evlarel.spinjumper.game.Level;

import java.util.ArrayList;

public class Fireworks {

	private ArrayList<Burst> bursts = new ArrayList<Burst>();
	private Game game;
	private final float MAX_BURST_DELAY = 0.3f;
	/**
	 * If every burst is still exploding when the timer runs out, burstTime stays at or below zero
	 * and the launch is retried on the next frame.
	 */
	private final float BURST_COUNT = 15;
	private float burstTime = 0.0f;
	private Vector2 burstStartPos = new Vector2();
	private SoundWrapper sound;
	private Color[] burstColors = new Color[3];
	private boolean started = false;
	
	public Fireworks(Game game, Level level) {
		
		this.game = game;
		
		for(int i = 0; i < BURST_COUNT; ++i) {
			
			Burst burst = new Burst(game, level, "jumpExplosion", 3);
			bursts.add(burst);
			
			burst.setSpeed(700.0f);
			burst.setDropSpeed(1000.0f);
			burst.setVariation(2.0f);
		}
		
		// Default colors, used until setColors replaces them.
		burstColors[0] = new Color(0xF9008FFF);
		burstColors[1] = new Color(0x02E3F8FF);
		burstColors[2] = new Color(0xFFDE00FF);
		
		sound = new SoundWrapper(game.getAssetManager().get("sound/firework.wav", Sound.class));
	}
	
	/**
	 * These three colors form the set one is drawn from at random for each launch.
	 */
	public void setColors(ColorScheme scheme) {
		
		burstColors[0] = scheme.getFirework0();
		burstColors[1] = scheme.getFirework1();
		burstColors[2] = scheme.getFirework2();
	}

	public void update(float delta) {
		
		if(started) {
			
			burstTime -= delta;
			
			if(burstTime <= 0) {
				
				// launch the first idle burst at a random spot in the top quarter of the screen
				for(int i = 0; i < bursts.size(); ++i) {
					
					Burst burst = bursts.get(i);
					if(!burst.isExploding()) {
						
						float x = game.getRandom().nextInt((int) Configuration.GAME_WIDTH);	
						// With a GAME_HEIGHT of 1920, for example, y falls between 1440 and 1919.
						float y = game.getRandom().nextInt((int) (Configuration.GAME_HEIGHT * 0.25f)) + (Configuration.GAME_HEIGHT * 0.75f);
						
						burstStartPos.set(x, y);
						burst.setTintColor(burstColors[game.getRandom().nextInt(burstColors.length)]);
						burst.explode(burstStartPos, 0.0f, 1);	
												
						game.getSoundManager().playSound(sound);
												
						// The next launch comes between 0 and just under 0.3 seconds later.
						burstTime = game.getRandom().nextFloat() * MAX_BURST_DELAY;
						break;
					}
				}
			}
		}
		
		for(int i = 0; i < bursts.size(); ++i)
			bursts.get(i).update(delta);
	}

	public void draw() {
		
		// The batch is begun and ended here only if the caller has not already begun it, so draw
		// works both inside and outside an open batch.
		boolean drawing = game.getSpriteBatch().isDrawing();
		if(!drawing)
			game.getSpriteBatch().begin();
		
		for(int i = 0; i < bursts.size(); ++i)
			bursts.get(i).draw();
		
		if(!drawing)
			game.getSpriteBatch().end();
	}
	
	public void start() {
		
		started = true;
	}
	
	public void stop() {
		
		started = false;
	}

}
