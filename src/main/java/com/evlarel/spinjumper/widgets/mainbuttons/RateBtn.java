/*
 * Top-right rate button carrying an Alert badge that counts how many more-games flags are still
 * unset in the SETTINGS preferences; setSeenMoreGames sets them all and refreshes the badge.
 */
package com.evlarel.spinjumper.widgets.mainbuttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.widgets.Alert;

public class RateBtn extends MoveInOutButton 
{
    /**
     * Number of flags, keyed "seenMoreGames0" to "seenMoreGames3".
     */
    private int moreGamesCount = 4;
    private Alert alert;

    public RateBtn(final Game game, Skin skin)
    {
        setStyle(new ButtonStyle());
        getStyle().up = skin.getDrawable("rate");
        getStyle().down = skin.getDrawable("rateActive");

        setWidth(getStyle().up.getMinWidth());
        setHeight(getStyle().up.getMinHeight());
        posVisible.set(Configuration.GAME_WIDTH - getWidth(), Configuration.GAME_HEIGHT - getHeight());
        posInvisible.set(Configuration.GAME_WIDTH - getWidth(), Configuration.GAME_HEIGHT);
        setPosition(posVisible.x, posVisible.y);

        alert = new Alert(game, skin);
        // The badge is a child, so (75, 60) is relative to the button and the badge moves with it.
        alert.setPosition(75, 60);
        addActor(alert);

        updateMoreGamesAlert();
    }

    private void updateMoreGamesAlert()
    {
        Preferences prefs = Gdx.app.getPreferences("SETTINGS");
        int count = 0;
        // Counts unset flags: if only flags 1 and 3 are set, the badge shows 2.
        for (int i = 0; i < moreGamesCount; i++)
            if (!prefs.getBoolean("seenMoreGames" + i, false))
                count++;
        alert.setCounter(count);
    }

    public void setSeenMoreGames()
    {
        Preferences prefs = Gdx.app.getPreferences("SETTINGS");
        for (int i = 0; i < moreGamesCount; i++)
            prefs.putBoolean("seenMoreGames" + i, true);
        // Flushes to persist the flags before recounting, which then yields 0.
        prefs.flush();
        updateMoreGamesAlert();
    }
}
