/*
 * Adds a per-frame update() hook to the libGDX Screen interface.
 */
package com.evlarel.spinjumper.screens.transition;

import com.badlogic.gdx.Screen;

public interface UpdateableScreen extends Screen
{
	void update();
}
