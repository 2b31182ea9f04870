/*
 * Builds and drives the game screen's heads-up display: text overlays for the score, best score,
 * bonus popups and tap prompts, plus the menu buttons placed on the screen's main table. The
 * constructor creates everything once, using the level's texture atlas for button art and the
 * game's font manager for text. After that, update is called with the frame time to read the
 * level's play controller and choose which prompts and buttons appear, and draw renders the text
 * overlays. Three countdown timers hide the perfect and add-score popups. showAddScore alternates
 * between two identical popups, so a new bonus can appear while the previous one is still moving
 * and fading.
 */
package com.evlarel.spinjumper.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.actions.MoveGameObjectToAction;
import com.evlarel.spinjumper.game.ColorScheme;
import com.evlarel.spinjumper.game.Level;
import com.evlarel.spinjumper.screens.GameScreen;
import com.evlarel.spinjumper.widgets.mainbuttons.ConsentBtn;
import com.evlarel.spinjumper.widgets.mainbuttons.GameServicesBtn;
import com.evlarel.spinjumper.widgets.mainbuttons.RateBtn;
import com.evlarel.spinjumper.widgets.mainbuttons.RemoveAdsBtn;
import com.evlarel.spinjumper.widgets.mainbuttons.SettingsBtn;
import com.evlarel.spinjumper.widgets.mainbuttons.SoundBtn;
import com.evlarel.spinjumper.widgets.skilllevel.SkillLevelUI;

public class Overlays {

    private Game game;
    private Level level;
    private GameScreen gameScreen;

    private Skin skin;

    private SkillLevelUI skillLevelUI;

    private SettingsBtn settingsBtn;
    private RateBtn rateBtn;
    private SoundBtn soundBtn;
    private ConsentBtn consentBtn;
    private RemoveAdsBtn removeAdsBtn;
    private GameServicesBtn gameServicesBtn;

    private ScoreOverlay scoreOverlay;
    private TextOverlay bestScoreOverlay;
    private TextOverlay perfectOverlay;
    private TextOverlay addScoreOverlay;
    private TextOverlay addScoreOverlay2;
    /**
     * One move action per add-score popup, created once and restarted on every show instead of
     * being reallocated.
     */
    private MoveGameObjectToAction moveAddScoreAction;
    private MoveGameObjectToAction moveAddScoreAction2;
    private TextOverlay tapToJumpOverlay;
    private TextOverlay anywhereOverlay;
    private TextOverlay tapToRetryOverlay;
    private TextOverlay tapToResumeOverlay;

    /**
     * True means the next showAddScore uses addScoreOverlay, false means addScoreOverlay2; the
     * flag flips after every call.
     */
    private boolean addScorePingPong = true;
    /**
     * Seconds until the perfect overlay starts hiding; zero or less means no hide is pending.
     */
    private float perfectVisibleTimer = 0.0f;
    /**
     * Same countdown for addScoreOverlay, set to 0.15 by showAddScore.
     */
    private float addScoreVisibleTimer = 0.0f;
    /**
     * Same countdown for addScoreOverlay2.
     */
    private float addScoreVisibleTimer2 = 0.0f;

