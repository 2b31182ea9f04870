/*
 * Bottom-right game-services button. Off iOS it creates leaderboards and achievements sub-buttons
 * in the screen's main table; open shows them, cancel hides them and reports whether it did, and
 * while open, hit lets this button catch touches that miss both.
 */
package com.evlarel.spinjumper.widgets.mainbuttons;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.screens.GameScreen;

public class GameServicesBtn extends MoveInOutButton
{
    private boolean isOpen = false;

    private GSLeaderboardsBtn leaderboardsBtn;
    private GSAchievementsBtn achievementsBtn;

    /**
     * Reused for coordinate conversion so hit allocates nothing per touch.
     */
    private Vector2 tmp = new Vector2();

    public GameServicesBtn(Game game, Skin skin, final GameScreen screen)
    {
        setStyle(new ButtonStyle());
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            getStyle().up = skin.getDrawable("gamecenter");
            getStyle().down = skin.getDrawable("gamecenterActive");
        } else {
            getStyle().up = skin.getDrawable("gameservices");
            getStyle().down = skin.getDrawable("gameservicesActive");

            leaderboardsBtn = new GSLeaderboardsBtn(skin);
            achievementsBtn = new GSAchievementsBtn(skin);

            // The sub-buttons are siblings in the main table, not children of this button, so they
            // move on their own and hit must convert coordinates to reach them.
            screen.getMainTable().addActor(leaderboardsBtn);
            screen.getMainTable().addActor(achievementsBtn);
        }

        setWidth(getStyle().up.getMinWidth());
        setHeight(getStyle().up.getMinHeight());
        posVisible.set(Configuration.GAME_WIDTH - getWidth(), 0);
        posInvisible.set(Configuration.GAME_WIDTH - getWidth(), -getHeight());
        setPosition(posVisible.x, posVisible.y);
    }

    public void open()
    {
        isOpen = true;
        leaderboardsBtn.show();
        achievementsBtn.show();
    }

    /**
     * Returns true only when a non-iOS menu was open and has now been closed; otherwise it returns
     * false and leaves the state unchanged.
     */
    public boolean cancel()
    {
        if (Gdx.app.getType() == Application.ApplicationType.iOS)
            return false;

        if (!isOpen)
            return false;

        leaderboardsBtn.hide();
        achievementsBtn.hide();
        isOpen = false;
        return true;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable)
    {
        if (isOpen)
        {
            // While open, swallow touches that miss both sub-buttons
            localToParentCoordinates(tmp.set(x, y));
            x = tmp.x;
            y = tmp.y;
            // Converts the parent-space point into each sub-button's local space; this relies on
            // the sub-buttons sharing this button's parent.
            leaderboardsBtn.parentToLocalCoordinates(tmp.set(x, y));
            Actor hit = leaderboardsBtn.hit(tmp.x, tmp.y, touchable);
            if (hit == null)
            {
                achievementsBtn.parentToLocalCoordinates(tmp.set(x, y));
                hit = achievementsBtn.hit(tmp.x, tmp.y, touchable);
            }
            // Neither sub-button was hit, so this button takes the touch and nothing behind the
            // open menu receives it.
            if (hit == null)
                return this;
        }
        return super.hit(x, y, touchable);
    }
}
