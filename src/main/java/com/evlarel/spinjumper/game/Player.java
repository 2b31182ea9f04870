/*
 * Moves the player ball. While grounded it sits on the rim of the active circle at that circle's
 * angle. After a jump it flies in a straight line until it touches a later circle or leaves the
 * screen. land scores the touch and hands the new circle to Level, while wall exits go to
 * PlayController.gameOver, which calls explode. A boost from PlayController overrides this by
 * flying the player straight up through circles. centerPosition serves the sprite placement and
 * the GameObject origin, and the bursts and trace are updated and drawn alongside the sprite.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.actions.MoveGameObjectToAction;
import com.evlarel.spinjumper.audio.SoundWrapper;

import java.util.List;

public class Player extends GameObject {

    /**
     * Impact kinds for explode: NONE is used for a timeout, and the others tell which pair of
     * walls was crossed so the debris is mirrored on that axis.
     */
    public static final int IMPACT_WALL_NONE = 0;
    public static final int IMPACT_WALL_TOP_BOTTOM = 1;
    public static final int IMPACT_WALL_LEFT_RIGHT = 2;

    private static final float JUMP_BURST_DELAY = 0;

    private Game game;
    private Level level;
    private ColorScheme colorScheme;
    private Sprite sprite;
    private Burst burst;
    private Burst jumpBurst;
    private Burst landBurst0;
    private Burst landBurst1;
    private Trace trace;

    private boolean jumping = false;
    private boolean perfectEnabled;
    private Vector2 jumpingDirection = new Vector2();
    /**
     * Pixels per second along the unit jumpingDirection; a 1/60 s frame moves the player 25
     * pixels.
     */
    private float jumpSpeed = 1500;
    /**
     * Position before the latest setCenterPosition. Its difference to centerPosition is the last
     * frame's motion, used for crash debris and by PowerUp's pickup test.
     */
    private Vector2 lastCenterPosition = new Vector2();
    private Vector2 centerPosition = new Vector2();
    private float radius;
    private boolean drawPlayer = true;
    private boolean scheduleJumpBurst = false;
    private float jumpBurstTimer = 0;
    private Vector2 jumpedFromCircleCenter = new Vector2();
    private Vector2 landOnCircleCenter = new Vector2();
    private Vector2 burstStartPos = new Vector2();

    private SoundWrapper impactWallSound;
    private SoundWrapper timeoutSound;
    private SoundWrapper jumpSound;
    private SoundWrapper landSound;
    private float landSoundPitch = 1;

    private boolean directJump = false;
    /**
     * Score multiplier. It goes up by one per consecutive perfect landing and per circle passed in
     * a boost, and back to 1 on an ordinary landing or reset. It also picks the player colour in
     * update.
     */
    private int perfectFactor = 1;
    /**
     * Minimum angle in radians between the landing normal and the jump direction for a perfect
     * landing; values near PI mean a near head-on hit.
     */
    private float perfectThreshold = 2.9f;

    private final float MOVE_DURATION = 0.8f;
    private MoveGameObjectToAction moveToAction;
    private float boostScrollTargetY = 960f;

    public Player(Game game, Level level){
        this.game = game;
        this.level = level;

        moveToAction = new MoveGameObjectToAction(this);

        sprite = level.getTextureAtlas().createSprite("player");
        // radius is half the sprite width and serves both sprite placement and collision
        // distances.
        radius = sprite.getWidth() * 0.5f;

        burst = new Burst(game, level, "playerExplosion", 3);

        jumpBurst = new Burst(game, level, "jumpExplosion", 1);
        jumpBurst.setSpeed(700);
        jumpBurst.setDropSpeed(3000);

        landBurst0 = new Burst(game, level, "jumpExplosion", 1);
        landBurst0.setSpeed(700);
        landBurst0.setDropSpeed(3000);

        landBurst1 = new Burst(game, level, "jumpExplosion", 1);
        landBurst1.setSpeed(700);
        landBurst1.setDropSpeed(3000);

        trace = new Trace(game, level, this);

        impactWallSound = new SoundWrapper(game.getAssetManager().get("sound/impactWall.wav", Sound.class));
        timeoutSound = new SoundWrapper(game.getAssetManager().get("sound/timeout.wav", Sound.class));
        jumpSound = new SoundWrapper(game.getAssetManager().get("sound/jump.wav", Sound.class));
        jumpSound.setTargetVolume(0.5f);
        landSound = new SoundWrapper(game.getAssetManager().get("sound/land.wav", Sound.class));
        landSound.setTargetVolume(0.5f);

        // reset reads level.getCircles(), so the level's circles must exist before a Player is
        // built.
        reset();
    }

    public void setColor(ColorScheme colorScheme){
        this.colorScheme = colorScheme;
        sprite.setColor(colorScheme.getPlayer());
        burst.setTintColor(colorScheme.getPlayer());
        trace.setColor(colorScheme);
    }

    /**
     * Cancels any running move action and puts the player on top of the first circle, since angle
     * 0 gives sin 0 = 0 and cos 0 = 1. Copying the new position into lastCenterPosition makes the
     * last-frame motion zero.
     */
    public void reset(){
        actions.remove(moveToAction);

        jumping = false;
        directJump = false;
        drawPlayer = true;
        perfectFactor = 1;

        float radian = 0;

        Circle firstCircle = level.getCircles().get(0);
        if(firstCircle != null){
            Vector2 center = firstCircle.getCenter();
            float distance = firstCircle.getRadius();
            setCenterPosition(center.x + MathUtils.sin(radian) * (radius + distance), center.y + MathUtils.cos(radian) * (distance + radius));
            lastCenterPosition.set(getCenterPosition());
        }
    }

    /**
     * Removing the action first keeps a single instance in the list. Each call then starts a fresh
     * 0.8 s circleOut move to boostScrollTargetY, with x unchanged.
     */
    public void moveOriginToCenter(){
        actions.remove(moveToAction);

        moveToAction.setTargetPosition(centerPosition.x, boostScrollTargetY);
        moveToAction.setDuration(MOVE_DURATION);
        moveToAction.setInterpolation(Interpolation.circleOut);
        moveToAction.restart();
        actions.add(moveToAction);
    }

    @Override
    public void moveBy(float x, float y) {

    }

    @Override
    public void rotate(float degrees) {

    }

    @Override
    public float getAlpha() {
        return 0;
    }

    @Override
    public void setAlpha(float alpha) {

    }

    @Override
    public float getScale() {
        return 0;
    }

    @Override
    public void setScale(float scale) {

    }

    /**
     * Returns the live centerPosition vector, so later changes to it show through.
     */
    @Override
    public Vector2 getOrigin() {
        return centerPosition;
    }

    /**
     * Origin writes go through setCenterPosition, so the sprite follows and lastCenterPosition is
     * updated.
     */
    @Override
    public void setOrigin(float x, float y) {
        setCenterPosition(x, y);
    }

    @Override
    public void update(float delta){
        super.update(delta);

        // A boost forces straight-up flight on every update and deactivates the active circle so
        // the player cannot orbit. Its black tint overrides the perfect-streak colours.
        if(level.getPlayController().isBoostActive()){
            jumping = true;
            jumpingDirection.set(0, 1);
            if(level.getActiveCircle() != null) level.getActiveCircle().deactivate();

            sprite.setColor(Color.BLACK);
            burst.setTintColor(Color.BLACK);
        }
        else if(getPerfectFactor() <= 1){
            setColor(colorScheme);
        }
        else if(getPerfectFactor() <= 3){
            sprite.setColor(colorScheme.getPlayerSmoke());
            burst.setTintColor(colorScheme.getPlayerSmoke());
        }
        else{
            sprite.setColor(Color.BLACK);
            burst.setTintColor(Color.BLACK);
        }

        if (!jumping){
            Circle activeCircle = level.getActiveCircle();
            if (activeCircle == null) activeCircle = level.getFirstCircle();

            if (activeCircle != null){
                Vector2 center = activeCircle.getCenter();
                float distance = activeCircle.getRadius();
                float radian = activeCircle.getAngle();
                // The centre is put at the circle centre plus (sin, cos) of the angle times the
                // summed radii, so the two discs touch. For example, angle 0 is straight above and
                // PI/2 is on the right side.
                setCenterPosition(center.x + MathUtils.sin(radian) * (radius + distance), center.y + MathUtils.cos(radian) * (distance + radius));

                Circle previousCircle = level.getPreviousCircle();
                if (previousCircle != null){
                    // Already spawned bursts and the trace are shifted by how far the circle
                    // centres moved in y since last recorded, so they move with the circles.
                    jumpBurst.addOffset(0, previousCircle.getCenter().y - jumpedFromCircleCenter.y);
                    jumpedFromCircleCenter.set(previousCircle.getCenter());
                }

                landBurst0.addOffset(0, activeCircle.getCenter().y - landOnCircleCenter.y);
                landBurst1.addOffset(0, activeCircle.getCenter().y - landOnCircleCenter.y);
                trace.addOffset(0, activeCircle.getCenter().y - landOnCircleCenter.y);
                landOnCircleCenter.set(activeCircle.getCenter());
            }
        }
        else{
            // Straight-line flight: the position advances by direction times jumpSpeed times
            // delta.
            setCenterPosition(centerPosition.x + jumpingDirection.x * jumpSpeed * delta, centerPosition.y + jumpingDirection.y * jumpSpeed * delta);

             if (!level.isFinished()){
                 // Leaving the horizontal range counts as a side wall hit, and the vertical range
                 // is checked only when x is inside. Wall and circle checks are skipped once the
                 // level is finished.
                 if (centerPosition.x < 0 || centerPosition.x > Configuration.GAME_WIDTH){
                     level.getPlayController().gameOver(IMPACT_WALL_LEFT_RIGHT);
                 }
                 else if (centerPosition.y < 0 || centerPosition.y > Configuration.GAME_HEIGHT){
                     level.getPlayController().gameOver(IMPACT_WALL_TOP_BOTTOM);
                 }
                 else{
                     List<Circle> circles = level.getCircles();
                     for(int i = 0; i < circles.size(); i++){
                         Circle circle = circles.get(i);
                         // Only circles with a higher index than the active one can be landed on,
                         // so the player never lands back on the circle it left or an earlier one.
                         if(circle.getCircleIndex() > level.getActiveCircle().getCircleIndex()){
                             if(level.getPlayController().isBoostActive()){
                                 // In a boost the test is one-sided and ignores x: it triggers
                                 // once the circle's lowest point is at or below the player's top,
                                 // and the circle is exploded as it is passed.
                                 if(circle.getCenter().y - circle.getRadius() <= getCenterPosition().y + radius){
                                     circle.explode();
                                     land(circle);
                                 }

                                 // This shift runs for every later circle on each boost update,
                                 // whether or not that circle was hit.
                                 trace.addOffset(0, -20);
                             }
                             else if(circle.getCenter().dst(centerPosition) < circle.getRadius() + radius){
                                 land(circle);
                             }
                         }
                     }
                 }
             }
        }

        // JUMP_BURST_DELAY is 0, so the flag set by jump clears on the next update.
        if (scheduleJumpBurst){
            jumpBurstTimer -= delta;
            if (jumpBurstTimer <= 0){
                scheduleJumpBurst = false;
            }
        }

        burst.update(delta);
        jumpBurst.update(delta);
        landBurst0.update(delta);
        landBurst1.update(delta);

        trace.setActive(drawPlayer);
        trace.update(delta);
    }

    public void setCenterPosition(float x, float y){
        // getCenterPosition recomputes from the sprite before the copy, so lastCenterPosition
        // holds where the sprite actually was.
        lastCenterPosition.set(getCenterPosition());
        sprite.setPosition(x - radius, y - radius);
        centerPosition.set(x, y);
    }

    public void draw(){
        jumpBurst.draw();

        landBurst0.draw();
        landBurst1.draw();

        trace.draw();
        // After explode, drawPlayer is false and only the effects stay visible.
        if (drawPlayer) sprite.draw(game.getSpriteBatch());
        burst.draw();
    }

    public void jump(){
        jump(true);
    }

    /**
     * Ignored while already airborne, so extra taps do not redirect a jump, and while there is no
     * active circle to jump from.
     */
    public void jump(boolean perfectEnabled){
        if (!jumping && level.getActiveCircle() != null){
            jumping = true;
            // Stored for land: jumps started with false, such as the opening jump from
            // PlayController.start, never score a perfect landing.
            this.perfectEnabled = perfectEnabled;

            game.getSoundManager().playSound(jumpSound);

            Circle activeCircle = level.getActiveCircle();
            float radian = activeCircle.getAngle();
            if (activeCircle != null){
                directJump = activeCircle.isDirectJumpCandidate();

                // The jump leaves radially outward at the circle's angle, with the same sin/cos
                // convention that placed the player on the rim, so jumpingDirection is a unit
                // vector.
                float dx = MathUtils.sin(radian);
                float dy = MathUtils.cos(radian);

                jumpBurst.setTintColor(activeCircle.getColorOutside());

                jumpBurstTimer = JUMP_BURST_DELAY;
                scheduleJumpBurst = true;

                jumpedFromCircleCenter.set(activeCircle.getCenter());
                jumpBurst.addOffset(0, 0);

                jumpingDirection.set(dx, dy);
                // The jump burst starts at the rim point under the player and sprays along the
                // jump direction.
                burstStartPos.set(activeCircle.getCenter().x + dx * activeCircle.getRadius(), activeCircle.getCenter().y + dy * activeCircle.getRadius());
                jumpBurst.explode(burstStartPos, jumpingDirection.x, jumpingDirection.y);

                activeCircle.deactivate();
            }
        }
    }

    public void land(Circle circle){
        float radian = 0;
        // During a boost landSoundPitch climbs by 0.15 per circle and the pitch is randomised
        // between 1.1 and 1.3. Otherwise both return to 1.
        if (level.getPlayController().isBoostActive()){
            landSoundPitch += 0.15f;
            landSound.setRandomPitch(1.1f, 1.3f);
        }
        else{
            landSoundPitch = 1;
            landSound.setRandomPitch(1.0f, 1.0f);
        }

        game.getSoundManager().playSound(landSound);

        if(!level.getPlayController().isBoostActive()){
            jumping = false;
            // centerPosition is reused here as the unit vector from the circle centre to the
            // player. It is not a position again until update puts the player back on the rim.
            centerPosition.sub(circle.getCenter()).nor();
            // acos of the dot product with (0, 1) gives the angle from straight up, from 0 to PI.
            // The sign follows x to match the sin/cos placement: direction (-1, 0) gives -PI/2,
            // which puts the player on the left.
            radian = (float) Math.acos(centerPosition.dot(0, 1));
            if(centerPosition.x < 0){
                radian *= -1;
            }

            // Perfect when the landing normal points almost straight back along the jump, meaning
            // a near head-on hit. PI is dead centre, and 2.9 allows about 0.24 radians off it.
            if((float) Math.acos(centerPosition.dot(jumpingDirection)) >= perfectThreshold && perfectEnabled){
                perfectFactor++;
                level.getOverlays().showPerfect(perfectFactor);
                circle.setPerfect();
                level.shakeAndFlash(30, 0.2f);
            }
            else{
                perfectFactor = 1;
            }

            burstStartPos.set(circle.getCenter().x + centerPosition.x * circle.getRadius(), circle.getCenter().y + centerPosition.y * circle.getRadius());

            landOnCircleCenter.set(circle.getCenter());

            // Rotating the normal by 90 and then -180 degrees gives the two opposite tangents, so
            // the landing bursts spray both ways along the rim.
            centerPosition.rotate(90);
            landBurst0.setTintColor(circle.getColorOutside());
            landBurst1.setTintColor(circle.getColorOutside());
            landBurst0.explode(burstStartPos, centerPosition.x, centerPosition.y);
            centerPosition.rotate(-180);
            landBurst1.explode(burstStartPos, centerPosition.x, centerPosition.y);
        }
        else{
            // Boost passes keep the player flying: jumping stays true and radian stays 0, so the
            // circle is activated at angle 0.
            perfectFactor++;
        }

        level.activateCircle(circle, radian);

        // Points scale with the streak; for example, skill level 2 with perfectFactor 3 adds 6.
        int score = game.getGameState().getSkillLevelsManager().getSkillLevel() * perfectFactor;
        level.getOverlays().showAddScore(score);
        level.getPlayController().incrementScore(score);
    }

    /**
     * Hides the sprite and throws debris along the last frame's motion. The component on the axis
     * of the wall that was hit is flipped so the debris rebounds, while a timeout keeps the motion
     * unchanged.
     */
    public void explode(int impactType){
        drawPlayer = false;

        switch(impactType){
            case IMPACT_WALL_NONE:
                game.getSoundManager().playSound(timeoutSound);
                burst.explode(centerPosition, centerPosition.x - lastCenterPosition.x, centerPosition.y - lastCenterPosition.y);
                break;
            case IMPACT_WALL_TOP_BOTTOM:
                game.getSoundManager().playSound(impactWallSound);
                burst.explode(centerPosition, centerPosition.x - lastCenterPosition.x, -(centerPosition.y - lastCenterPosition.y));
                break;
            case IMPACT_WALL_LEFT_RIGHT:
                game.getSoundManager().playSound(impactWallSound);
                burst.explode(centerPosition, -(centerPosition.x - lastCenterPosition.x), centerPosition.y - lastCenterPosition.y);
                break;
        }
    }

    /**
     * Overwrites centerPosition from the sprite and returns that same vector, which also replaces
     * the direction land leaves in it.
     */
    public Vector2 getCenterPosition(){
        return centerPosition.set(sprite.getX() + radius, sprite.getY() + radius);
    }

    public Vector2 getLastCenterPosition(){
        return lastCenterPosition;
    }

    public int getPerfectFactor() {
        return perfectFactor;
    }
}
