/*
 * Fades a screen in or out by drawing a full-screen rectangle in the effect colour over it.
 * Fade-in draws the next screen, once its animation has started, under an alpha of 1 - t. Fade-out
 * draws the current screen under an alpha of t, so t = 0.25 gives 0.75 and 0.25 respectively.
 */
package com.evlarel.spinjumper.screens.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.evlarel.spinjumper.Game;

public class FadeInOutTransitionEffect extends TransitionEffect
{
	public static final String TAG = FadeInOutTransitionEffect.class.getName();

	private  ShapeRenderer shapeRenderer;
	private boolean fadeIn;

	public FadeInOutTransitionEffect(Game game,boolean fadeIn)
	{
		super(game);
		shapeRenderer = new ShapeRenderer();
		setColor(55f/256f, 48f/256f, 68f/256f);
		this.fadeIn = fadeIn;
	}

	@Override
	void render(TransitionableScreen current, TransitionableScreen next, float delta)
	{
		super.render(current, next, delta);
		if(fadeIn)
		{
			color.a = Math.max(0, 1 - getT());
			if (isAnimationStarted()){
				next.render(delta);
			}
		}
		else
		{
			color.a = Math.min(1, getT());
			if (current != null) {
				current.render(delta);
			}
		}

		// Blending must be on for the rectangle's alpha to let the screen beneath show through.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(color);
		shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		shapeRenderer.end();

	}

	@Override
	public boolean isEnterEffect()
	{
		return fadeIn;
	}
}
