package com.evlarel.spinjumper.game;

import java.util.ArrayList;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Base of everything the actions in actions/ drive. Actions run without a stage: update steps
 * each one in the list and drops it once it reports that it is finished. An action's actor is
 * left as it is.
 */
public abstract class GameObject {
	protected ArrayList<Action> actions = new ArrayList<Action>();

	public void addAction(Action action) {
		actions.add(action);
	}

	public void removeAction(Action action) {
		actions.remove(action);
	}

	public void update(float delta) {
		// Walks the list backwards and drops a finished action by reference, so an action that is
		// dropped does not shift the ones still to be stepped.
		for (int i = actions.size() - 1; i >= 0; --i) {
			Action action = actions.get(i);
			if (action.act(delta))
				actions.remove(action);
		}
	}

	public abstract Vector2 getOrigin();

	public abstract void setOrigin(float x, float y);

	public abstract void moveBy(float x, float y);

	public abstract void rotate(float degrees);

	public abstract float getAlpha();

	public abstract void setAlpha(float alpha);

	public abstract float getScale();

	public abstract void setScale(float scale);
}
