/*
 * Draws one jump target as up to three coloured rings that drain in turn while the circle is
 * activated, and answers the timing and angle questions the game logic asks about it. `setup`
 * loads a `CircleDefinition` and scales the round time by the level speed, and `activate` starts
 * the countdown held in `activeCounter`. Each frame `update` then `draw` run: `getAngle`,
 * `isTimeOut` and the ring shader threshold are all derived from that one counter. Position comes
 * from `origin` plus `offset` and is pushed to every sprite and the burst by `updatePosition`.
 * `explode` hands drawing over to the `CircleBurst`, which flies the pieces off screen.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.actions.MoveGameObjectToAction;
import com.evlarel.spinjumper.actions.ScaleGameObjectAction;

import java.util.ArrayList;

public class Circle extends GameObject {

	private String TAG = Circle.class.toString();
	private CircleBurst circleBurst;

	private static final float BEAT_SCALEDOWN_DURATION = 0.05f;
	private static final float BEAT_SCALEUP_DURATION = 0.05f;
	/**
	 * Remaining time in seconds, starting at numberOfRings * roundTime; ring i is drawn only while
	 * this exceeds i * roundTime, and it goes negative on time out.
	 */
	private float activeCounter;
	private int circleIndex;
	private Sprite activeSprites[] = new Sprite[3];
	private Sprite inactiveSprite;
	private Sprite perfectTarget;
	private boolean perfectTargetVisible = false;
	private float radius;

	private float roundTime = 1.0f;
	private int numberOfRings = 3;
	private boolean activated = false;
	private float startAngle = 0;
	private Vector2 centerPosition = new Vector2();
	private ShaderProgram shaderProgram;
	private Vector2 origin = new Vector2();
	private Vector2 offset = new Vector2();
	/**
	 * Four preset y positions, looked up by the POSITION_ constants in setOrigin(int) and
	 * moveOriginTo.
	 */
	private ArrayList<Float> targetOrigin = new ArrayList<Float>();
	private Game game;
	private final float MOVE_DURATION_BOOST = 0.8f;
	private final float MOVE_DURATION = 1.0f;
	private float baseScale = 1.0f;
	private boolean spinDirection = true;
	private Vector2 tempVector = new Vector2();

	public static final int POSITION_ABOVE = 0;
	public static final int POSITION_TOP = 1;
	public static final int POSITION_BOTTOM = 2;
	public static final int POSITION_BELOW = 3;

	private boolean perfect = false;
	private float perfectAlpha = 1f;
	private float perfectScale = 1f;
	private boolean exploding = false;

	private CircleRail circleRail;
	private MoveGameObjectToAction moveToAction;
	private boolean forceHidePerfectTarget = false;

	public CircleDefinition currentCircleDefinition = null;

	private ScaleGameObjectAction beatScaleUpAction;
	private ScaleGameObjectAction beatScaleDownAction;
	private SequenceAction beatSequenceAction;
	private Level level;
	private Color perfectColor;

	public Circle(Game game, Level level) {
		super();
		this.level = level;
		this.game = game;

		circleRail = new CircleRail(game, level, this);

		targetOrigin.add(2385.0f);
		targetOrigin.add(1455.0f);
		targetOrigin.add(465.0f);
		targetOrigin.add(-465.0f);

		inactiveSprite = level.getTextureAtlas().createSprite("circleInactiveBlack");

		inactiveSprite.setOriginCenter();

		perfectTarget = level.getTextureAtlas().createSprite("perfectTarget");
		perfectTarget.setOrigin(perfectTarget.getWidth() * 0.5f, 0);

		for (int i = 0; i < 3; i++) {
			activeSprites[i] = level.getTextureAtlas().createSprite("circleActive" + i);

			activeSprites[i].setOrigin(activeSprites[i].getWidth() * 0.5f, activeSprites[i].getHeight() * 0.5f);
		}

		circleBurst = new CircleBurst(game, level);

		activeSprites[0].setColor(0.98f, 0.0f, .56f, 1.0f);
		activeSprites[1].setColor(0.0f, .89f, .97f, 1.0f);
		activeSprites[2].setColor(1.0f, .87f, .0f, 1.0f);

		radius = activeSprites[0].getWidth() * 0.5f;

		shaderProgram = game.getAssetManager().get("shaders/circle", ShaderProgram.class);

		// initActions must run before reset, because reset removes moveToAction from the action
		// list.
		initActions();

		reset();
	}

	private void initActions() {
		moveToAction = new MoveGameObjectToAction(this);

		beatScaleUpAction = new ScaleGameObjectAction(this);
		beatScaleDownAction = new ScaleGameObjectAction(this);

		beatScaleUpAction.setDuration(BEAT_SCALEUP_DURATION);
		beatScaleUpAction.setInterpolation(Interpolation.circleOut);
		beatScaleUpAction.setTargetValue(1.2f);

		beatScaleDownAction.setDuration(BEAT_SCALEDOWN_DURATION);
		beatScaleDownAction.setInterpolation(Interpolation.swingOut);
		beatScaleDownAction.setTargetValue(1.0f);

		beatSequenceAction = new SequenceAction(beatScaleUpAction, beatScaleDownAction);
		// SequenceAction stops after its first step when it has no actor, so a placeholder Actor
		// is attached to let the scale-down step run too.
		beatSequenceAction.setActor(new Actor());
	}

	public void reset() {
		actions.remove(moveToAction);

		// Refills the countdown to its full length, so every ring is drawn undrained.
		activeCounter = numberOfRings * roundTime;

		startAngle = 0;
		exploding = false;
		circleBurst.reset();

		deactivate();
	}

	public void setup(CircleDefinition circleDefinition, int circleIndex) {
		this.circleIndex = circleIndex;

		exploding = false;

		spinDirection = circleDefinition.spinDirection;

		setBaseScale(circleDefinition.scale);

		// Shifts the level-file x to the centre of the actual game width; for example, a game 200
		// units wider than the definition width moves the circle 100 units right, while y is kept.
		origin.set(circleDefinition.xOrigin + (Configuration.GAME_WIDTH - Configuration.GAME_WIDTH_FOR_LEVEL_DEFINITION) * 0.5f, origin.y);

		currentCircleDefinition = circleDefinition;

		// While a boost is ending (one or no boost circles left), the circle is lined up with the
		// player's x instead of the defined x.
		if (level.getPlayController().isBoostActive() && level.getPlayController().getRemainingBoostCircles() <= 1) {
			origin.x = level.getPlayer().getCenterPosition().x;
		}

		updatePosition();
		// Time per ring shrinks as the level speeds up; for example, a defined 1.2 s at speed
		// factor 1.5 gives 0.8 s, so three rings last 2.4 s.
		roundTime = circleDefinition.getRoundTime() / level.getSpeedFactor();
		numberOfRings = circleDefinition.numberOfRings;
		activeCounter = numberOfRings * roundTime;

		circleBurst.setup(numberOfRings);

		setOffset(0, 0);

		perfect = false;

		circleRail.setup(circleDefinition.firstOffset, circleDefinition.secondOffset, circleDefinition.moveSpeed);

		// Circle 1 shows no perfect-target marker before play has started.
		if (!level.getPlayController().isStarted() && circleIndex == 1) {
			forceHidePerfectTarget = true;
		} else {
			forceHidePerfectTarget = false;
		}
	}

	public void setColors(ColorScheme colorScheme) {
		activeSprites[0].setColor(colorScheme.getActiveCircle0());
		activeSprites[1].setColor(colorScheme.getActiveCircle1());
		activeSprites[2].setColor(colorScheme.getActiveCircle2());
		circleBurst.setColors(colorScheme);

		perfectColor = colorScheme.getPlayer();
	}

	public Color getColorOutside() {
		return activeSprites[0].getColor();
	}

	public void setPerfect() {
		perfect = true;
		perfectAlpha = 0.5f;
		perfectScale = 1f;
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		circleRail.update(delta);

		if (activated) {
			activeCounter -= delta;
		}

		updatePerfectTarget();

		// The perfect ghost starts at alpha 0.5 and scale 1, loses 1 alpha and gains 2 scale per
		// second, so it fades out in 0.5 s at double size.
		if (perfect) {
			if (perfectAlpha > 0) {
				perfectScale += delta * 2f;
				perfectAlpha = Math.max(0, (perfectAlpha -= delta));
			}
		}

		// The burst is advanced only after explode; Circle.exploding stays true until reset or
		// setup, so the rings stay hidden even once the pieces have left the screen.
		if (exploding) {
			circleBurst.update(delta);
		}
	}

	/**
	 * Points the marker from this circle's centre toward the active circle (or toward the first
	 * circle if none is active), placed on this circle's rim. For example, a circle straight above
	 * the active one gives the direction (0,1), whose dot product with (0,-1) is -1, so acos gives
	 * PI. sin is then 0 and cos is -1, which puts the marker at the bottom edge, rotated 180
	 * degrees.
	 */
	private void updatePerfectTarget() {
		perfectTargetVisible = false;

		if (forceHidePerfectTarget) {
			return;
		}

		Circle activeCircle = level.getActiveCircle();

		if (activeCircle == null) {
			activeCircle = level.getFirstCircle();
		}

		// The marker shows only on a circle that is not yet activated and comes after the active
		// one.
		if (!activated && activeCircle != null && activeCircle.getCircleIndex() < circleIndex) {
			perfectTargetVisible = true;
			tempVector.set(centerPosition);
			tempVector.sub(activeCircle.getCenter()).nor();
			float angle = (float) Math.acos(tempVector.dot(0, -1));
			// acos only returns 0..PI, so the sign is taken from x to tell left from right.
			if (tempVector.x > 0) {
				angle *= -1;
			}
			perfectTarget.setRotation(-MathUtils.radiansToDegrees * angle);
			perfectTarget.setPosition(centerPosition.x + MathUtils.sin(angle) * radius - perfectTarget.getWidth() * 0.5f, centerPosition.y + MathUtils.cos(angle) * radius);
		}
	}

	public void activate(float startAngle) {
		activeCounter = numberOfRings * roundTime;

		activated = true;
		this.startAngle = startAngle;

		for (int i = 0; i < 3; i++) {
			activeSprites[i].setRotation(-MathUtils.radiansToDegrees * startAngle);
		}
	}

	public void explode() {
		if (!exploding) {
			exploding = true;
			level.shakeAndFlash(30, 0.2f);
			circleBurst.explode();
		}
	}

	public void deactivate() {
		activated = false;
	}

	public boolean isActivated() {
		return activated;
	}

	/**
	 * Draws the rail first, then the rings through the circle shader, or the burst instead when
	 * exploding, and finally the perfect marker with the default shader.
	 */
	public void draw() {
		circleRail.draw();

		float threshold;

		game.getSpriteBatch().setShader(shaderProgram);

		// The perfect pass first draws a faded, enlarged copy of each ring with no tint, then
		// restores the alpha and scale for the normal pass.
		if (perfect) {
			float scaleX = activeSprites[0].getScaleX();
			float scaleY = activeSprites[0].getScaleY();

			for (int i = 0; i < 3; i++) {

				// Ending and beginning the batch flushes queued sprites, so each ring's uniform
				// values apply only to that ring.
				game.getSpriteBatch().end();
				game.getSpriteBatch().begin();

				// Fraction of ring i already drained. With roundTime 1 and activeCounter 2.5,
				// rings 0 and 1 get 0 (full) and ring 2 gets 0.5.
				threshold = 1 - Math.max(0.0f, Math.min(1.0f, ((activeCounter - i * roundTime) / roundTime)));

				if (!isActivated() && threshold < 0.0001f && threshold != 0) {
					threshold = 0;
				}

				shaderProgram.setUniformf("u_threshold", threshold);
				shaderProgram.setUniformf("u_perfect", 0f);

				activeSprites[i].setAlpha(perfectAlpha);
				activeSprites[i].setScale(scaleX * perfectScale, scaleY * perfectScale);

				if (activeCounter > i * roundTime) {
					activeSprites[i].draw(game.getSpriteBatch());
				}

				activeSprites[i].setAlpha(1);
				activeSprites[i].setScale(scaleX, scaleY);
			}
		}

		for (int i = 0; i < 3; i++) {

			if (exploding) {
				game.getSpriteBatch().setShader(null);
				circleBurst.draw();

				break;
			}

			game.getSpriteBatch().end();
			game.getSpriteBatch().begin();

			threshold = 1 - Math.max(0.0f, Math.min(1.0f, ((activeCounter - i * roundTime) / roundTime)));

			// An idle circle gets exactly 0 here, so a float rounding remainder does not show as a
			// sliver of drained ring.
			if (!isActivated() && threshold < 0.0001f && threshold != 0) {
				threshold = 0;
			}

			shaderProgram.setUniformf("u_threshold", threshold);
			shaderProgram.setUniformf("u_perfect", perfect ? 0.3f : 0f);
			shaderProgram.setUniformf("u_perfect_color", perfectColor);

			// Rings with index numberOfRings or above are never drawn, because the counter never
			// exceeds numberOfRings * roundTime.
			if (activeCounter > i * roundTime) {
				activeSprites[i].draw(game.getSpriteBatch());
			}
		}

		game.getSpriteBatch().setShader(null);

		if (perfectTargetVisible) {
			perfectTarget.draw(game.getSpriteBatch());
		}

	}

	/**
	 * A direct jump is only possible while the outermost ring
	 * is still running and this is not the first circle
	 */
	public boolean isDirectJumpCandidate() {
		// With 3 rings and roundTime 1, this holds only while activeCounter > 2, the first second
		// after activation.
		return activeCounter > (numberOfRings - 1) * roundTime && circleIndex > 0;
	}

	public void setOrigin(int position) {
		// position must be 0 to 3, matching the POSITION_ constants and the four targetOrigin
		// entries.
		setOrigin(origin.x, targetOrigin.get(position));
	}

	@Override
	public void setOrigin(float x, float y) {
		origin.set(x, y);
		updatePosition();
	}

	@Override
	public float getScale() {
		return inactiveSprite.getScaleX();
	}

	public void setBaseScale(float scale) {
		baseScale = scale;
		setScale(scale);
	}

	@Override
	public void setScale(float scale) {
		inactiveSprite.setScale(scale);

		for (int i = 0; i < 3; i++) {

			// A true spinDirection mirrors the rings horizontally with a negative x scale.
			if (spinDirection) {
				activeSprites[i].setScale(-scale, scale);
			} else {
				activeSprites[i].setScale(scale);
			}
		}

		circleBurst.setScale(scale);

		radius = activeSprites[0].getWidth() * 0.5f * scale;
	}

	@Override
	public Vector2 getOrigin() {
		return origin;
	}

	/**
	 * The inactive sprite's corner is the reference for every sprite, and the centre is recomputed
	 * from it. The burst pieces are left alone while exploding so they keep flying.
	 */
	private void updatePosition() {
		inactiveSprite.setPosition(origin.x + offset.x - inactiveSprite.getWidth() * 0.5f, origin.y + offset.y - inactiveSprite.getHeight() * 0.5f);

		for (int i = 0; i < 3; i++) {
			activeSprites[i].setPosition(inactiveSprite.getX(), inactiveSprite.getY());
		}

		if (!exploding) {
			circleBurst.updatePosition(inactiveSprite.getX(), inactiveSprite.getY());
		}

		centerPosition.set(inactiveSprite.getX() + inactiveSprite.getWidth() * 0.5f, inactiveSprite.getY() + inactiveSprite.getHeight() * 0.5f);
	}

	public Vector2 getCenter() {
		return centerPosition;
	}

	public float getRadius() {
		return radius;
	}

	/**
	 * At activation the counter equals numberOfRings * roundTime, so the angle starts a whole
	 * number of turns away from startAngle. It sweeps one turn per ring and lands back on
	 * startAngle when the counter reaches 0.
	 */
	public float getAngle() {
		if (spinDirection) {
			// PI2 is 2*PI, so the angle makes one full turn per roundTime.
			return startAngle - (activeCounter / roundTime) * MathUtils.PI2;
		} else {
			return startAngle + (activeCounter / roundTime) * MathUtils.PI2;
		}
	}

	public boolean isTimeOut() {
		return activeCounter < 0;
	}

	/**
	 * Restarts the pulse even if one is already running: the circle scales up to intensity *
	 * baseScale in 0.05 s, then back to baseScale in 0.05 s.
	 */
	public void beat(float intensity) {
		actions.remove(beatSequenceAction);

		beatScaleUpAction.restart();
		beatScaleUpAction.setTargetValue(intensity * baseScale);
		beatScaleDownAction.restart();
		beatScaleDownAction.setTargetValue(baseScale);

		beatSequenceAction.restart();

		actions.add(beatSequenceAction);
	}

	/**
	 * Moves only y, to one of the targetOrigin values. Circles after the active one move in 0.8 s
	 * with linear easing during a boost; otherwise the move takes 1 s with circleOut easing.
	 */
	public void moveOriginTo(int index) {

		actions.remove(moveToAction);

		moveToAction.setTargetPosition(origin.x, targetOrigin.get(index));

		if (level.getPlayController().isBoostActive() && getCircleIndex() > level.getActiveCircle().getCircleIndex()) {
			moveToAction.setDuration(MOVE_DURATION_BOOST);
			moveToAction.setInterpolation(Interpolation.linear);
		} else {
			moveToAction.setDuration(MOVE_DURATION);
			moveToAction.setInterpolation(Interpolation.circleOut);
		}

		moveToAction.restart();

		actions.add(moveToAction);
	}

	public void setOffset(float xOffset, float yOffset) {
		offset.set(xOffset, yOffset);
		updatePosition();

	}

	public int getCircleIndex() {
		return circleIndex;
	}

	/**
	 * Does nothing until a definition has been set up; otherwise it reapplies the width-centring
	 * of x for the current game width.
	 */
	public void resize() {
		if (currentCircleDefinition != null) {
			origin.set(currentCircleDefinition.xOrigin + (Configuration.GAME_WIDTH - Configuration.GAME_WIDTH_FOR_LEVEL_DEFINITION) * 0.5f, origin.y);
			updatePosition();
		}
	}

	@Override
	public float getAlpha() {
		return 0;
	}

	@Override
	public void moveBy(float dx, float dy) {
	}

	@Override
	public void rotate(float degrees) {
	}

	@Override
	public void setAlpha(float alpha) {
	}
}
