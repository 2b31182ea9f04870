/*
 * Drives one round of play from touch input: a tap starts a run, makes the player jump while it
 * runs, and after a crash either restarts or, when a rewarded video is available, waits for revive
 * until revive or realGameOver is called. The flags started, gameOver, waitingForRevive and
 * paused, plus the score, combo and boost counters, are the state Player reads and changes during
 * play through gameOver, isBoostActive and incrementScore. update checks for circle timeouts.
 * gameOver does its end-of-run work once, until start or revive clears the flag.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.evlarel.spinjumper.Game;

import java.util.List;

public class PlayController implements InputProcessor{

    private Game game;
    private Level level;
    /**
     * Stays true after a crash and is cleared only by reset(true), so start skips the opening jump
     * when a run has already begun.
     */
    private boolean started = false;
    private boolean gameOver = false;
    private boolean waitingForRevive = false;
    private long score;
    private int comboCount;
    private boolean paused = false;

    /**
     * Number of circle activations a boost lasts: activatedCircle takes one off per activation.
     */
    private final int BOOST_COUNT = 5;
    private int boost = 0;

    private final int REWARDED_VIDEO_THRESHOLD = 0;

    public PlayController(Game game, Level level){
        this.game = game;
        this.level = level;
    }

    public void reset(){
        reset(false);
    }

    /**
     * With gameEnded true it also stores the score, shows the best score and banner, and clears
     * started so the next start makes the opening jump. Either way the boost is cancelled and the
     * level is reset.
     */
    public void reset(boolean gameEnded) {
        if (gameEnded){
            game.getGameState().setScore(this.score);
            level.getOverlays().showBestScore();

            started = false;

            game.getAdmob().show();
        }

        boost = 0;

        level.reset();
    }

    public void start(){
        game.getAdmob().hide();
        game.getGameAnalytics().sendNewProgressionEventStart("game");
        // The run always restarts from the first circle, activated with angle 0.
        level.activateCircle(level.getCircles().get(0), 0);
        // The opening jump passes false so it can never count as a perfect landing. It is skipped
        // while started is still true from an earlier run.
        if (!started){
            level.getPlayer().jump(false);
        }

        level.getOverlays().hideBestScore();

        // The score is cleared only when a crash preceded this start. Otherwise it carries over.
        if (gameOver) score = 0;
        comboCount  = 0;
        started = true;
        gameOver = false;
    }

    public void update(float delta) {
        // Game over when the active circle timed out, or when every circle timed out
        boolean notify = true;
        List<Circle> circles = level.getCircles();
        // A circle that is not timed out, or any circle once the level is finished, sets notify
        // false. A timed-out active circle sets it true and ends the loop, and other timed-out
        // circles leave it unchanged. Example: [fresh, timed-out active] ends true; [timed-out,
        // fresh active] ends false.
        for(int i = 0; i < circles.size(); i++) {
            if (circles.get(i).isTimeOut() && !level.isFinished()) {
                if (circles.get(i) == level.getActiveCircle()) {
                    notify = true;
                    break;
                }
            } else {
                notify = false;
            }
        }

        if (notify){
            // Timeouts pass IMPACT_WALL_NONE, which skips the shake and plays the timeout
            // explosion. Because gameOver returns early once set, calling this again on later
            // updates has no further effect.
            gameOver(Player.IMPACT_WALL_NONE);
        }
    }

    public void incrementScore(int increment){
        score += increment;
    }

    public long getScore(){
        return score;
    }

    public void incrementComboCount(){
        comboCount++;
    }

    public void resetComboCount(){
        this.comboCount = 0;
    }

    public int getComboCount(){
        return comboCount;
    }

    /**
     * Guarded by the gameOver flag so a crash is handled once. The flag is cleared only by start
     * or revive.
     */
    public void gameOver(int impactType){
        if (!gameOver) {
            gameOver = true;

            if (impactType != Player.IMPACT_WALL_NONE) level.shakeAndFlash(30, 0.2f);
            level.getPlayer().explode(impactType);

            // When a revive may be offered, the end-of-run work in realGameOver is left for a
            // later call.
            if(!mayWaitForRevive()) realGameOver();
        }
    }

    /**
     * Offers a revive only when the video ad manager reports an ad and the active circle's index
     * is at least REWARDED_VIDEO_THRESHOLD. It needs a non-null active circle. The stored result
     * blocks taps from restarting.
     */
    private boolean mayWaitForRevive(){
        Gdx.app.log("Debug", "mayWaitForRevive: " + game.getVideoAdManager().isAvailable() + ", " + level.getActiveCircle().getCircleIndex() + " >= " + REWARDED_VIDEO_THRESHOLD);
        if(game.getVideoAdManager().isAvailable() && level.getActiveCircle().getCircleIndex() >= REWARDED_VIDEO_THRESHOLD){
            waitingForRevive = true;
        }
        else{
            waitingForRevive = false;
        }

        Gdx.app.log("Debug", "mayWaitForRevive: " + waitingForRevive);
        return waitingForRevive;
    }

    /**
     * Final end of a run: clears the revive wait so a tap can restart, reports and stores the
     * score, and shows the rate prompt or, if maybeShow returns false, an ad.
     */
    public void realGameOver(){
        waitingForRevive = false;

        game.getGameAnalytics().sendNewProgressionEventComplete("game", getScore());
        game.getGoogleAnalytics().sendEvent("game_fail");
        game.getGameState().setScore(getScore());

        level.getOverlays().showBestScore();

        if(!game.getRateMeManager().maybeShow()){
            game.getAdsManager().showAd(false, false);
        }

        game.getAdmob().show();
    }

    /**
     * Player.reset first puts the player on the first circle. The active circle is then activated
     * with angle PI, and update(0) moves the player onto it: sin PI = 0 and cos PI = -1, so the
     * player sits directly below the circle's centre. Score and combo are kept.
     */
    public void revive() {
        level.getPlayer().reset();
        level.getActiveCircle().activate((float)Math.PI);
        level.getPlayer().update(0);
        waitingForRevive = false;
        gameOver = false;
    }

    public boolean isGameOver(){
        return gameOver;
    }

    public boolean isWaitingForRevive(){
        return waitingForRevive;
    }

    public boolean isStarted(){
        return started;
    }

    @Override
    public boolean keyDown(int keycode){
        return false;
    }

    @Override
    public boolean keyUp(int keycode){
        return false;
    }

    @Override
    public boolean keyTyped(char character){
        return false;
    }

    /**
     * Every tap is consumed. The first tap after a pause only resumes, and taps are ignored while
     * an interstitial is visible. During play a tap jumps unless a boost is flying the player.
     * Otherwise a tap restarts the game, resetting first after a crash, unless a revive is
     * pending.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button){
        if(paused){
            resume();
        }
        else if (!game.getInterstitialManager().isVisible()){
            if (started && !gameOver){
                if (!isBoostActive()) level.getPlayer().jump();
            }
            else if(!waitingForRevive){
                if (gameOver) reset();

                start();
            }
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button){
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer){
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button){
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY){
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY){
        return false;
    }

    /**
     * Pausing is allowed only mid-run; a finished level or a crashed run never enters the paused
     * state.
     */
    public void pause(){
        if (started && !gameOver && !level.isFinished()) paused = true;
    }

    public void activateBoost(){
        boost = BOOST_COUNT;
    }

    public boolean isBoostActive(){
        return boost > 0;
    }

    /**
     * Decrements the boost per activation until it reaches 0, when isBoostActive turns false and
     * taps jump again.
     */
    public void activatedCircle(){
        if(isBoostActive()) boost--;
    }

    public int getRemainingBoostCircles(){
        return boost;
    }

    public void resume(){
        paused = false;
    }

    public boolean isPaused(){
        return paused;
    }

    public void init(){

    }
}
