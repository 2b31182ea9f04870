/*
 * Fades a GameObject's alpha linearly from the value it has when the action begins towards the
 * target value. begin reads the current alpha as the start, replacing any start given by setValue.
 */
package com.evlarel.spinjumper.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.evlarel.spinjumper.game.GameObject;

public class AlphaGameObjectAction extends TemporalAction {
	GameObject gameObject;
	private float startValue;
	private float endValue;
	
	public AlphaGameObjectAction(GameObject gameObject) {
		this.gameObject = gameObject;
	}
	
	protected void begin() {
		this.startValue = gameObject.getAlpha();
	}
	
	@Override
	protected void update(float percent) {
		// Skipping percent 0 leaves alpha untouched on the first step.
		if (percent > 0)
		gameObject.setAlpha(this.startValue + (this.endValue - this.startValue) * percent);
	}
	
	public void setValue(float value) {
		this.startValue = value;
		this.endValue = value;
	}
	
	public void setTargetValue(float value) {
		this.endValue = value;
	}
	
}
