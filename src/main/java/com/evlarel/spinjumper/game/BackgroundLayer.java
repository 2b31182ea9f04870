/*
 * Owns a fixed pool of 50 background elements created at construction. It forwards colour, update,
 * draw and scroll calls to each element in index order, so the elements also draw in array order.
 */
package com.evlarel.spinjumper.game;

import com.evlarel.spinjumper.Game;

public class BackgroundLayer {

	/**
	 * The pool never shrinks, because freed elements respawn inside their own update.
	 */
	private final int NUM_ELEMENTS = 50;
	
	private BackgroundElement [] elements = new BackgroundElement[NUM_ELEMENTS];
	
	private Game game;
	private Level level;
	
	public BackgroundLayer(Game game, Level level) {
		this.game = game;
		this.level = level;
		
		for (int i = 0; i < NUM_ELEMENTS; i++) {
			elements[i] = new BackgroundElement(game, level);
		}
	}
	
	public void setColors(ColorScheme colorScheme) {
		for (int i = 0; i < NUM_ELEMENTS; i++) {
			elements[i].setColors(colorScheme);
		}
	}
	
	public void update(float deltaTime) {
		for (int i = 0; i < NUM_ELEMENTS; i++) {
			elements[i].update(deltaTime);
		}
	}
	
	public void draw() {
		for (int i = 0; i < NUM_ELEMENTS; i++) {
			elements[i].draw();
		}
	}
	
	public void scrollDown() {
		for (int i = 0; i < NUM_ELEMENTS; i++) {
			elements[i].scrollDown();
		}
	}
}
