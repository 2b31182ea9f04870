/*
 * Builds a row of three faint sprites (alpha 0.2) from the level's atlas at a given row index. The
 * row is anchored to the left edge when mirrored and to the right edge otherwise. Drawing only
 * shows elements whose visibility flag is set.
 */
package com.evlarel.spinjumper.game.spectrumbar;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.game.Level;

public class SpectrumItem {

    private final int NUM_ELEMENTS = 3;

    private final int GAP = 4;
    private Game game;
    private Level level;
    private int spectrumPos;

    private Sprite[] sprites = new Sprite[NUM_ELEMENTS];
    private boolean[] visible = new boolean[NUM_ELEMENTS];


    public SpectrumItem(Game game, Level level, int spectrumPos, boolean mirrored) {
        this.game = game;
        this.level = level;
        this.spectrumPos = spectrumPos;

        for (int i = 0; i < NUM_ELEMENTS; i++) {
            sprites[i] = level.getTextureAtlas().createSprite("spectrum");
            sprites[i].setAlpha(0.2f);
            if (mirrored) {
                // Mirrored rows grow rightward: x = i*(width+GAP), and y =
                // spectrumPos*(height+GAP), so with height 10 and spectrumPos 2 the row sits at y
                // 28.
                sprites[i].setPosition(i * (sprites[i].getWidth() + GAP), spectrumPos * (sprites[i].getHeight() + GAP));
            } else {
                // Otherwise element 0's right side touches GAME_WIDTH, and each next element
                // shifts left by width+GAP.
                sprites[i].setPosition(Configuration.GAME_WIDTH - sprites[i].getWidth() - i * (sprites[i].getWidth() + GAP), spectrumPos * (sprites[i].getHeight() + GAP));
            }
        }
    }

    public void draw() {
        for (int i = 0; i < NUM_ELEMENTS; i++) {
            if (visible[i]) {
                sprites[i].draw(game.getSpriteBatch());
            }
        }
    }

    public void update(float delta) {

    }
}
