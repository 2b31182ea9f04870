/*
 * A drifting, rotating, translucent background triangle that respawns whenever it leaves the
 * screen sideways. setupNew picks a random scale, colour, alpha, duration and path, then restarts
 * a move and a rotate action in the inherited actions list. update frees the element once it
 * passes a side, raises its path when it falls below the bottom, and respawns it. scrollOffset,
 * fed by moveBy, is added by setOrigin to every position it is given.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.actions.MoveGameObjectByAction;
import com.evlarel.spinjumper.actions.MoveGameObjectToAction;
import com.evlarel.spinjumper.actions.RotateGameObjectAction;

public class BackgroundElement extends GameObject {

	private final float MIN_DURATION = 10.0f;
	private final float MAX_DURATION = 20.0f;
	private final float MIN_ROTATION = -45.0f;
	private final float MAX_ROTATION = 45.0f;
	private final float MAX_SCALE = 0.5f;
	private final float MIN_SCALE = 0.2f;
	private final float SCROLL_DURATION = 1.0f;
	/**
	 * Extra height above the screen used for spawn and target heights, and the distance of one
	 * scrollDown.
	 */
	private final float SCROLL_DISTANCE = 300.0f;
	
	private Game game;
	private Level level;
	
	private Sprite sprite;
	
	private MoveGameObjectToAction moveToAction; 
	private RotateGameObjectAction rotateAction; 
	private MoveGameObjectByAction scrollAction;
	
	private Vector2 origin = new Vector2();
	
	private boolean free = true;
	
	private Color [] colors = new Color[2];
	
	private Vector2 scrollOffset = new Vector2();
	
	/**
	 * Index into colors of this element's current colour, kept so setColors can reapply the same
	 * slot.
	 */
	private int colorIndex = 0;
	
	public BackgroundElement(Game game, Level level) {
		this.game = game;
		this.level = level;
		
		this.sprite = this.level.getTextureAtlas().createSprite("bgTriangle");
		this.sprite.setOriginCenter();
		this.origin.set(sprite.getOriginX(), sprite.getOriginY());
		
		moveToAction = new MoveGameObjectToAction(this);
		rotateAction = new RotateGameObjectAction(this);
		scrollAction = new MoveGameObjectByAction(this);
		
		// Default colours used until setColors supplies a scheme.
		colors[0] = new Color(0xf9008fff);
		colors[1] = new Color(0x6d6d6dff);
		
		setupNew(true);
	}
	
	public void setColors(ColorScheme colorScheme) {
		colors[0] = colorScheme.getBgTriangle0(); 
		colors[1] = colorScheme.getBgTriangle1();
		
		sprite.setColor(colors[colorIndex]);
		// setColor also replaces the sprite's alpha, so a new random alpha up to 0.2 is drawn.
		sprite.setAlpha(0.2f * game.getRandom().nextFloat());
	}

	@Override
	public Vector2 getOrigin() {
		return this.origin ;
	}

	@Override
	public void setOrigin(float x, float y) {
		// The accumulated scroll offset shifts every position set here: after a full scrollDown, a
		// y of 500 lands at 200.
		this.origin.set(x +  scrollOffset.x, y  + scrollOffset.y);
		this.sprite.setPosition(this.origin.x, this.origin.y);
	}

	@Override
	public void moveBy(float x, float y) {
		// Only the offset changes here; the sprite moves when setOrigin is next called.
		this.scrollOffset.set(this.scrollOffset.x + x, this.scrollOffset.y + y);
	}

	@Override
	public float getScale() {
		return 0;
	}

	@Override
	public void setScale(float scale) {

	}

	@Override
	public float getAlpha() {
		return 0;
	}

	@Override
	public void setAlpha(float alpha) {

	}
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		
		if (this.sprite.getX() >= Configuration.GAME_WIDTH || this.sprite.getX() <= -this.sprite.getWidth()) {
			this.free = true;
		}
		
		if (this.sprite.getY() <= -this.sprite.getHeight()) {
			// Below the bottom, the start and target of the move are both raised by GAME_HEIGHT +
			// 300, so the element keeps moving on a path shifted above the screen instead of
			// respawning.
			this.moveToAction.setY(this.moveToAction.getY() + Configuration.GAME_HEIGHT + this.SCROLL_DISTANCE);
			this.moveToAction.setStart(this.moveToAction.getStartX(), this.moveToAction.getStartY() + Configuration.GAME_HEIGHT + this.SCROLL_DISTANCE);
		}
		
		if (free) {
			setupNew(false);
		}
	}
	
	@Override
	public void rotate(float degrees) {
		this.sprite.rotate(degrees);
	}
	
	private void setupNew(boolean initial) {
		// Resetting the offset first keeps earlier scrolls from shifting the new spawn position.
		scrollOffset.set(0, 0);
		
		// Scale falls in [0.2, 1.0): a random 0.5 gives 0.6.
		float scale = game.getRandom().nextFloat() * 0.8f + this.MIN_SCALE;
		sprite.setScale(scale);
		
		colorIndex = game.getRandom().nextInt(colors.length);
		sprite.setColor(colors[colorIndex]);
		sprite.setAlpha(0.2f * game.getRandom().nextFloat());
		
		// Duration falls in [10, 20) seconds and is shared by the move and the rotation; a random
		// 0.25 gives 12.5.
		float duration = game.getRandom().nextFloat() * (this.MAX_DURATION - this.MIN_DURATION) + this.MIN_DURATION;
		// Removing both before re-adding them keeps the list from holding either twice.
		actions.remove(moveToAction);
		actions.remove(rotateAction);
		
		// Initial spawn should start anywhere within the level
		if (initial) {
			// Go right?
			if (game.getRandom().nextBoolean()) {
				setOrigin(game.getRandom().nextFloat() * Configuration.GAME_WIDTH, game.getRandom().nextFloat() * (Configuration.GAME_HEIGHT + this.SCROLL_DISTANCE));
				moveToAction.setTargetPosition(Configuration.GAME_WIDTH + 10, game.getRandom().nextFloat() * (Configuration.GAME_HEIGHT + this.SCROLL_DISTANCE));
			// Go left?
			} else {
				setOrigin(game.getRandom().nextFloat() * Configuration.GAME_WIDTH, game.getRandom().nextFloat() * (Configuration.GAME_HEIGHT + this.SCROLL_DISTANCE));
				moveToAction.setTargetPosition(-sprite.getWidth() - 10, game.getRandom().nextFloat() * (Configuration.GAME_HEIGHT + this.SCROLL_DISTANCE));
			}
		// Respawns should spawn outside the level
		} else {
			// Start left of level and go right?
			if (game.getRandom().nextBoolean()) {
				setOrigin(-sprite.getWidth(), game.getRandom().nextFloat() * (Configuration.GAME_HEIGHT + this.SCROLL_DISTANCE));
				moveToAction.setTargetPosition(Configuration.GAME_WIDTH + 10, game.getRandom().nextFloat() * (Configuration.GAME_HEIGHT + this.SCROLL_DISTANCE));
			// Start right of level and go left?
			} else {
				setOrigin(Configuration.GAME_WIDTH, game.getRandom().nextFloat() * (Configuration.GAME_HEIGHT + this.SCROLL_DISTANCE));
				moveToAction.setTargetPosition(-sprite.getWidth() - 10, game.getRandom().nextFloat() * (Configuration.GAME_HEIGHT + this.SCROLL_DISTANCE));
			}
		}
		
		moveToAction.setDuration(duration);
		moveToAction.setInterpolation(Interpolation.linear);
		moveToAction.restart();
		actions.add(moveToAction);
		
		// Rotation rate is uniform in [-45, 45) degrees per second, so over 12.5 s the element
		// turns at most about 562 degrees.
		rotateAction.setAnglePerSecond(game.getRandom().nextFloat() * (MAX_ROTATION - MIN_ROTATION) + MIN_ROTATION);
		rotateAction.setDuration(duration);
		rotateAction.restart();
		actions.add(rotateAction);
		
		this.free = false;
	}
	
	public void draw() {
		if (!free) {
			sprite.draw(game.getSpriteBatch());
		}
	}
	
	public void scrollDown() {
		// Removing first means a new scroll restarts the action instead of adding a second copy; a
		// scroll still running is cut short.
		actions.remove(scrollAction);
		scrollAction.setDuration(this.SCROLL_DURATION);
		scrollAction.setAmount(0, -this.SCROLL_DISTANCE);
		scrollAction.setInterpolation(Interpolation.circleOut);
		scrollAction.restart();
		actions.add(scrollAction);
	}
	
}
