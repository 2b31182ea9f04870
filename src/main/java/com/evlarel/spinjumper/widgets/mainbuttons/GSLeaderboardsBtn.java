/*
 * Leaderboards sub-button that rises from below the screen to y=211, above the achievements slot,
 * centred in the game-services column and clipped below y=90.
 */
package com.evlarel.spinjumper.widgets.mainbuttons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evlarel.spinjumper.Configuration;

public class GSLeaderboardsBtn extends MoveInOutButton
{
    public GSLeaderboardsBtn(Skin skin)
    {
        setStyle(new ButtonStyle());
        getStyle().up = skin.getDrawable("gsLeaderboards");
        getStyle().down = skin.getDrawable("gsLeaderboardsActive");

        setWidth(getStyle().up.getMinWidth());
        setHeight(getStyle().up.getMinHeight());
        // x centres it in a right-edge column as wide as the "gameservices" drawable, e.g. 480 -
        // 100 + (100 - 80)*0.5 = 390 for those widths.
        posVisible.set(Configuration.GAME_WIDTH - skin.getDrawable("gameservices").getMinWidth() + (skin.getDrawable("gameservices").getMinWidth() - getWidth())*0.5f, 211);
        posInvisible.set(Configuration.GAME_WIDTH - skin.getDrawable("gameservices").getMinWidth() + (skin.getDrawable("gameservices").getMinWidth() - getWidth())*0.5f, -getHeight());
        setPosition(posInvisible.x, posInvisible.y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // The flush before clipBegin and the one before clipEnd limit the clip to this button's
        // own draw calls.
        batch.flush();
        clipBegin(0, 90, Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT - 90);
        super.draw(batch, parentAlpha);
        batch.flush();
        clipEnd();
    }
}
