/*
 * Animates the break-up of a circle into eight pieces per ring, three rings in all, which shoot
 * upward with random spread, slow down and fall until every piece is below the bottom of the
 * screen. `Circle` keeps the pieces on its position until `explode` is called, then drives
 * `update` each frame and calls `draw`. `setup` limits drawing to the circle's ring count, and
 * `reset` stops the animation.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.evlarel.spinjumper.Game;

import java.util.ArrayList;

public class CircleBurst extends GameObject {

	private String TAG = CircleBurst.class.toString();

	private float explodingDrop;
	/**
	 * Indexed by ring then piece: three lists of eight sprites, each piece turned 45 degrees
	 * further so the eight pieces form a full ring.
	 */
	private ArrayList<ArrayList<Sprite>> circlePieces = new ArrayList<ArrayList<Sprite>>();
	/**
	 * One direction vector per piece, in the same layout as circlePieces.
	 */
	private ArrayList<ArrayList<Vector2>> explodingDirections = new ArrayList<ArrayList<Vector2>>();
	private float EXPLOSION_SPEED = 700f;
	private float EXPLOSION_DROP_SPEED = 3000f;
	private float EXPLOSION_VARIATION = 3f;
	private float explosionSlowdown = 1.5f;
	private float explosionSpeed = EXPLOSION_SPEED;
	private Game game;
	private boolean exploding = false;
	private int numberOfRings;

	public CircleBurst(Game game, Level level) {
		this.game = game;

		for (int i = 0; i < 3; i++) {
			ArrayList<Sprite> pieceList = new ArrayList<Sprite>();
			ArrayList<Vector2> directionList = new ArrayList<Vector2>();

			for (int j = 0; j < 8; j++) {
				Sprite sprite = level.getTextureAtlas().createSprite("circlePiece" + i);
				sprite.setOrigin(sprite.getWidth() * 0.5f, sprite.getHeight() * 0.5f);
				sprite.setRotation(j * 45f);
				pieceList.add(sprite);
				directionList.add(new Vector2());
			}

			circlePieces.add(pieceList);
			explodingDirections.add(directionList);
		}
	}

	public void setup(int numberOfRings) {
		this.numberOfRings = numberOfRings;

	}

	public void reset() {
		exploding = false;
	}

	public void setColors(ColorScheme colorScheme) {
		for (int j = 0; j < 8; j++) {
			circlePieces.get(0).get(j).setColor(colorScheme.getActiveCircle0());
			circlePieces.get(1).get(j).setColor(colorScheme.getActiveCircle1());
			circlePieces.get(2).get(j).setColor(colorScheme.getActiveCircle2());
		}
	}

	public void draw() {
		if (!exploding) {
			return;
		}

		// Only the first numberOfRings sets are drawn, matching the rings the circle shows; all
		// three sets still move in update.
		for (int i = 0; i < numberOfRings; i++) {
			game.getSpriteBatch().setShader(null);

			for (int j = 0; j < 8; j++) {
				circlePieces.get(i).get(j).draw(game.getSpriteBatch());
			}
		}
	}

	@Override
	public float getScale() {
		return circlePieces.get(0).get(0).getScaleX();
	}

	@Override
	public void setScale(float scale) {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 8; j++) {
				circlePieces.get(i).get(j).setScale(scale);
			}
		}
	}

	public void updatePosition(float x, float y) {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 8; j++) {
				circlePieces.get(i).get(j).setPosition(x, y);
			}
		}
	}

	public void explode() {
		exploding = true;

		explosionSpeed = EXPLOSION_SPEED;

		explodingDrop = 0;

		for (int i = 0; i < 3; i++) {

			for (int j = 0; j < 8; j++) {
				// Each piece starts heading straight up, then gets a random offset in [-1.5, 1.5)
				// on each axis. Its vertical part therefore ranges from -0.5 to 2.5, so some
				// pieces start moving downward.
				explodingDirections.get(i).get(j).set(0, 1).nor();

				float xVariation = (game.getRandom().nextFloat() - 0.5f) * EXPLOSION_VARIATION;
				float yVariation = (game.getRandom().nextFloat() - 0.5f) * EXPLOSION_VARIATION;

				explodingDirections.get(i).get(j).add(xVariation, yVariation);
			}
		}
	}

	@Override
	public void update(float delta) {
		// The flag stays true only while at least one piece's top edge is above y = 0, so the
		// animation ends once all pieces have fallen off the bottom.
		if (exploding) {
			exploding = false;

			Sprite sprite;
			Vector2 direction;

			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 8; j++) {
					sprite = circlePieces.get(i).get(j);
					direction = explodingDirections.get(i).get(j);

					sprite.setPosition(sprite.getX() + direction.x * explosionSpeed * delta, sprite.getY() + (direction.y * explosionSpeed - explodingDrop) * delta);

					if (sprite.getY() + sprite.getHeight() > 0) {
						exploding = true;
					}
				}
			}

			// Speed drops by 150% of itself per second; at delta 1/60 the speed goes from 700 to
			// 682.5. It is clamped at 0 in case a large delta overshoots.
			explosionSpeed -= explosionSlowdown * explosionSpeed * delta;
			explosionSpeed = Math.max(0, explosionSpeed);

			// Fall speed grows by 3000 per second, so after about 0.25 s it outweighs the 700
			// upward speed of a straight-up piece.
			explodingDrop += EXPLOSION_DROP_SPEED * delta;
		}

	}

	@Override
	public float getAlpha() {
		return 0;
	}

	@Override
	public void setOrigin(float x, float y) {
	}

	@Override
	public void setAlpha(float alpha) {
	}

	@Override
	public void moveBy(float dx, float dy) {
	}

	@Override
	public Vector2 getOrigin() {
		return null;
	}

	@Override
	public void rotate(float degrees) {
	}
}
