/*
 * Grey-tinted top-left button that opens the consent dialog through the game's consent launcher
 * when changed, and can slide off the top of the screen and back. On resize it recomputes both
 * slots from GAME_HEIGHT, then lets the base class snap it to the slot for its current state.
 */
package com.evlarel.spinjumper.widgets.mainbuttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.game.Level;

public class ConsentBtn extends MoveInOutButton
{
    public ConsentBtn(final Game game, final Level level, final Skin skin)
    {
        setStyle(new ButtonStyle());
        getStyle().up = skin.getDrawable("consentIcon");
        getStyle().down = skin.getDrawable("consentIcon");

        setWidth(getStyle().up.getMinWidth());
        setHeight(getStyle().up.getMinHeight());
        // Visible y is two own heights below GAME_HEIGHT, putting its top edge one height down; a
        // hidden y of GAME_HEIGHT leaves it just above the top edge.
        posVisible.set(10, Configuration.GAME_HEIGHT - getHeight()*2);
        posInvisible.set(10, Configuration.GAME_HEIGHT);
        setPosition(posVisible.x, posVisible.y);

        setColor(Color.valueOf("6d6d6d"));

        addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                game.getConsentLauncher().launchConsentDialog();
            }
        });
    }

    @Override
    public void resize()
    {
        posVisible.set(10, Configuration.GAME_HEIGHT - getHeight()*2);
        posInvisible.set(10, Configuration.GAME_HEIGHT);
        super.resize();
    }
}
