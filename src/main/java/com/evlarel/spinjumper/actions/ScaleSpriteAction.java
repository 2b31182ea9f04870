/*
 * Scales a Sprite uniformly from its X scale when the action begins to the target value. Both axes
 * receive the same interpolated value, so a differing Y scale is lost on the first step after
 * percent 0.
 */
package com.evlarel.spinjumper.actions;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ScaleSpriteAction extends TemporalAction {
	Sprite sprite;
	private float startValue;
	private float endValue;
	
	public ScaleSpriteAction(Sprite sprite) {
		this.sprite = sprite;
	}
	
	protected void begin() {
		this.startValue = sprite.getScaleX();
	}
	
	@Override
	protected void update(float percent) {
		if (percent > 0)
		sprite.setScale(this.startValue + (this.endValue - this.startValue) * percent);
	}
	
	public void setValue(float value) {
		this.startValue = value;
		this.endValue = value;
	}
	
	public void setTargetValue(float value) {
		this.endValue = value;
	}

}
