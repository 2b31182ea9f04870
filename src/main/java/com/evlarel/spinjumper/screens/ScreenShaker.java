/*
 * Shakes a camera by moving it by a random offset that shrinks over time. shake() sets the
 * amplitude, and update() draws a fresh offset every SHAKE_DELAY seconds. preDraw() and postDraw()
 * must bracket drawing, so the camera is shifted and then put back.
 */
package com.evlarel.spinjumper.screens;

import com.badlogic.gdx.graphics.Camera;
import com.evlarel.spinjumper.Game;

public class ScreenShaker
{
	private Game game;
	private Camera camera;
	private final float SHAKE_DELAY = 0.045f;
	private float intensity;
	private float decay = 0.3f;

	private float shakeTime = SHAKE_DELAY;
	private float shakeAmt = 0;
	private float shakeX = 0;
	private float shakeY = 0;

	public ScreenShaker(Game game, Camera camera)
	{
		this.game = game;
		this.camera = camera;
	}
	
	public void preDraw()
	{
		if (shakeX != 0 || shakeY != 0)
		{
			camera.translate(shakeX, shakeY, 0);
			camera.update();
		}
	}
	
	public void postDraw()
	{
		if (shakeX != 0 || shakeY != 0)
		{
			camera.translate(-shakeX, -shakeY, 0);
			camera.update();
		}
	}

	public void update(float delta)
	{
		if(shakeAmt > 0)
		{
			shakeTime -= delta;
			if (shakeTime <= 0)
				newShock();

		}
		else
		{
			this.shakeX = 0;
			this.shakeY = 0;
		}
	}

	private void newShock()
	{
		// Offsets lie in [0, amplitude). The amplitude then drops by decay*intensity, so shake(10,
		// 0.3) gives jolts of at most 10, 7, 4 and 1 before it reaches zero.
		this.shakeX = game.getRandom().nextFloat() * shakeAmt;
		this.shakeY = game.getRandom().nextFloat() * shakeAmt;
		shakeTime = SHAKE_DELAY;
		shakeAmt -= decay * intensity;
		if(shakeAmt < 0)
			shakeAmt = 0;
	}

	public void shake(float intensity, float decay)
	{
		this.intensity = intensity;
		this.shakeAmt = intensity;
		this.decay = decay;
	}

}
