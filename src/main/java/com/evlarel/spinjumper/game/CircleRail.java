/*
 * Draws a straight rail between two offsets from a circle's origin and slides that circle back and
 * forth along it. setup fixes the end points and speed and decides whether the rail is active.
 * update then lays out the three sprites and moves the circle's offset each frame, and draw
 * renders them. An inactive rail neither moves the circle nor draws anything.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.evlarel.spinjumper.Game;

public class CircleRail {
    private Game game;
    private Level level;
    private Circle circle;

    private Sprite endSprite1, endSprite2;
    private Sprite middleSprite;

    private Vector2 firstOffset;
    private Vector2 secondOffset;
    private float speed;

    private Vector2 tempVector = new Vector2();
    private float angle;

    private boolean active = false;

    private float accTime = 0;
    private float t = 0;

    public CircleRail(Game game, Level level, Circle circle) {
        this.game = game;
        this.level = level;
        this.circle = circle;
        this.endSprite1 = this.level.getTextureAtlas().createSprite("movingRailEnd");
        this.endSprite2 = this.level.getTextureAtlas().createSprite("movingRailEnd");
        this.middleSprite = this.level.getTextureAtlas().createSprite("movingRail");
        // Each end cap pivots on the middle of its right edge, so after rotation that edge sits on
        // its end point and the cap extends outward, away from the rail. The middle piece pivots
        // on its left edge, so it grows from the first point toward the second.
        this.endSprite1.setOrigin(this.endSprite1.getWidth(), this.endSprite1.getHeight() * 0.5f);
        this.endSprite2.setOrigin(this.endSprite2.getWidth(), this.endSprite2.getHeight() * 0.5f);
        this.middleSprite.setOrigin(0, this.middleSprite.getHeight() * 0.5f);
    }

    public void setup(Vector2 firstOffset, Vector2 secondOffset, float speed) {
        this.firstOffset = firstOffset;
        this.secondOffset = secondOffset;
        this.speed = speed;

        // The rail activates only when both offsets are given and no boost is running; otherwise
        // it stays off until the next setup.
        if(this.firstOffset != null && this.secondOffset != null && !this.level.getPlayController().isBoostActive()) {
            this.active = true;
            this.middleSprite.setSize(this.firstOffset.dst(this.secondOffset), this.middleSprite.getHeight());

            this.tempVector.set(this.secondOffset);
            this.tempVector.sub(this.firstOffset);

            // Direction from the first to the second offset, in degrees, shared by all three
            // sprites; the second cap adds 180 so it faces the other way.
            this.angle = this.tempVector.angle();
        }
		else {
			this.active = false;
		}
    }

    public void update(float dt) {
		if(this.active) {
			this.endSprite1.setRotation(this.angle);
			this.endSprite2.setRotation(this.angle + 180);
			this.middleSprite.setRotation(this.angle);

			// Subtracting the sprite's origin places its pivot, not its corner, on the end point.
			this.endSprite1.setPosition(this.circle.getOrigin().x + this.firstOffset.x - this.endSprite1.getOriginX(),
					this.circle.getOrigin().y + this.firstOffset.y - this.endSprite1.getOriginY());
			this.endSprite2.setPosition(this.circle.getOrigin().x + this.secondOffset.x - this.endSprite2.getOriginX(),
					this.circle.getOrigin().y + this.secondOffset.y - this.endSprite2.getOriginY());
			this.middleSprite.setPosition(this.circle.getOrigin().x + this.firstOffset.x,
					this.circle.getOrigin().y + this.firstOffset.y - this.middleSprite.getOriginY());

			this.accTime += dt;
			// t runs between 0 and 1 along a sine wave: accTime*speed of 0 gives t = 0.5
			// (midpoint), and about 1.57 gives t = 1 (second offset).
			this.t = (MathUtils.sin(this.accTime * this.speed) + 1) * 0.5f;

			// Linear blend of the two offsets by t, so the circle oscillates between them along
			// the rail.
			this.circle.setOffset(this.firstOffset.x * (1 - this.t) + this.secondOffset.x * this.t, this.firstOffset.y * (1 - this.t) + this.secondOffset.y * this.t);
		}
    }

    /**
     * The middle piece is drawn over the first cap and under the second.
     */
    public void draw() {
        if(this.active) {
            this.endSprite1.draw(this.game.getSpriteBatch());
            this.middleSprite.draw(this.game.getSpriteBatch());
            this.endSprite2.draw(this.game.getSpriteBatch());
        }
    }
}
