/*
 * Tracks the progress of a timed screen transition. update() turns accumulated time into t =
 * elapsed / duration, isFinished() holds from t >= 1, and reset() rewinds the effect to the start
 * and clears the started flag.
 */
package com.evlarel.spinjumper.screens.transition;

import com.badlogic.gdx.graphics.Color;
import com.evlarel.spinjumper.Game;

public abstract class TransitionEffect
{
	public static final String TAG = TransitionEffect.class.getName();

	protected float linearT;
	protected float duration;
	private float accDelta;
	protected Color color;
	private boolean animationStarted = false;
	Game game;

	TransitionEffect(Game game){
		color = new Color();
		this.game = game;

	}


	public float getT()
	{
		return linearT;
	}

	void render(TransitionableScreen current, TransitionableScreen next, float delta)
	{
	}

	void update(float delta)
	{
		// Enter effects stay at t = 0 until setAnimationStarted(true) is called. Otherwise a 0.5 s
		// duration reaches t = 0.4 after 0.2 s of deltas.
		if (!isEnterEffect() || animationStarted)
			linearT = (accDelta += delta) / duration;
	}

	public boolean isFinished()
	{
		return linearT >= 1;
	}


	public void setDuration(float duration)
	{
		this.duration = duration;
	}


	public void reset()
	{
		accDelta = 0;
		linearT = 0;
		animationStarted = false;
	}



	public boolean isAnimationStarted()
	{
		return animationStarted;
	}

	public void setAnimationStarted(boolean animationStarted)
	{
		this.animationStarted = animationStarted;

	}

	public void setColor(float r, float g, float b){
		color.set(r,g,b,1f);
	}

	public boolean isEnterEffect()
	{
		return false;
	}
}
