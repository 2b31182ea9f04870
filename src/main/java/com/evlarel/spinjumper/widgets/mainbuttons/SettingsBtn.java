/*
 * Settings button in the top row, just left of where the rate button sits, sliding off the top
 * when hidden.
 */
package com.evlarel.spinjumper.widgets.mainbuttons;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evlarel.spinjumper.Configuration;

public class SettingsBtn extends MoveInOutButton
{
    public SettingsBtn(Skin skin)
    {
        setStyle(new ButtonStyle());
        getStyle().up = skin.getDrawable("settings");
        getStyle().down = skin.getDrawable("settingsActive");

        setWidth(getStyle().up.getMinWidth());
        setHeight(getStyle().up.getMinHeight());
        // x leaves room for a rate-sized button at the right: GAME_WIDTH 480 with widths of 64 and
        // 64 gives 352.
        posVisible.set(Configuration.GAME_WIDTH - getWidth() - skin.getDrawable("rate").getMinWidth(), Configuration.GAME_HEIGHT - getHeight());
        posInvisible.set(Configuration.GAME_WIDTH - getWidth() - skin.getDrawable("rate").getMinWidth(), Configuration.GAME_HEIGHT);
        setPosition(posVisible.x, posVisible.y);
    }
}
