/*
 * Grey-tinted toggle near the top-right that shows soundOn when checked and soundOff otherwise. It
 * mirrors the sound manager's setting at construction and writes each toggle back to it, and its
 * slots follow GAME_WIDTH and GAME_HEIGHT on resize.
 */
package com.evlarel.spinjumper.widgets.mainbuttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.game.Level;

public class SoundBtn extends MoveInOutButton
{
    private int moreGamesCount = 4;

    public SoundBtn(final Game game, Level level, Skin skin)
    {
        setStyle(new ButtonStyle());
        getStyle().up = skin.getDrawable("soundOff");
        getStyle().down = skin.getDrawable("soundOn");
        getStyle().checked = skin.getDrawable("soundOn");

        setWidth(getStyle().up.getMinWidth());
        setHeight(getStyle().up.getMinHeight());
        posVisible.set(Configuration.GAME_WIDTH - getWidth() - 10, Configuration.GAME_HEIGHT - getHeight());
        // Hidden x drops the 10-unit inset, so hiding also shifts the button 10 units right as it
        // leaves the top.
        posInvisible.set(Configuration.GAME_WIDTH - getWidth(), Configuration.GAME_HEIGHT);
        Gdx.app.log("Debug", "sound btn y: " + posVisible.y + ", configuration.game_height = " + Configuration.GAME_HEIGHT);
        setPosition(posVisible.x, posVisible.y);
        // Runs before the listener is added, so the initial sync does not call enableSound.
        setChecked(game.getSoundManager().isSoundEnabled());

        setColor(Color.valueOf("6d6d6d"));

        addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // isChecked already holds the toggled state when the change event fires.
                game.getSoundManager().enableSound(isChecked());
            }
        });
    }

    @Override
    public void resize()
    {
        posVisible.set(Configuration.GAME_WIDTH - getWidth() - 10, Configuration.GAME_HEIGHT - getHeight());
        posInvisible.set(Configuration.GAME_WIDTH - getWidth(), Configuration.GAME_HEIGHT);
        super.resize();
    }
}
