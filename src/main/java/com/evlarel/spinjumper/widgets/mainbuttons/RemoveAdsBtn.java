/*
 * Grey-tinted top-left button that starts a purchase of the premium product through the game's
 * purchases manager when changed, and slides off the top when hidden.
 */
package com.evlarel.spinjumper.widgets.mainbuttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.game.Level;

public class RemoveAdsBtn extends MoveInOutButton
{
    public RemoveAdsBtn(final Game game, final Level level, Skin skin)
    {
        setStyle(new ButtonStyle());
        getStyle().up = skin.getDrawable("removeAds");
        getStyle().down = skin.getDrawable("removeAds");

        setWidth(getStyle().up.getMinWidth());
        setHeight(getStyle().up.getMinHeight());
        // The visible slot puts its top edge on GAME_HEIGHT with a 10-unit left inset; the hidden
        // slot lifts it by its own height so it sits just above the screen.
        posVisible.set(10, Configuration.GAME_HEIGHT - getHeight());
        posInvisible.set(10, Configuration.GAME_HEIGHT);
        setPosition(posVisible.x, posVisible.y);

        setColor(Color.valueOf("6d6d6d"));

        addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                game.getPurchasesManager().buy("spinjumper_premium", "inGame");
            }
        });
    }

    @Override
    public void resize()
    {
        // Slots are refreshed first because super.resize only copies one of them into the
        // position.
        posVisible.set(10, Configuration.GAME_HEIGHT - getHeight());
        posInvisible.set(10, Configuration.GAME_HEIGHT);
        super.resize();
    }
}
