/*
 * Base for buttons that animate between a visible and a hidden slot. show and hide clear running
 * actions and reuse one MoveToAction in a sequence, so the button becomes visible before sliding
 * in and invisible only after sliding out; inside records the target state, so repeated calls do
 * nothing.
 */
package com.evlarel.spinjumper.widgets.mainbuttons;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class MoveInOutButton extends Button
{
    /**
     * Subclasses fill these slots; resize snaps to one of them without animating.
     */
    protected Vector2 posVisible = new Vector2();
    protected Vector2 posInvisible = new Vector2();

    protected float showDelay = 0, hideDelay = 0;
    protected float showDuration = 0.3f, hideDuration = 0.3f;

    private Runnable setVisibleRunnable = new Runnable() 
    {
        @Override
        public void run() 
        {
            setVisible(true);
        }
    } , setInvisibleRunnable = new Runnable() {

        @Override
        public void run() 
        {
            setVisible(false);
        }
    };

    private MoveToAction moveAction = new MoveToAction();

    /**
     * Starts false, so a resize before any show puts the button at posInvisible even if the
     * constructor placed it at posVisible.
     */
    private boolean inside;

    public void show()
    {
        if (!inside)
        {
            // The shared moveAction may still be in a running sequence, so it is cleared before
            // being reconfigured and restarted.
            clearActions();
            moveAction.setPosition(posVisible.x, posVisible.y);
            moveAction.setDuration(showDuration);
            moveAction.setInterpolation(Interpolation.circleOut);
            moveAction.restart();
            addAction(Actions.sequence(Actions.delay(showDelay), Actions.run(setVisibleRunnable), moveAction));
        }

        inside = true;
    }

    public void hide()
    {
        if (inside)
        {
            clearActions();
            moveAction.setPosition(posInvisible.x, posInvisible.y);
            moveAction.setDuration(hideDuration);
            moveAction.setInterpolation(Interpolation.circleIn);
            moveAction.restart();
            addAction(Actions.sequence(Actions.delay(hideDelay), moveAction, Actions.run(setInvisibleRunnable)));
        }
        inside = false;
    }

    public void resize()
    {
        if (inside)
            setPosition(posVisible.x, posVisible.y);
        else
            setPosition(posInvisible.x, posInvisible.y);
    }
}