    /**
     * Create all overlays, buttons and sets the listeners
     * @param level     Reference to level data
     * @param gameScreen     Reference to originating screen
     */
    public Overlays(Game game, Level level, GameScreen gameScreen){
        this.game = game;
        this.level = level;
        this.gameScreen = gameScreen;

        //create skin and add regions from level atlas
        skin = new Skin();
        // The regions must be in the skin before the buttons below are built, because each button
        // receives this skin.
        skin.addRegions(level.getTextureAtlas());
        //skillLevelUI
        skillLevelUI = new SkillLevelUI(game, skin, level, gameScreen);
        //settings button
        settingsBtn = new SettingsBtn(skin);
        //rate button
        rateBtn = new RateBtn(game, skin);
        //sound button
        soundBtn = new SoundBtn(game, level, skin);
        //consent button
        consentBtn = new ConsentBtn(game, level, skin);
        //remove ads button
        removeAdsBtn = new RemoveAdsBtn(game, level, skin);
        //game services button
        gameServicesBtn = new GameServicesBtn(game, skin, gameScreen);
        //add sound btn
        gameScreen.getMainTable().addActor(soundBtn);

        // The remove-ads button is attached only while ads are active, and the consent button only
        // if consent is also required.
        if(game.isAdActive()){
            //set remove ads button
            gameScreen.getMainTable().addActor(removeAdsBtn);

            //set consent button
            if(game.isConsentRequired()) {
                gameScreen.getMainTable().addActor(consentBtn);
            }
        }


        //create button listeners
        rateBtn.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor){
                game.buttonClicked("moreGames");
                gameScreen.showMoreGamesRateDialog();
                rateBtn.setSeenMoreGames();
            }
        });
        settingsBtn.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor){
                game.buttonClicked("settings");
                gameScreen.showSettingsDialog();
            }
        });
        gameServicesBtn.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor){
            }
        });


        // The score overlay takes the level so that it can read the score itself on every update.
        scoreOverlay = new ScoreOverlay(game, game.getFontManager().getFont("bigScore"),level);

        bestScoreOverlay = new TextOverlay(game, game.getFontManager().getFont("standardLargeScore"));
        bestScoreOverlay.setAlignment(Align.center);
        // This text is built once here; showBestScore rebuilds it so that a newer best score
        // appears.
        bestScoreOverlay.setText(game.getLanguagesManager().getString("best")+" "+game.getGameState().getBestScore());

        perfectOverlay = new TextOverlay(game, game.getFontManager().getFont("bigScore"));
        perfectOverlay.setText(game.getLanguagesManager().getString("perfect"));
        // A new TextOverlay starts with visible true, so this call queues a fade toward alpha 0
        // rather than hiding the overlay at once.
        perfectOverlay.setVisible(false);
        perfectOverlay.setAlignment(Align.center);

        addScoreOverlay = new TextOverlay(game, game.getFontManager().getFont("standardLargeScore"));
        addScoreOverlay.setVisible(false);
        addScoreOverlay.setAlignment(Align.center);
        // The fade-out duration is raised only after the initial setVisible(false), so that first
        // hide uses the default 0.15 s and later hides take 0.75 s.
        addScoreOverlay.setFadeOutDuration(0.75f);

        addScoreOverlay2 = new TextOverlay(game, game.getFontManager().getFont("standardLargeScore"));
        addScoreOverlay2.setVisible(false);
        addScoreOverlay2.setAlignment(Align.center);
        addScoreOverlay2.setFadeOutDuration(0.75f);

        moveAddScoreAction = new MoveGameObjectToAction(addScoreOverlay);
        moveAddScoreAction2 = new MoveGameObjectToAction(addScoreOverlay2);

        tapToJumpOverlay = new TextOverlay(game, game.getFontManager().getFont("standardSmall"));
        anywhereOverlay = new TextOverlay(game, game.getFontManager().getFont("little"));

        tapToRetryOverlay = new TextOverlay(game, game.getFontManager().getFont("standardSmall"));
        tapToResumeOverlay = new TextOverlay(game, game.getFontManager().getFont("standardSmall"));

        // Alpha is set to 0 first, so draw skips these prompts at once. setVisible(false) then
        // records them as hidden, and a later setVisible(true) fades them in.
        tapToRetryOverlay.setAlpha(0.0f);
        tapToRetryOverlay.setVisible(false);
        tapToResumeOverlay.setAlpha(0.0f);
        tapToResumeOverlay.setVisible(false);

        tapToJumpOverlay.setText(game.getLanguagesManager().getString("tapToJump"));
        anywhereOverlay.setText(game.getLanguagesManager().getString("anywhere"));
        tapToRetryOverlay.setText(game.getLanguagesManager().getString("tapToRetry"));
        tapToResumeOverlay.setText(game.getLanguagesManager().getString("tapToResume"));

        // The label is placed by its left edge, so x is half the screen minus half the text width;
        // for example, a screen 480 wide and text 200 wide gives x = 140.
        tapToJumpOverlay.setPosition(Configuration.GAME_WIDTH*0.5f-tapToJumpOverlay.getTextBounds().width*0.5f,Configuration.GAME_HEIGHT*0.5f);
        // "anywhere" sits under the tap-to-jump line, lowered by that line's text height plus 15
        // units.
        anywhereOverlay.setPosition(Configuration.GAME_WIDTH*0.5f-anywhereOverlay.getTextBounds().width*0.5f,Configuration.GAME_HEIGHT*0.5f-tapToJumpOverlay.getTextBounds().height-15);
        tapToRetryOverlay.setPosition(Configuration.GAME_WIDTH*0.5f-tapToRetryOverlay.getTextBounds().width*0.5f,Configuration.GAME_HEIGHT*0.5f);
        tapToResumeOverlay.setPosition(Configuration.GAME_WIDTH*0.5f-tapToResumeOverlay.getTextBounds().width*0.5f,Configuration.GAME_HEIGHT*0.5f);
        // Unlike the prompts, x is the screen centre itself and is not shifted by half the text
        // width; this overlay was given Align.center above.
        bestScoreOverlay.setPosition(Configuration.GAME_WIDTH*0.5f, Configuration.GAME_HEIGHT-230);

        //add skill level UI to the game screen
        skillLevelUI.addToGameScreenUI();
    }

    /**
     * Only the score-related overlays and the skill level UI take the scheme's score colour; the
     * tap prompts keep their font colour.
     */
    public void setColors(ColorScheme colorScheme){
        skillLevelUI.setColors(colorScheme);
        perfectOverlay.setColor(colorScheme.getScore());
        addScoreOverlay.setColor(colorScheme.getScore());
        addScoreOverlay2.setColor(colorScheme.getScore());
        scoreOverlay.setColor(colorScheme.getScore());
        bestScoreOverlay.setColor(colorScheme.getScore());
    }
    /**
     * Updates overlays and buttons and shows or hides them if needed
     * @param deltaTime the time passed since the last frame
     */
    public void update(float deltaTime){
        // The menu state covers both before the first start and after game over; in it the buttons
        // are shown.
        if(!level.getPlayController().isStarted() || level.getPlayController().isGameOver()) {
            settingsBtn.show();
            rateBtn.show();
            soundBtn.show();
            consentBtn.show();
            removeAdsBtn.show();
            gameServicesBtn.show();

            if(!level.getPlayController().isStarted()) {
                tapToJumpOverlay.setVisible(true);
                anywhereOverlay.setVisible(true);
            }else if(level.getPlayController().isGameOver()){
                if(level.getPlayController().isWaitingForRevive()){
                    // The isActive check keeps the revive dialog from being opened again on every
                    // frame while it is already up.
                    if(!gameScreen.getReviveDialog().isActive()){
                        gameScreen.showReviveDialog();
                    }
                }else {
                    tapToRetryOverlay.setVisible(true);
                }
            }
        }else{
            // During play all prompts are hidden first, and the paused check then re-shows only
            // the resume prompt.
            tapToRetryOverlay.setVisible(false);
            tapToJumpOverlay.setVisible(false);
            tapToResumeOverlay.setVisible(false);
            anywhereOverlay.setVisible(false);
            if(level.getPlayController().isPaused())tapToResumeOverlay.setVisible(true);
            settingsBtn.hide();
            rateBtn.hide();
            soundBtn.hide();
            consentBtn.hide();
            removeAdsBtn.hide();
            gameServicesBtn.hide();
        }
        // Every overlay is updated each frame whether it is visible or not; the score overlay also
        // refreshes its text and position here.
        scoreOverlay.update(deltaTime);
        bestScoreOverlay.update(deltaTime);
        tapToRetryOverlay.update(deltaTime);
        tapToJumpOverlay.update(deltaTime);
        anywhereOverlay.update(deltaTime);
        tapToResumeOverlay.update(deltaTime);
        perfectOverlay.update(deltaTime);
        addScoreOverlay.update(deltaTime);
        addScoreOverlay2.update(deltaTime);

        // Each timer counts down by the frame time and hides its overlay once it crosses zero; at
        // 60 fps, the 0.75 s perfect timer expires after about 45 frames.
        if(perfectVisibleTimer>0){
            perfectVisibleTimer-=deltaTime;
            if(perfectVisibleTimer<=0){
                perfectOverlay.setVisible(false);
            }
        }
        // Hiding after 0.15 s starts the 0.75 s fade while the 0.9 s upward move is still running,
        // so the popup fades as it rises.
        if(addScoreVisibleTimer>0){
            addScoreVisibleTimer-=deltaTime;
            if(addScoreVisibleTimer<=0){
                addScoreOverlay.setVisible(false);
            }
        }
        if(addScoreVisibleTimer2>0){
            addScoreVisibleTimer2-=deltaTime;
            if(addScoreVisibleTimer2<=0){
                addScoreOverlay2.setVisible(false);
            }
        }
    }

    /**
     * Draws all of the overlays and buttons
     */
    public void draw(){
        // Later calls draw on top, so the perfect text covers the add-score popups; hidden
        // overlays still render until their fade brings alpha to 0.
        scoreOverlay.draw();
        bestScoreOverlay.draw();
        tapToJumpOverlay.draw();
        anywhereOverlay.draw();
        tapToRetryOverlay.draw();
        tapToResumeOverlay.draw();
        addScoreOverlay.draw();
        addScoreOverlay2.draw();
        perfectOverlay.draw();
    }
    /**
     * Returns whatever the game services button reports for cancel.
     */
    public boolean cancel(){
        return gameServicesBtn.cancel();
    }

    /**
     * The score is appended directly after the localized "perfect" string, with no separator.
     */
    public void showPerfect(int score){
        perfectOverlay.setText(game.getLanguagesManager().getString("perfect")+score);
        perfectOverlay.setPosition(Configuration.GAME_WIDTH*0.5f,Configuration.GAME_HEIGHT*0.8f);
        perfectOverlay.setVisible(true);
        perfectVisibleTimer=0.75f;
    }
    /**
     * Each popup starts at 60% of the game height and moves to 70% over 0.9 s; for example, with a
     * height of 800 it rises from 480 to 560.
     */
    public void showAddScore(int score){

       if(addScorePingPong){
           addScoreOverlay.setText("+"+score);
           addScoreOverlay.setPosition(Configuration.GAME_WIDTH*0.5f,Configuration.GAME_HEIGHT*0.6f);
           // Removing before adding keeps at most one copy of the action attached when the popup
           // is reused while still moving.
           addScoreOverlay.removeAction(moveAddScoreAction);
           addScoreOverlay.addAction(moveAddScoreAction);
           moveAddScoreAction.setTargetPosition(Configuration.GAME_WIDTH*0.5f,Configuration.GAME_HEIGHT*0.7f);
           moveAddScoreAction.setDuration(0.9f);
           moveAddScoreAction.restart();
           addScoreOverlay.setVisible(true);
           addScoreVisibleTimer=0.15f;
       }else{
           addScoreOverlay2.setText("+"+score);
           addScoreOverlay2.setPosition(Configuration.GAME_WIDTH*0.5f,Configuration.GAME_HEIGHT*0.6f);
           addScoreOverlay2.removeAction(moveAddScoreAction2);
           addScoreOverlay2.addAction(moveAddScoreAction2);
           moveAddScoreAction2.setTargetPosition(Configuration.GAME_WIDTH*0.5f,Configuration.GAME_HEIGHT*0.7f);
           moveAddScoreAction2.setDuration(0.9f);
           moveAddScoreAction2.restart();
           addScoreOverlay2.setVisible(true);
           addScoreVisibleTimer2=0.15f;
       }
        addScorePingPong=!addScorePingPong;
    }
    public void showBestScore(){
        bestScoreOverlay.setText(game.getLanguagesManager().getString("best")+" "+game.getGameState().getBestScore());
        bestScoreOverlay.setVisible(true);}
    public void hideBestScore(){bestScoreOverlay.setVisible(false);}
    /**
     * Recomputes only the positions set in the constructor from Configuration; the score overlay
     * repositions itself on every update.
     */
    public void resize(){
        //setup buttons positions
        soundBtn.resize();
        consentBtn.resize();
        removeAdsBtn.resize();
        bestScoreOverlay.setPosition(Configuration.GAME_WIDTH*0.5f, Configuration.GAME_HEIGHT-230);
        tapToJumpOverlay.setPosition(Configuration.GAME_WIDTH*0.5f-tapToJumpOverlay.getTextBounds().width*0.5f,Configuration.GAME_HEIGHT*0.5f);
        anywhereOverlay.setPosition(Configuration.GAME_WIDTH*0.5f-anywhereOverlay.getTextBounds().width*0.5f,Configuration.GAME_HEIGHT*0.5f-tapToJumpOverlay.getTextBounds().height-15);
        tapToRetryOverlay.setPosition(Configuration.GAME_WIDTH*0.5f-tapToRetryOverlay.getTextBounds().width*0.5f,Configuration.GAME_HEIGHT*0.5f);
        tapToResumeOverlay.setPosition(Configuration.GAME_WIDTH*0.5f-tapToResumeOverlay.getTextBounds().width*0.5f,Configuration.GAME_HEIGHT*0.5f);
    }

    public void release() {
    }

    /**
     * Detaches both ad-related buttons from their parent.
     */
    public void removeAds() {
        Gdx.app.log("Debug", "remove ads OVERLAY");
        removeAdsBtn.remove();
        consentBtn.remove();
    }
}
