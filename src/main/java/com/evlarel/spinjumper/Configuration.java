/*
 * Computes shared static virtual-screen sizes and a centered viewport rectangle in pixels. The
 * virtual height is fixed at 1920 and the virtual width follows the screen's aspect ratio, so fit
 * scaling normally fills the screen exactly.
 */
package com.evlarel.spinjumper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

public class Configuration {

   public static final String TAG = Configuration.class.getName();

    public static float SCREEN_WIDTH;
    public static float SCREEN_HEIGHT;

    public static int viewportX;
    public static int viewportY;
    public static int viewportWidth;
    public static int viewportHeight;

    public static float GAME_HEIGHT = 1920f;
    public static float GAME_WIDTH_FOR_LEVEL_DEFINITION = 1080f;
    public static float GAME_WIDTH = 1080f;
    public static float UI_BORDER = 30f;

    public static final int MAX_LEVELS = 10;

    public static boolean BLACK_THEME = true;

    public static final int LEVEL_LED_GAP = 10;


    public Configuration(){
        // For a 1080x2340 screen the width is 1920/2340*1080, about 886.2; fitting 886.2x1920 into
        // 1080x2340 scales both sides by 1.21875, so both offsets are 0.
        GAME_WIDTH = GAME_HEIGHT / (float)Gdx.graphics.getHeight() * (float)Gdx.graphics.getWidth();

        Vector2 scaledSize = Scaling.fit.apply(GAME_WIDTH, GAME_HEIGHT, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Center viewport on screen
        viewportX = (int) (0.5f * (Gdx.graphics.getWidth() - scaledSize.x));
        viewportY = (int) (0.5f * (Gdx.graphics.getHeight() - scaledSize.y));
        viewportWidth = (int) scaledSize.x;
        viewportHeight = (int) scaledSize.y;
    }

    public static void resize(int width, int height){
        SCREEN_WIDTH = width;
        SCREEN_HEIGHT = height;

        // The width follows Gdx.graphics rather than the passed size, so the offsets are non-zero
        // only when the two differ.
        GAME_WIDTH = GAME_HEIGHT / (float)Gdx.graphics.getHeight() * (float)Gdx.graphics.getWidth();

        Vector2 scaledSize = Scaling.fit.apply(GAME_WIDTH, GAME_HEIGHT, SCREEN_WIDTH, SCREEN_HEIGHT);

        // Center viewport on screen
        viewportX = (int) (0.5f * (SCREEN_WIDTH - scaledSize.x));
        viewportY = (int) (0.5f * (SCREEN_HEIGHT - scaledSize.y));
        viewportWidth = (int) scaledSize.x;
        viewportHeight = (int) scaledSize.y;
    }

}
