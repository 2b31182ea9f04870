/*
 * Shows a boost pickup between the active circle and the next one, and grants the boost when the
 * player's last move passes through it. show sets the circle pair and fades the pickup in. update
 * follows the circles each frame, tests the pickup, and fades it out once the level's active
 * circle changes. After the fade-out reaches zero alpha the circles are cleared, which stops
 * update's work until show is called again.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.actions.AlphaGameObjectAction;

public class PowerUp extends GameObject {

    private Game game;
    private Level level;
    private Sprite sprite;
    private AlphaGameObjectAction alphaAction;

    private Circle activeCircle = null;
    private Circle nextCircle = null;
    private boolean hiding = false;
    /**
     * Pickup radius 75, kept squared because Intersector.intersectSegmentCircle takes the squared
     * radius.
     */
    private float squareRadius = 75f * 75f;
    private Vector2 center = new Vector2();

    private boolean risky = false;
    private Vector2 riskyOffset = new Vector2(100, -100);
    /**
     * Toggled on every show, so in risky mode consecutive pickups alternate between the right and
     * left of the next circle.
     */
    private boolean riskyLeftRightPingPong = true;

    public PowerUp(Game game, Level level){
        this.game = game;
        this.level = level;

        sprite = level.getTextureAtlas().createSprite("powerup");

        alphaAction = new AlphaGameObjectAction(this);
        alphaAction.setDuration(0.2f);

        reset();
    }

    /**
     * Alpha 0 makes draw invisible, and null circles make update return early until show.
     */
    public void reset(){
        removeAction(alphaAction);
        sprite.setAlpha(0);
        activeCircle = null;
        nextCircle = null;
    }

    @Override
    public void moveBy(float x, float y) {

    }

    @Override
    public void rotate(float degrees) {

    }

    @Override
    public float getAlpha() {
        return sprite.getColor().a;
    }

    @Override
    public void setAlpha(float alpha) {
        sprite.setAlpha(alpha);
    }

    @Override
    public float getScale() {
        return 0;
    }

    @Override
    public void setScale(float scale) {

    }

    @Override
    public Vector2 getOrigin() {
        return null;
    }

    @Override
    public void setOrigin(float x, float y) {

    }

    @Override
    public void update(float delta){
        super.update(delta);

        if(activeCircle == null || nextCircle == null) return;

        if(risky){
            if(riskyLeftRightPingPong){
                // Risky placement sits beside the next circle, 100 beyond its rim horizontally and
                // 100 below its centre, on the side chosen by the toggle.
                center.set(nextCircle.getCenter().x + nextCircle.getRadius() + riskyOffset.x, nextCircle.getCenter().y + riskyOffset.y);
            }
            else{
                center.set(nextCircle.getCenter().x - nextCircle.getRadius() - riskyOffset.x, nextCircle.getCenter().y + riskyOffset.y);
            }
        }
        else{
            // Default placement is the midpoint of the two circle centres, recomputed each frame
            // so it follows the circles.
            float x = (activeCircle.getCenter().x + nextCircle.getCenter().x) * 0.5f;
            float y = (activeCircle.getCenter().y + nextCircle.getCenter().y) * 0.5f;
            center.set(x, y);
        }

        sprite.setPosition(center.x - sprite.getWidth() * 0.5f, center.y - sprite.getHeight() * 0.5f);

        // Once the active circle changes, this pickup no longer belongs to the current pair and
        // fades out. The pickup test runs only while the pair is still current.
        if(activeCircle != level.getActiveCircle()){
            hide();
        }
        else if(Intersector.intersectSegmentCircle(level.getPlayer().getLastCenterPosition(), level.getPlayer().getCenterPosition(), center, squareRadius)
                && !level.getPlayController().isBoostActive()){
            // The test uses the segment from the player's previous to current centre, so a fast
            // jump that crosses the circle between frames still counts. It is skipped while a
            // boost runs, so the boost count is not restarted.
            level.getPlayController().activateBoost();
        }

        // The circles are dropped only after the fade-out ends; hiding stays true until the next
        // show.
        if(hiding && getAlpha() <= 0){
            activeCircle = null;
            nextCircle = null;
        }
    }

    public void draw(){
        sprite.draw(game.getSpriteBatch());
    }

    public void show(Circle activeCircle, Circle nextCircle){
        this.activeCircle = activeCircle;
        this.nextCircle = nextCircle;

        hiding = false;
        // The running fade is replaced, so a show during a fade-out switches to fading in.
        removeAction(alphaAction);
        alphaAction.setTargetValue(1);
        alphaAction.restart();
        addAction(alphaAction);

        riskyLeftRightPingPong = !riskyLeftRightPingPong;
    }

    public void hide(){
        // Repeated calls while already hiding do not restart the fade.
        if(!hiding){
            hiding = true;
            removeAction(alphaAction);
            alphaAction.setTargetValue(0);
            alphaAction.restart();
            addAction(alphaAction);
        }
    }
}
