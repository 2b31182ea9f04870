/*
 * Achievements sub-button that slides up from below the screen to y=113, centred in the
 * game-services column and clipped below y=90.
 */
package com.evlarel.spinjumper.widgets.mainbuttons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evlarel.spinjumper.Configuration;

public class GSAchievementsBtn extends MoveInOutButton
{
    public GSAchievementsBtn(Skin skin)
    {
        setStyle(new ButtonStyle());
        getStyle().up = skin.getDrawable("gsAchievements");
        getStyle().down = skin.getDrawable("gsAchievementsActive");

        setWidth(getStyle().up.getMinWidth());
        setHeight(getStyle().up.getMinHeight());
        // Centres it under the "gameservices" drawable's column: with GAME_WIDTH 480, that
        // drawable 100 wide and this one 80, x = 480 - 100 + 10 = 390.
        posVisible.set(Configuration.GAME_WIDTH - skin.getDrawable("gameservices").getMinWidth() + (skin.getDrawable("gameservices").getMinWidth() - getWidth())*0.5f, 113);
        posInvisible.set(Configuration.GAME_WIDTH - skin.getDrawable("gameservices").getMinWidth() + (skin.getDrawable("gameservices").getMinWidth() - getWidth())*0.5f, -getHeight());
        setPosition(posInvisible.x, posInvisible.y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        batch.flush();
        // Flushing before clipBegin and again before clipEnd means only this button's own sprites
        // are cut by the clip.
        clipBegin(0, 90, Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT - 90);
        super.draw(batch, parentAlpha);
        batch.flush();
        clipEnd();
    }
}
