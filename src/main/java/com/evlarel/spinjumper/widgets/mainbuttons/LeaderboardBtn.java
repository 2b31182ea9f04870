/*
 * Leaderboard button in the bottom-right corner that slides straight down until its top edge meets
 * the bottom of the screen when hidden.
 */
package com.evlarel.spinjumper.widgets.mainbuttons;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evlarel.spinjumper.Configuration;

public class LeaderboardBtn extends MoveInOutButton
{
    public LeaderboardBtn(Skin skin)
    {
        setStyle(new ButtonStyle());
        getStyle().up = skin.getDrawable("leaderboard");
        getStyle().down = skin.getDrawable("leaderboardActive");

        setWidth(getStyle().up.getMinWidth());
        setHeight(getStyle().up.getMinHeight());
        // x keeps its right edge on GAME_WIDTH in both slots.
        posVisible.set(Configuration.GAME_WIDTH - getWidth(), 0);
        posInvisible.set(Configuration.GAME_WIDTH - getWidth(), -getHeight());
        setPosition(posVisible.x, posVisible.y);
    }
}
