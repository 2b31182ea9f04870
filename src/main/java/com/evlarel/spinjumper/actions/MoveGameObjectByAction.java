package com.evlarel.spinjumper.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.evlarel.spinjumper.game.GameObject;

public class MoveGameObjectByAction extends TemporalAction {
	GameObject gameObject;
	private float amountX;
	private float amountY;
	private float lastPercent;
	
	public MoveGameObjectByAction(GameObject gameObject) {
		this.gameObject = gameObject;
	}
	
	protected void begin() {
		this.lastPercent = 0;
	}
	
	@Override
	protected void update(float percent) {
		// Each step moves by the share of the amount since the last step, so the steps add up to
		// the whole amount: percent 0.25 then 0.75 with amount -300 move by -75, then by -150.
		float percentDelta = percent - this.lastPercent;
		gameObject.moveBy(this.amountX * percentDelta, this.amountY * percentDelta);
		this.lastPercent = percent;
	}
	
	public void setAmount(float x, float y) {
		this.amountX = x;
		this.amountY = y;
	}
	
}
