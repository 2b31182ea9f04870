/*
 * Moves a GameObject's origin linearly to a target point over the action's duration. begin
 * replaces the start with the object's current origin, so starts from setStart or setPosition are
 * overwritten when the action begins. For example, an origin of (0,0) and a target of (10,20) give
 * (5,10) at percent 0.5.
 */
package com.evlarel.spinjumper.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.evlarel.spinjumper.game.GameObject;

public class MoveGameObjectToAction extends TemporalAction {
	GameObject gameObject;
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	
	
	public MoveGameObjectToAction(GameObject gameObject) {
		this.gameObject = gameObject;
	}
	
	protected void begin() {
		this.startX = gameObject.getOrigin().x;
		this.startY = gameObject.getOrigin().y;
	}
	
	public void setStart(float x, float y)
	{
		this.startX = x;
		this.startY = y;
	}
	
	public float getStartX() {
		return this.startX;
	}
	
	public float getStartY() {
		return this.startY;
	}
	
	@Override
	protected void update(float percent) {
		if (percent > 0)
		gameObject.setOrigin(this.startX + (this.endX - this.startX) * percent, this.startY + (this.endY - this.startY) * percent);
	}
	
	public void setPosition(float x, float y) {
		this.startX = x;
		this.startY = y;
		
		this.endX = x;
		this.endY = y;
	}
	
	public void setTargetPosition(float endX, float endY) {
		this.endX = endX;
		this.endY = endY;
	}

	/**
	 * getX, getY, setX and setY read and write the target point, not the current position.
	 */
	public float getX() {
		return endX;
	}

	public void setX(float x) {
		this.endX = x; 
	}

	public float getY() {
		return endY;
	}
	
	public void setY(float y) {
		this.endY = y;
	}
	
}
