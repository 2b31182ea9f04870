/*
 * Spins a GameObject at a constant rate for the action's duration. Each step rotates by the rate
 * times the frame's delta time and ignores percent, so 90 per second over a 1/60 s frame turns it
 * 1.5.
 */
package com.evlarel.spinjumper.actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.evlarel.spinjumper.game.GameObject;

public class RotateGameObjectAction extends TemporalAction {
	private GameObject gameObject;
	private float angle = 0;
	
	public RotateGameObjectAction(GameObject gameObject) {
		this.gameObject = gameObject;
	}
	
	@Override
	protected void update(float percent) {
		this.gameObject.rotate(angle * Gdx.graphics.getDeltaTime());
	}

	public void setAnglePerSecond(float angle) {
		this.angle = angle;
	}

}
