package com.evlarel.spinjumper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class StageFixed extends Stage{

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		// Nudge touches lying exactly on the right or top viewport edge back inside
		if(screenX==getViewport().getScreenX()+getViewport().getScreenWidth())
		{
			screenX--;
		}
		// Screen Y grows downward and viewport Y upward, so convert first; incrementing screenY
		// moves the touch down, inside.
		if(Gdx.graphics.getHeight()-screenY==getViewport().getScreenY()+getViewport().getScreenHeight())
		{
			screenY++;
		}

		return super.touchDown(screenX , screenY, pointer, button);
	}
}
