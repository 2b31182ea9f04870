/*
 * Emits one trail style from a fixed ring of 100 reusable particles placed around the player's
 * center. While active, update recycles the next slot each time a random delay runs out. Every
 * frame it ages all particles, whether the emitter is active or not. When the options name a mask
 * sprite, a parallel ring of mask particles is kept in step, slot for slot. draw renders that ring
 * before switching to additive blending for the main sprites.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.graphics.GL20;
import com.evlarel.spinjumper.Game;

public class TraceEmitter {

	private boolean active;
	private float delay;
	
	private final int PARTICLE_COUNT = 100;
	private final float MAX_RANDOM_OFFSET = 25.0f;
		
	private TraceParticle[] particles = new TraceParticle[PARTICLE_COUNT];
	private int cur_particle_index = 0;

	private TraceParticle[] particlesMask;
	
	private Game game;
	private Player player;

	private TraceOptions traceOptions;

	public TraceEmitter(Game game, Level level, Player player, TraceOptions traceOptions) {
		this.game = game;
		this.player = player;
		this.traceOptions = traceOptions;

		for (int i = 0; i < PARTICLE_COUNT; ++i) {
			particles[i] = new TraceParticle(game, level, traceOptions.spriteName, traceOptions);
		}
		
		if (traceOptions.spriteMaskName != null) {
			particlesMask = new TraceParticle[PARTICLE_COUNT];
			
			for (int i = 0; i < PARTICLE_COUNT; ++i) {
				particlesMask[i] = new TraceParticle(game, level, traceOptions.spriteMaskName, traceOptions);
			}
		}
		
	}

	public void setColor(ColorScheme colorScheme) {
		for (int i = 0; i < PARTICLE_COUNT; ++i) {
			particles[i].setColor(colorScheme);
		}
	}

	public void update(float deltaTime) {

		if (active == true) {
			delay -= deltaTime;
			// At most one particle spawns per call, however large deltaTime is. Because delay
			// starts at zero, the first active frame spawns at once.
			if (delay <= 0) {
				cur_particle_index++;
				if (cur_particle_index >= PARTICLE_COUNT) {
					cur_particle_index = 0;
				}

				// Each axis offset runs from -25 to +25: nextX 0 puts the particle 25 left of
				// center, and 0.5 puts it on center. The mask particle uses the same pair, so both
				// layers overlap.
				float nextX = game.getRandom().nextFloat();
				float nextY = game.getRandom().nextFloat();
				
				particles[cur_particle_index].create(
						player.getCenterPosition().x - MAX_RANDOM_OFFSET + (nextX * MAX_RANDOM_OFFSET * 2.0f),
						player.getCenterPosition().y - MAX_RANDOM_OFFSET + (nextY * MAX_RANDOM_OFFSET * 2.0f));
				
				if (traceOptions.spriteMaskName != null) {
					
					particlesMask[cur_particle_index].create(
							player.getCenterPosition().x - MAX_RANDOM_OFFSET + (nextX * MAX_RANDOM_OFFSET * 2.0f),
							player.getCenterPosition().y - MAX_RANDOM_OFFSET + (nextY * MAX_RANDOM_OFFSET * 2.0f));
				}

				delay = traceOptions.minDelay + (game.getRandom().nextFloat() * (traceOptions.maxDelay - traceOptions.minDelay));
			}
		}

		for (int i = 0; i < PARTICLE_COUNT; ++i) {
			particles[i].update(deltaTime);
			
			if (traceOptions.spriteMaskName != null) {
				particlesMask[i].update(deltaTime);
			}
		}
	}

	public void draw() {
					
		int oldSrcFunction = 0;
		int oldDstFunction = 0;
		
		if (traceOptions.additiveBlending == true) {
			
			if (traceOptions.spriteMaskName != null) {
				for (int i = 0; i < PARTICLE_COUNT; ++i) {
					particlesMask[i].draw();
				}
			}
						
			oldSrcFunction = game.getSpriteBatch().getBlendSrcFunc();
			oldDstFunction = game.getSpriteBatch().getBlendDstFunc();
						
			// The previous blend functions are saved so the sprite batch gets them back after the
			// additive pass. Mask particles are drawn only on this additive path.
			game.getSpriteBatch().setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		
		for (int i = 0; i < PARTICLE_COUNT; ++i) {
			particles[i].draw();
		}

		if (traceOptions.additiveBlending == true) {
			game.getSpriteBatch().setBlendFunction(oldSrcFunction, oldDstFunction);
		}
	}

	public void addOffset(float x, float y) {
		for (int i = 0; i < PARTICLE_COUNT; ++i) {
			particles[i].addOffset(x, y);
			
			if (traceOptions.spriteMaskName != null) {
				particlesMask[i].addOffset(x, y);
			}
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
