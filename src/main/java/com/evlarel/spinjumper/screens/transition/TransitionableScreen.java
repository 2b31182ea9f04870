/*
 * Base for screens that a transition moves between. show, showEnterAnimation, showLeaveAnimation,
 * showFromTransition and render each run init() on first use. unload() clears that flag, so the
 * next use initialises again. After that check, render calls update() every frame.
 */
package com.evlarel.spinjumper.screens.transition;

import com.badlogic.gdx.Gdx;
import com.evlarel.spinjumper.Game;

import java.util.Map;

public abstract class TransitionableScreen  implements UpdateableScreen
{

	public static final String TAG = TransitionableScreen.class.getName();
	protected Map<String, Object> parameters;
	private boolean init = false;
	protected boolean loaded = false;
	protected Game game;

	public TransitionableScreen(Game game)
	{
		super();
		this.game = game;


	}

	public abstract String getName();

	public void reInit()
	{
	}

	public void showEnterAnimation()
	{
		if (!init)
		{
			init();
		}
	}

	public void showLeaveAnimation()
	{
		if (!init)
		{
			init();
		}
	}

	public void load()
	{
		loaded = true;
	}

	public void unload()
	{
		loaded = false;
		init = false;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void release(){}

	@Override
	public void show()
	{
		if (!init)
		{
			init();
		}
	}

	public void showFromTransition()
	{
		if (!init)
		{
			init();
		}
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}


	/**
	 * Overrides must call super.init(); otherwise the flag stays false and init() reruns at every
	 * entry point.
	 */
	protected void init()
	{
		init = true;
	}

	@Override
	public void render(float delta)
	{
		if (!init)
		{
			init();
		}
		update();
	}


	public boolean handleBackButton(){
		return false;
	}


	public Map<String, Object> getParameters()
	{
		return parameters;
	}

	public void setParameters(Map<String, Object> parameters)
	{
		this.parameters = parameters;
	}

	public void removeAds(){

	}
}
