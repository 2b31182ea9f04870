/*
 * Scales a GameObject linearly from its scale when the action begins towards the target value.
 * begin reads the current scale as the start, replacing any start given by setValue.
 */
package com.evlarel.spinjumper.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.evlarel.spinjumper.game.GameObject;

public class ScaleGameObjectAction extends TemporalAction {
	GameObject gameObject;
	private float startValue;
	private float endValue;
	
	public ScaleGameObjectAction(GameObject gameObject) {
		this.gameObject = gameObject;
	}
	
	protected void begin() {
		this.startValue = gameObject.getScale();
	}
	
	@Override
	protected void update(float percent) {
		// Skipping percent 0 leaves the scale unchanged on the first step.
		if (percent > 0)
		gameObject.setScale(this.startValue + (this.endValue - this.startValue) * percent);
	}
	
	public void setValue(float value) {
		this.startValue = value;
		this.endValue = value;
	}
	
	public void setTargetValue(float value) {
		this.endValue = value;
	}

}
