/*
 * Wraps a scene2d Label as a GameObject, so text can be positioned, faded and drawn straight to
 * the game's sprite batch. Text is built in one reused StringBuilder: setText clears it and
 * appendText adds to it, and each call pushes the whole buffer into the label. Visibility is not
 * read by draw. Instead, setVisible queues an AlphaGameObjectAction that moves alpha toward 1 or
 * 0, and draw skips the label only once alpha is 0 or less.
 */
package com.evlarel.spinjumper.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.StringBuilder;
import com.evlarel.spinjumper.Font;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.actions.AlphaGameObjectAction;
import com.evlarel.spinjumper.game.GameObject;

public class TextOverlay extends GameObject {
    public static final String TAG = TextOverlay.class.getName();

    protected StringBuilder stringBuilder = new StringBuilder();
    protected boolean visible = true;
    protected float fadeInDuration = 0.15f;
    protected float fadeOutDuration = 0.15f;
    /**
     * Opacity passed to label.draw; the alpha action changes it through setAlpha.
     */
    private float alpha = 1f;
    /**
     * Mirrors the label position, so getOrigin can return it as a vector.
     */
    private Vector2 position = new Vector2();

    protected Label label;
    private AlphaGameObjectAction alphaAction;

    private Game game;

    public TextOverlay(Game game, Font font) {
        this.game = game;
        label = font.createLabel(null, true, false);
        label.setPosition(0, 0);
        alphaAction = new AlphaGameObjectAction(this);
    }

    public void setColor(Color color){
        label.setColor(color);
    }

    protected void initText() {
        stringBuilder.setLength(0);
    }

    public void setText(String string) {
        initText();
        appendText(string);
    }

    public void setText(int integer) {
        initText();
        appendText(integer);
    }

    public void setText(long longint) {
        initText();
        appendText(longint);
    }

    public void setText(float number) {
        initText();
        appendText(number);
    }

    public void appendText(String string) {
        stringBuilder.append(string);
        updateLabel();
    }

    public void appendText(int value) {
        stringBuilder.append(value);
        updateLabel();
    }

    public void appendText(float value) {
        stringBuilder.append(value);
        updateLabel();
    }

    public void appendText(long value) {
        stringBuilder.append(value);
        updateLabel();
    }

    protected void updateLabel() {
        label.setText(stringBuilder);
    }

    @Override
    public void moveBy(float x, float y) {

    }

    @Override
    public Vector2 getOrigin() {
        return position;
    }

    /**
     * Origin and position are the same point here, so actions that set the origin move the text.
     */
    @Override
    public void setOrigin(float x, float y) {
        setPosition(x, y);
    }

    @Override
    public void setScale(float s) {

    }

    @Override
    public float getScale() {
        return 0;
    }


    @Override
    public float getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(float a) {
        this.alpha = a;
    }

    @Override
    public void rotate(float delta) {

    }

    /**
     * The label is drawn with this overlay's alpha, so a hidden overlay still draws while it fades
     * out.
     */
    public void draw() {
        if (alpha > 0) {
            label.draw(game.getSpriteBatch(), alpha);
        }
    }

    /**
     * The label's own layout object is fetched and label.layout() refreshes it, so the returned
     * bounds match the current text.
     */
    public GlyphLayout getTextBounds(){
        GlyphLayout layout = label.getGlyphLayout();
        label.layout();
        return layout;
    }

    public void setPosition(float x, float y) {
        label.setPosition(x, y);
        position.set(x, y);
    }

    public float getX(){
        return label.getX();
    }

    public float getY(){
        return label.getY();
    }

    public void setSize(float width, float height) {
        label.setSize(width, height);
    }

    /**
     * Only a real change of visibility starts a fade; repeating the same value does nothing. The
     * action is removed before being re-added, so it appears at most once in actions, and it
     * resumes from whatever alpha a cut-off fade reached.
     */
    public void setVisible(boolean visible) {
        if (this.visible && !visible) {
            actions.remove(alphaAction);
            alphaAction.setTargetValue(0.0f);
            alphaAction.setDuration(fadeOutDuration);
            alphaAction.setInterpolation(Interpolation.linear);
            alphaAction.restart();
            actions.add(alphaAction);
        } else if (!this.visible && visible) {
            actions.remove(alphaAction);
            alphaAction.setTargetValue(1.0f);
            alphaAction.setDuration(fadeInDuration);
            alphaAction.setInterpolation(Interpolation.linear);
            alphaAction.restart();
            actions.add(alphaAction);
        }
        this.visible = visible;
    }

    public void setAlignment(int alignment) {
        label.setAlignment(alignment);
    }

    public void setFadeOutDuration(float duration) {
        fadeOutDuration = duration;
    }
}
