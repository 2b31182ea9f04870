/*
 * A full-screen modal panel for a scene2d stage: a translucent grey backdrop fills the screen
 * behind a container table, which holds an inner `dialog` table that subclasses fill with content.
 * show() adds the panel to the stage, slides the container down into place and fades the backdrop
 * in. hide() slides the container back up, fades the backdrop out and removes the panel from the
 * stage once the slide ends. The `active` flag is set by show() and cleared by hide(). It gates
 * cancel() and decides whether the listeners installed by makeModal() claim hover and key events.
 */
package com.evlarel.spinjumper.widgets.dialogs;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;

public class Dialog extends Table {

    private Stage stage;
    protected Game game;
    /**
     * True only between show() and hide(); cancel() does nothing while it is false.
     */
    protected boolean active = false;
    /**
     * Resting y position that show() slides the container to; zero aligns it with the stage.
     */
    protected float offsetY = 0;
    protected Skin skin;
    protected TextButton.TextButtonStyle textButtonStyle;
    protected Table greyBG;
    protected Table container;
    /**
     * Content table for subclasses, laid out in the container with a preferred width of the game
     * width and a preferred height of 200.
     */
    protected Table dialog;

    public Dialog(Game game, Stage stage) {

        this.stage = stage;
        this.game = game;

        skin = new Skin();

        // The atlas must already be loaded in the asset manager, since AssetManager.get throws for
        // an asset that is not loaded.
        skin.addRegions(game.getAssetManager().get("pack.atlas"));

        textButtonStyle = new TextButton.TextButtonStyle(skin.getDrawable("btnUp"), skin.getDrawable("btnDown"),
                null, game.getFontManager().getFont("standardLarge").getBitMapFont());
        textButtonStyle.disabled = skin.getDrawable("btnDisabled");
        textButtonStyle.fontColor = game.getFontManager().getFont("standardLarge").getColor();

        greyBG = new Table();
        greyBG.setBackground(skin.getDrawable("greyalpha"));
        // The backdrop starts fully transparent so show() can fade its alpha up to 1.
        greyBG.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        greyBG.setFillParent(true);

        container = new Table();
        container.setFillParent(true);
        // Transform lets the container scale or rotate around the origin that show() sets.
        container.setTransform(true);

        dialog = new Table();
        container.add(dialog).prefWidth(Configuration.GAME_WIDTH).prefHeight(200.0f);

        // The backdrop is added first, so it draws beneath the container and touches reach the
        // container's children before it.
        addActor(greyBG);
        addActor(container);

        setFillParent(true);

        // This runs inside the base constructor, so a subclass override executes before the
        // subclass's own fields are assigned and must use only base fields.
        makeModal();
    }

    protected void makeModal() {
        greyBG.setTouchable(Touchable.enabled);
        // Tables default to childrenOnly touchability; enabling touch on the panel makes taps on
        // its empty areas land on it instead of falling through to the backdrop and closing the
        // dialog.
        dialog.setTouchable(Touchable.enabled);

        // Touching or scrolling on the background closes the dialog
        greyBG.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                cancel();

                return true;
            }

            @Override
            public boolean mouseMoved(InputEvent event, float x, float y) {
                return active;
            }

            public boolean scrolled(InputEvent event, float x, float y, int amount) {
                cancel();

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

    public void show() {
        active = true;

        stage.addActor(this);

        // Layout must run before the sizes below are read, or a freshly added panel would report
        // zero width and height.
        validate();

        container.setOrigin(container.getWidth() * 0.5f, container.getHeight() * 0.5f);
        // Start position above the resting place: with GAME_HEIGHT 800 and a 200-high panel, y is
        // 500, so the centred panel, normally at 300..500, begins at 800..1000, just off the top
        // of an 800-high stage.
        container.setPosition(0, (Configuration.GAME_HEIGHT + dialog.getHeight()) * 0.5f);

        // Clearing actions drops a running hide slide, together with its pending remove(), which
        // would otherwise pull a re-shown dialog off the stage.
        container.clearActions();
        container.addAction(Actions.moveTo(0, offsetY, 0.15f, Interpolation.circleOut));

        greyBG.clearActions();
        greyBG.addAction(Actions.alpha(1.0f, 0.15f));
        greyBG.setTouchable(Touchable.enabled);
    }

    public void hide() {
        active = false;

        validate();

        container.clearActions();
        container.addAction(Actions.sequence(Actions.moveTo(0, (Configuration.GAME_HEIGHT + dialog.getHeight()) * 0.5f, 0.15f, Interpolation.circleIn),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                })));

        greyBG.clearActions();
        greyBG.addAction(Actions.alpha(0.0f, 0.25f));
        // The backdrop stops taking touches at once, while it is still fading.
        greyBG.setTouchable(Touchable.disabled);
    }

    /**
     * Returns true only if this call started closing, so a second call during the slide-out does
     * nothing and returns false.
     */
    public boolean cancel() {

        if (active) {
            hide();
            return true;
        }

        return false;
    }

    public boolean isActive() {
        return active;
    }
}
