/*
 * Game screen that owns one Level and wires it into rendering, input and dialogs. The constructor
 * builds the level for the active stage and registers this screen with the ad manager. load loads
 * the level, init builds the UI stage, dialogs and input processors, and resize rebuilds the world
 * camera and screen shaker. Each frame, render updates the level and shaker, draws the level
 * through the shaken camera in one sprite batch pass, then draws the UI stage on top. release and
 * reInit remove and re-add the same two input processors.
 */
package com.evlarel.spinjumper.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.StageFixed;
import com.evlarel.spinjumper.game.Level;
import com.evlarel.spinjumper.screens.transition.TransitionableScreen;
import com.evlarel.spinjumper.widgets.Flash;
import com.evlarel.spinjumper.widgets.dialogs.ExitDialog;
import com.evlarel.spinjumper.widgets.dialogs.PremiumDialog;
import com.evlarel.spinjumper.widgets.dialogs.ReviveDialog;
import com.evlarel.spinjumper.widgets.dialogs.SimpleMessageDialog;
import com.evlarel.spinjumper.widgets.dialogs.moregamesrate.MoreGamesRateDialog;
import com.evlarel.spinjumper.widgets.dialogs.settings.SettingsDialog;

public class GameScreen extends TransitionableScreen {
    private final int BANNER_BOTTOM_EDGE_POS = 355;
    private OrthographicCamera camera;
    private ScreenShaker screenShaker;
    private Table mainTable;
    private PremiumDialog premiumDialog;
    private ReviveDialog reviveDialog;
    private ExitDialog exitDialog;
    private SimpleMessageDialog scribbleRacerGiftDialog;
    private Configuration configuration;
    private OrthographicCamera fullCamera;
    private Stage stage;
    private MoreGamesRateDialog moreGamesRateDialog;
    private SettingsDialog settingsDialog;
    private int width;
    private int height;
    private Level level;
    private Game game;

    private Flash flash;

    public GameScreen(Game game) {
        super(game);
        this.game = game;
        // Hands the ad manager a reference to this screen before anything is loaded.
        game.getAdsManager().setGameScreen(this);
        // Built once per screen from the stage active at construction time; load, init, resize and
        // render all use this one instance.
        this.level = new Level(game, this, game.getGameState().getActiveStage());

    }

    @Override
    public void update() {

    }

    @Override
    public void load() {
        super.load();
        // Parent load runs first, then the level's own load.
        this.level.load();

    }

    @Override
    public void init() {
        super.init();
        Gdx.app.log("Debug", "init gameScreen");
        this.configuration = new Configuration();

        // The stage must exist before the dialogs below, because each one is constructed against
        // it.
        initStage();


        exitDialog = new ExitDialog(game, stage);
        // Level init runs before the revive dialog, which is given the level.
        this.level.init();

        reviveDialog = new ReviveDialog(game, stage, level);
        settingsDialog = new SettingsDialog(game, stage, this);
        moreGamesRateDialog = new MoreGamesRateDialog(game, stage);
        premiumDialog = new PremiumDialog(game, stage);

        // The stage is registered before the play controller; release removes this same pair and
        // reInit adds it back in the same order.
        game.addInputProcessor(stage);
        game.addInputProcessor(level.getPlayController());

        flash = new Flash(game, stage);

        // Sets the GL viewport from the game configuration; render later resets it to the full
        // window each frame.
        Gdx.gl.glViewport(game.getConfiguration().viewportX, game.getConfiguration().viewportY, game.getConfiguration().viewportWidth, game.getConfiguration().viewportHeight);

    }


    @Override
    public void reInit() {
        super.reInit();
        // ScreenManager calls reInit instead of load for an already loaded screen, so this
        // restores the input processors that release removed.
        game.addInputProcessor(stage);
        game.addInputProcessor(level.getPlayController());

    }

    @Override
    public void release() {
        super.release();
        game.removeInputProcessor(stage);
        game.removeInputProcessor(level.getPlayController());

            level.getOverlays().release();

    }

    private void initStage() {
        this.stage = new StageFixed();
        // ExtendViewport keeps the game's logical size and extends one axis to match the window's
        // aspect ratio, avoiding black bars.
        stage.setViewport(new ExtendViewport(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT));

        // Passing true centres the camera, so stage coordinates start at the bottom-left corner.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        mainTable = new Table();
        // The table fills the stage, so its layout follows viewport size changes.
        mainTable.setFillParent(true);
        stage.addActor(mainTable);
    }


    @Override
    public void unload() {
        level.unload();
    }

    @Override
    public void hide() {


    }

