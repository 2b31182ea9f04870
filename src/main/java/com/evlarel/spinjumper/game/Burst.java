/*
 * Animates a set of atlas sprites that fly apart from a point and fall. explode places every
 * sprite at the origin and aims it along the force. update then moves the sprites while their
 * speed decays and a downward drift grows, and clears the exploding flag once no sprite is above y
 * = 0. draw draws only while that flag is set.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evlarel.spinjumper.Game;

import java.util.ArrayList;

public class Burst {

	private ArrayList<Vector2> explodingDirections = new ArrayList<Vector2>();
	private float explodingDrop;
	
	private Game game;
	
	private boolean exploding = false;
	
	private boolean drawPlayer = true;
	
	private float EXPLOSION_SPEED = 2000.0f;
	private float EXPLOSION_DROP_SPEED = 5000.0f;
	private float EXPLOSION_VARIATION = 1.0f;
	
	private float explosionSpeed = EXPLOSION_SPEED;
	private float explosionSlowdown = 1.5f;
	
	/// Sprites flying apart during the explosion
	private Array<Sprite> explodingSprites ;
	
	public Burst(Game game, Level level, String prefix, int wings) {
		super();
		
		this.game = game;
		
		

		// Sprites for the prefix are created wings + 1 times: a prefix matching 3 regions with
		// wings 2 gives 9 sprites.
		explodingSprites = level.getTextureAtlas().createSprites(prefix);
		
		for (int i = 0; i < wings; i++) {
			explodingSprites.addAll(level.getTextureAtlas().createSprites(prefix));
		}
		
		for (int i = 0; i < explodingSprites.size; i++) {
			explodingDirections.add(new Vector2());
		}
		
	}
	
	/**
	 * Sets both the base speed for later explosions and the current speed.
	 */
	public void setSpeed(float speed) {
		this.EXPLOSION_SPEED = speed;
		this.explosionSpeed = speed;
	}
	
	public void setDropSpeed(float speed) {
		this.EXPLOSION_DROP_SPEED = speed;
	}
	
	public void setVariation(float variation)
	{
		this.EXPLOSION_VARIATION = variation;
	}
	
	public void update(float deltaTime) {
		// Move the sprites during the explosion
		if(exploding)
		{
			exploding = false;
			
			for(int i = 0; i < explodingSprites.size; i++)
			{
				Sprite sprite = explodingSprites.get(i);
				Vector2 direction = explodingDirections.get(i);
				
				// Vertical velocity is direction.y times speed minus the accumulated drop, which
				// grows by EXPLOSION_DROP_SPEED per second like gravity.
				sprite.setPosition(sprite.getX() + direction.x * explosionSpeed * deltaTime, sprite.getY() + (direction.y * explosionSpeed - explodingDrop) * deltaTime);
				
				if(sprite.getY() > 0)
					exploding = true;
				
			}
			
			// Speed loses 1.5 times itself per second: at 60 frames per second it is multiplied by
			// 0.975 each frame; the max keeps it from going negative on long frames.
			explosionSpeed = Math.max(0, (explosionSpeed - explosionSlowdown * explosionSpeed * deltaTime));
			explodingDrop += EXPLOSION_DROP_SPEED * deltaTime;
		}
	}
	
	public void draw() {
		
		if(exploding) {
			for(int i = 0; i < explodingSprites.size; i++) {
				explodingSprites.get(i).draw(game.getSpriteBatch());
			}
		}
	}
	
	public boolean isExploding() {
		return exploding;
	}
	
	/**
	 * Each direction is the normalized force plus per-axis jitter uniform in [-variation/2,
	 * variation/2), so directions are not unit length and a zero force leaves only the jitter.
	 */
	public void explode(Vector2 playerOrigin, float forceX, float forceY) {
		exploding = true;
		drawPlayer = false;
		explosionSpeed = EXPLOSION_SPEED;
		explodingDrop = 0.0f;
		
		// Setup the exploding sprites
		for(int i = 0; i < explodingSprites.size; i++) {
			// Direction to fly
			explodingDirections.get(i).set(forceX, forceY).nor();
			
			// Apply variation
			float vX = (game.getRandom().nextFloat() - 0.5f) * EXPLOSION_VARIATION;
			float vY = (game.getRandom().nextFloat() - 0.5f) * EXPLOSION_VARIATION;
			explodingDirections.get(i).add(vX, vY);
			
			// Move to player position / origin
			explodingSprites.get(i).setPosition(playerOrigin.x, playerOrigin.y);
		}
		
	}
	
	public void setTintColor(Color color) {
		for (int i = 0; i < explodingSprites.size; i++) {
			explodingSprites.get(i).setColor(color);
		}
	}
	
	public void addOffset(float x, float y) {
		for(int i = 0; i < explodingSprites.size; i++) {
			explodingSprites.get(i).setPosition(explodingSprites.get(i).getX() + x, explodingSprites.get(i).getY() + y);
		}
	}
}
