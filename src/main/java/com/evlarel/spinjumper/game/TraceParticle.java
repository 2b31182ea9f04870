/*
 * Animates one reusable trail sprite. create centers it on a point and restarts its life. update
 * fades it in over fadeInTime, then lowers alpha by decay per second while scaling it toward
 * finalScale as alpha falls. draw renders it only while alpha is above zero.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.evlarel.spinjumper.Game;

public class TraceParticle {
	
	private Sprite spriteBoost;

	private float alpha = 0.0f;

	private boolean isBoostParticle = false;

	private ColorScheme colorScheme = null;

	private float fadeInPhaseTime = 0.0f;
	
	private Game game;
	private Level level;
	private Sprite sprite;
	private TraceOptions traceOptions;
	
	public TraceParticle(Game game, Level level, String spriteName, TraceOptions traceOptions) {
		this.game = game;
		this.level = level;
		this.traceOptions = traceOptions;
		this.sprite = level.getTextureAtlas().createSprite(spriteName);
	}

	public void setColor(ColorScheme colorScheme) {
		this.colorScheme = colorScheme;
	}
	
	public void update (float deltaTime) {

		if (fadeInPhaseTime > 0.0f) {
			
			fadeInPhaseTime -= deltaTime;
			
			if (fadeInPhaseTime < 0.0f) {
				fadeInPhaseTime = 0.0f;
			}
			
			// This is a linear fade-in: with startAlpha 0.15 and fadeInTime 0.05, 0.025 seconds
			// remaining gives 0.15 - 0.15 * 0.5 = 0.075.
			alpha = traceOptions.startAlpha - (traceOptions.startAlpha * (fadeInPhaseTime / traceOptions.fadeInTime));		
			
		} else {
			
			if (alpha > 0.0f) {
				alpha -= traceOptions.decay * deltaTime;
			}
		}
		
		if (alpha > 0.0f) {
			
			sprite.setAlpha(alpha);
			
			if (fadeInPhaseTime > 0.0f) {
				sprite.setScale(traceOptions.startScale);
			} else {
				// Scale follows how much alpha has been lost. For smoke at alpha 0.075, the scale
				// is 0.5 + 0.5 * 1.5 = 1.25.
				sprite.setScale(traceOptions.startScale + (1.0f - (alpha / traceOptions.startAlpha)) * (traceOptions.finalScale - traceOptions.startScale));
			}
		}
	}
	
	public void draw() {
		if (alpha > 0.0f) {				
			sprite.draw(game.getSpriteBatch());
		}
	}
	
	public void create(float x, float y) {
		alpha = traceOptions.startAlpha;
		
		if (traceOptions.fadeInTime > 0.0f) {
			alpha = 0.0f;
		} 
		
		fadeInPhaseTime = traceOptions.fadeInTime;
		
		isBoostParticle = false;
		
		// The color scheme is applied here, so setColor only affects particles created after it.
		if (colorScheme != null) {
			sprite.setColor(colorScheme.getPlayer());
		}
		
		sprite.setPosition(x - (sprite.getWidth() * 0.5f), y - (sprite.getHeight() * 0.5f));		
	}

	public void addOffset(float x, float y) {
		sprite.setPosition(sprite.getX() + x, sprite.getY() + y);
	}
}