    @Override
    public void render(float delta) {
        super.render(delta);

        level.update(delta);
        // camera and screenShaker are created only in resize, so resize must run before the first
        // render or these calls hit null.
        screenShaker.update(delta);

        // Resets to the full window, because the stage draw at the end of the previous frame
        // applied its own viewport.
        Gdx.gl.glViewport(0, 0, width, height);
        Gdx.gl.glClearColor(0, 0, 0, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // preDraw and postDraw bracket only the level draw; the stage is drawn afterwards with its
        // own viewport camera, outside the shake.
        screenShaker.preDraw();

        // The world camera is GAME_WIDTH by GAME_HEIGHT, centred at half of each, so level
        // coordinates span 0 to GAME_WIDTH and 0 to GAME_HEIGHT.
        game.getSpriteBatch().setProjectionMatrix(camera.combined);
        game.getSpriteBatch().begin();
        level.draw();
        game.getSpriteBatch().end();

        screenShaker.postDraw();

        // Drawn last so dialogs and UI appear over the level.
        drawStage();
    }


    @Override
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        setupBannerPosition(height);

        // Static configuration is resized first; every size below reads GAME_WIDTH and GAME_HEIGHT
        // after this call.
        Configuration.resize(width, height);
        // stage is null when a resize arrives before init; then only the cameras and level are set
        // up.
        if (stage != null) {
            stage.setViewport(new ExtendViewport(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT));
            stage.getViewport().update(width, height, true);
        }


        // A new camera and shaker are made on every resize, which discards the old shaker and any
        // shake in progress.
        camera = new OrthographicCamera(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT);
        camera.position.set(Configuration.GAME_WIDTH * 0.5f, Configuration.GAME_HEIGHT * 0.5f, 0);
        camera.update();


        screenShaker = new ScreenShaker(game, camera);

        float viewPortWidth = Configuration.GAME_HEIGHT / height * width;

        fullCamera = new OrthographicCamera(viewPortWidth, Configuration.GAME_HEIGHT);

        fullCamera.position.set(viewPortWidth * 0.5f, Configuration.GAME_HEIGHT * 0.5f, 0);
        fullCamera.update();

        // The level and revive dialog resize after the configuration and cameras are updated; the
        // null check covers resizes before init.
        level.resize();
        if (reviveDialog != null) {
            reviveDialog.resize();
        }

    }

    private void setupBannerPosition(int screenHeight) {
    }

    @Override
    public void show() {
        // Shows the banner ad each time this screen becomes active.
        game.getAdmob().show();

    }

    @Override
    public void pause() {
        // An app pause is forwarded to the play controller.
        level.getPlayController().pause();
    }

    @Override
    public void resume() {


    }

    public Table getMainTable() {
        return mainTable;
    }

    @Override
    public void dispose() {

    }

    public void drawStage() {
        // apply sets the GL viewport to the stage's viewport, replacing the full-window viewport
        // used for the level.
        stage.getViewport().apply();

        // act() with no argument uses the graphics delta capped at 1/30 s, not the delta passed to
        // render.
        stage.act();
        stage.draw();
    }




    @Override
    public String getName() {
        return "game";
    }

    @Override
    public boolean handleBackButton() {
        // Runs on every back press, even when no overlay is cancelled.
        game.buttonClicked(null);
        // Returning true means an overlay used up the press; false lets ScreenManager pop its back
        // stack or exit the app.
        if (level.getOverlays().cancel()) {
            return true;
        }
        return false;
    }

    /**
     * The dialogs and flash exist only after init, so these show methods throw
     * NullPointerException if called earlier.
     */
    public void showReviveDialog() {
        reviveDialog.show();
    }

    public ReviveDialog getReviveDialog() {
        return reviveDialog;
    }

    public void showMoreGamesRateDialog() {
        moreGamesRateDialog.show();
    }

    public void showLeaderBoardDialog() {

    }


    public void showShare() {
    }

    public void showSettingsDialog() {
        settingsDialog.show();

    }

    public void showPremiumDialog(String featureName) {
        premiumDialog.show(featureName);
    }

    public void showFlash() {
        flash.flash();
    }

    /**
     * Returns the shaker from the latest resize; a reference kept across a resize points to a
     * discarded shaker.
     */
    public ScreenShaker getScreenShaker() {
        return screenShaker;
    }


    @Override
    public void removeAds() {
        Gdx.app.log("Debug", "remove ads GAMESCREEN");
        // Ad removal is passed on to the level's overlays.
        level.getOverlays().removeAds();
    }

    public void showAdsDialog() {

    }

    public void hideAdsDialog() {
    }


}
