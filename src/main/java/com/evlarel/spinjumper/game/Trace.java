/*
 * Groups four particle emitters that share one player and level, and picks which ones spawn from
 * the boost state and the player's perfect factor. update, draw and addOffset pass through every
 * emitter in list order, so later emitters draw over earlier ones. An emitter that is switched off
 * stops spawning but still updates its existing particles, so old trails fade out.
 */
package com.evlarel.spinjumper.game;

import com.evlarel.spinjumper.Game;

import java.util.ArrayList;

public class Trace {

	private boolean active;

	private ArrayList<TraceEmitter> emitters = new ArrayList<TraceEmitter>();

	private final int PARTICLE_COUNT = 100;

	private final float MIN_DELAY = 0.005f;
	private final float MAX_DELAY = 0.01f;

	private final float MAX_RANDOM_OFFSET = 25.0f;
		
	private TraceParticle[] particles = new TraceParticle[PARTICLE_COUNT];
	private int cur_particle_index = 0;
	private float delay;
	
	private Game game;
	private Player player;
	private Level level;

	private TraceEmitter defaultEmitter;
	private TraceEmitter smokeEmitter;
	private TraceEmitter glowEmitter;
	private TraceEmitter fireEmitter;
	
	public Trace(Game game, Level level, Player player) {
		this.game = game;
		this.player = player;
		this.level = level;

		TraceOptions defTraceOptions = new TraceOptions();
		defaultEmitter = new TraceEmitter(game, level, player, defTraceOptions);
		
		TraceOptions smokeTraceOptions = new TraceOptions();
		smokeTraceOptions.spriteName = "smoke";
		smokeTraceOptions.startAlpha = 0.15f;
		smokeTraceOptions.startScale = 0.5f;
		smokeTraceOptions.finalScale = 2.0f;
		smokeTraceOptions.decay = 0.2f;
		smokeTraceOptions.fadeInTime = 0.05f;
		smokeEmitter = new TraceEmitter(game, level, player, smokeTraceOptions);
		
		// Glow spawns less often than the default, every 0.02 to 0.025 seconds, and shrinks from
		// 0.3 to 0.1 as it fades.
		TraceOptions glowTraceOptions = new TraceOptions();
		glowTraceOptions.spriteName = "glow";
		glowTraceOptions.spriteMaskName = "glowMask";
		glowTraceOptions.additiveBlending = true;
		glowTraceOptions.startAlpha = 0.8f;
		glowTraceOptions.startScale = 0.3f;
		glowTraceOptions.minDelay = 0.02f;
		glowTraceOptions.maxDelay = 0.025f;
		glowTraceOptions.finalScale = 0.1f;
		glowTraceOptions.decay = 0.7f;
		glowTraceOptions.fadeInTime = 0.05f;
		glowEmitter = new TraceEmitter(game, level, player, glowTraceOptions);
		
		// Fire uses the same glow sprites as glow but keeps the default spawn delay and starts at
		// full scale.
		TraceOptions fireTraceOptions = new TraceOptions();
		fireTraceOptions.spriteName = "glow";
		fireTraceOptions.spriteMaskName = "glowMask";
		fireTraceOptions.additiveBlending = true;
		fireTraceOptions.startAlpha = 0.8f;
		fireTraceOptions.startScale = 1.0f;
		fireTraceOptions.finalScale = 0.1f;
		fireTraceOptions.decay = 0.7f;
		fireTraceOptions.fadeInTime = 0.05f;
		fireEmitter = new TraceEmitter(game, level, player, fireTraceOptions);
		
		emitters.add(defaultEmitter);
		emitters.add(smokeEmitter);
		emitters.add(glowEmitter);
		emitters.add(fireEmitter);
	}

	public void setColor(ColorScheme colorScheme) {
		// Only the default emitter takes the color scheme; the other styles keep their sprites'
		// own colors.
		defaultEmitter.setColor(colorScheme);
	}

	public void update(float deltaTime) {

		for (int i = 0; i < emitters.size(); ++i) {
			emitters.get(i).update(deltaTime);
		}
	}

	public void draw() {
		
		for (int i = 0; i < emitters.size(); ++i) {
			emitters.get(i).draw();
		}
	}

	public void addOffset(float x, float y) {
		for (int i = 0; i < emitters.size(); ++i) {
			emitters.get(i).addOffset(x, y);
		}
	}

	public void setActive(boolean active) {
		this.active = active;
		
		// Every emitter is switched off first, so a call with a new state never leaves a previous
		// style running.
		defaultEmitter.setActive(false);
		smokeEmitter.setActive(false);
		glowEmitter.setActive(false);
		fireEmitter.setActive(false);
		
		if (active == true) {
			
			// Boost takes priority over the perfect factor. Otherwise a factor of 1 or less gives
			// the default trail, 2 gives smoke, 3 gives smoke and glow, and 4 or more gives smoke
			// and fire.
			if (level.getPlayController().isBoostActive() == true) {
				smokeEmitter.setActive(true);
				fireEmitter.setActive(true);
			} else if (player.getPerfectFactor() <= 1) {
				defaultEmitter.setActive(true);	
			}else {
				if (player.getPerfectFactor() >=  2) {
					smokeEmitter.setActive(true);
				}
				
				if (player.getPerfectFactor() == 3) {
					glowEmitter.setActive(true);
				}
				
				if (player.getPerfectFactor() >= 4) {
					fireEmitter.setActive(true);
				}
			}
		}
					
	}
}
