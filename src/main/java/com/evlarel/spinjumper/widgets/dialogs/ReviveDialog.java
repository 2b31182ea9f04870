/*
 * A revive prompt with a countdown, shown over the level. show() takes its colours from the
 * level's scheme and resets a 3-second timer. act() counts the timer down and, once it reaches
 * zero while the dialog is open, closes it and calls realGameOver(). draw() adds a circular sprite
 * drawn through a shader whose threshold rises from 0 to 1 as time runs out. Tapping the button
 * asks the video ad manager for a rewarded video. If that call returns true, the countdown freezes
 * and the video callbacks decide the outcome: a reward revives the player, and closing the video
 * without one ends the game.
 */
package com.evlarel.spinjumper.widgets.dialogs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.game.ColorScheme;
import com.evlarel.spinjumper.game.Level;
import com.evlarel.spinjumper.handlers.VideoAdRewardCallback;

public class ReviveDialog extends Dialog {

    /**
     * Seconds left on the countdown; show() sets it to VISIBLE_TIME, and it can go below zero.
     */
    private float timer = 0;
    private final float VISIBLE_TIME = 3f;

    private Level level;
    private Button reviveDialogButton;
    private Image image;
    private Label label;
    private Label labelSub;
    private Label timerLabel;
    private Sprite timerSprite;

    private ShaderProgram shaderProgram;

    /**
     * Set once the chosen video is on its way; the countdown then waits for the video's callbacks.
     */
    private boolean videoChosen;

    public ReviveDialog(Game game, Stage stage, Level level) {
        super(game, stage);

        this.level = level;

        reviveDialogButton = new Button(skin.getDrawable("btnUp"), skin.getDrawable("btnDown"));

        image = new Image(skin.getDrawable("video"));

        reviveDialogButton.add(image).padTop(10).padLeft(100);

        Table subTable = new Table();

        label = game.getFontManager().getFont("standardLargeScore").createLabel(game.getLanguagesManager().getString("continue"));

        labelSub = game.getFontManager().getFont("littleWhite").createLabel(game.getLanguagesManager().getString("continue_sub"));

        subTable.add(label).padTop(-40);
        subTable.row();
        subTable.add(labelSub);

        reviveDialogButton.add(subTable).padLeft(50).padRight(100);

        reviveDialogButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {


                // If showV4VC returns false, videoChosen stays false and the countdown keeps
                // running.
                videoChosen = game.getVideoAdManager().showV4VC(new VideoAdRewardCallback() {

                    // Each tap creates a new callback, so every video starts with no reward
                    // recorded.
                    boolean gotReward = false;

                    @Override
                    public void onVideoReward() {
                        gotReward = true;

                        game.getGoogleAnalytics().sendEvent("videoads_show");

                        level.getPlayController().revive();

                    }

                    @Override
                    public void onVideoClosed() {
                        // Closing the video also closes the dialog, whether or not a reward came.
                        ReviveDialog.this.cancel();

                        game.getAdsManager().reset();

                        // Closing the video without watching it to the end ends the game
                        if (!gotReward) {
                            level.getPlayController().realGameOver();
                        }
                    }
                });
            }
        });

        // Starts as "3"; act() replaces it every frame. The padding of 300 keeps the number well
        // above the button.
        timerLabel = game.getFontManager().getFont("bigScore").createLabel("3");
        dialog.add(timerLabel).padBottom(300);
        dialog.row();
        dialog.add(reviveDialogButton);
        timerSprite = level.getTextureAtlas().createSprite("circleActive" + 0);

        shaderProgram = game.getAssetManager().get("shaders/circle", ShaderProgram.class);

        // Centred horizontally and 180 units above the vertical centre of the game area; resize()
        // repeats this placement.
        timerSprite.setPosition(Configuration.GAME_WIDTH * 0.5f - timerSprite.getWidth() * 0.5f, Configuration.GAME_HEIGHT * 0.5f - timerSprite.getHeight() * 0.5f + 180);
        // The negative x scale mirrors the sprite horizontally, at 60% of its size.
        timerSprite.setScale(-0.6f, 0.6f);
    }

    /**
     * Applies the level's current scheme to the button, its icon and labels, the countdown number
     * and the ring sprite.
     */
    private void setColors(ColorScheme colorScheme) {
        reviveDialogButton.setColor(colorScheme.getBackground());

        image.setColor(colorScheme.getScore());

        label.setColor(colorScheme.getScore());
        labelSub.setColor(colorScheme.getScore());

        timerLabel.setColor(colorScheme.getActiveCircle2());
        timerSprite.setColor(colorScheme.getActiveCircle1());
    }

    // Unlike the base dialog, touching the background does not close this one
    @Override
    protected void makeModal() {
        greyBG.setTouchable(Touchable.enabled);
        dialog.setTouchable(Touchable.enabled);

        greyBG.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public boolean mouseMoved(InputEvent event, float x, float y) {
                return active;
            }

            public boolean scrolled(InputEvent event, float x, float y, int amount) {

                return true;
            }

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                return active;
            }

            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                return active;
            }

            @Override
            public boolean keyTyped(InputEvent event, char character) {
                return active;
            }
        });

        dialog.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public boolean mouseMoved(InputEvent event, float x, float y) {
                return active;
            }

            public boolean scrolled(InputEvent event, float x, float y, int amount) {
                return true;
            }


            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                return active;
            }

            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                return active;
            }


            @Override
            public boolean keyTyped(InputEvent event, char character) {
                return active;
            }
        });

    }

    @Override
    public void show() {

        // Colours are refreshed on every show, so the dialog matches the scheme the level uses at
        // that moment.
        setColors(level.getColorScheme());

        super.show();

        timer = VISIBLE_TIME;
        // Reset so a new showing counts down even if a video was chosen last time.
        videoChosen = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (isActive()) {
            game.getSpriteBatch().begin();
            game.getSpriteBatch().setShader(shaderProgram);

            // Fraction of time used, clamped to 0..1: timer 3 gives 0, timer 1.5 gives 0.5, and
            // any timer at or below zero gives 1.
            float threshold = 1f - Math.max(0, Math.min(1, timer / VISIBLE_TIME));

            shaderProgram.setUniformf("u_threshold", threshold);
            shaderProgram.setUniformf("u_perfect", 0f);
            timerSprite.draw(game.getSpriteBatch());

            // The shader is cleared before end() so later drawing with this batch uses the default
            // shader.
            game.getSpriteBatch().setShader(null);
            game.getSpriteBatch().end();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The timer stands still while a chosen video plays. Otherwise it keeps decreasing after
        // hide() until the dialog leaves the stage, so it can go negative.
        if (!videoChosen) timer -= delta;

        // Rounds up, so the number shown changes as each whole second passes: timer 2.4 shows 3,
        // 0.2 shows 1, and -0.1 shows 0 because the ceiling is -0.0.
        int seconds = (int)Math.min(VISIBLE_TIME, Math.ceil(timer));

        timerLabel.setText(seconds);

        if (timer <= 0) {

            // Once cancel() clears the active flag, further frames with a negative timer do
            // nothing, so realGameOver() fires at most once per countdown.
            if (isActive()) {
                cancel();
                level.getPlayController().realGameOver();
            }

        }
    }

    /**
     * Recomputes the ring position from the current game size, using the same formula as the
     * constructor.
     */
    public void resize() {
        timerSprite.setPosition(Configuration.GAME_WIDTH * 0.5f - timerSprite.getWidth() * 0.5f, Configuration.GAME_HEIGHT * 0.5f - timerSprite.getHeight() * 0.5f + 180);
    }
}
