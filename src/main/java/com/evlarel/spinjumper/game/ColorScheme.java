/*
 * Holds one palette of colors read from a config section, with one color per named item for the
 * parts of the game screen. The constructor parses each item's string data with libGDX
 * Color.valueOf, and the getters hand the parsed colors out.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.graphics.Color;
import com.evlarel.spinjumper.file.DataFileSection;

public class ColorScheme {
	private Color background;
	private Color player;
	private Color playerSmoke;
	private Color activeCircle0;
	private Color activeCircle1;
	private Color activeCircle2;
	private Color firework0;
	private Color firework1;
	private Color firework2;
	private Color progress;
	private Color bgTriangle0;
	private Color bgTriangle1;
	private Color score;

	/**
	 * Every item is optional: a missing name leaves its color null, except playerSmoke, which
	 * falls back to black. An item whose data is not a String throws ClassCastException, and a
	 * string that is not a hex color throws from Color.valueOf.
	 */
	public ColorScheme(DataFileSection section) {
		if(section.GetDataItemByName("background") != null) {
			this.background = Color.valueOf((String) section.GetDataItemByName("background").getData());
		}

		if(section.GetDataItemByName("player") != null) {
			this.player = Color.valueOf((String) section.GetDataItemByName("player").getData());
		}

		if(section.GetDataItemByName("playerSmoke") != null) {
			this.playerSmoke = Color.valueOf((String) section.GetDataItemByName("playerSmoke").getData());
		}
		else {
			// This is the shared Color.BLACK constant itself, so changing the returned color would
			// change black everywhere.
			this.playerSmoke = Color.BLACK;
		}

		if(section.GetDataItemByName("activeCircle0") != null) {
			this.activeCircle0 = Color.valueOf((String) section.GetDataItemByName("activeCircle0").getData());
		}

		if(section.GetDataItemByName("activeCircle1") != null) {
			this.activeCircle1 = Color.valueOf((String) section.GetDataItemByName("activeCircle1").getData());
		}

		if(section.GetDataItemByName("activeCircle2") != null) {
			this.activeCircle2 = Color.valueOf((String) section.GetDataItemByName("activeCircle2").getData());
		}

		if(section.GetDataItemByName("firework0") != null) {
			this.firework0 = Color.valueOf((String) section.GetDataItemByName("firework0").getData());
		}

		if(section.GetDataItemByName("firework1") != null) {
			this.firework1 = Color.valueOf((String) section.GetDataItemByName("firework1").getData());
		}

		if(section.GetDataItemByName("firework2") != null) {
			this.firework2 = Color.valueOf((String) section.GetDataItemByName("firework2").getData());
		}

		if(section.GetDataItemByName("progress") != null) {
			this.progress = Color.valueOf((String) section.GetDataItemByName("progress").getData());
		}

		if(section.GetDataItemByName("bgTriangle0") != null) {
			this.bgTriangle0 = Color.valueOf((String) section.GetDataItemByName("bgTriangle0").getData());
		}

		if(section.GetDataItemByName("bgTriangle1") != null) {
			this.bgTriangle1 = Color.valueOf((String) section.GetDataItemByName("bgTriangle1").getData());
		}

		if(section.GetDataItemByName("score") != null) {
			this.score = Color.valueOf((String) section.GetDataItemByName("score").getData());
		}
	}

	/**
	 * Getters return the stored Color objects, not copies; a null result means the section had no
	 * item of that name.
	 */
	public Color getBackground() {
		return this.background;
	}

	public Color getPlayer() {
		return this.player;
	}

	public Color getPlayerSmoke() {
		return this.playerSmoke;
	}

	public Color getActiveCircle0() {
		return this.activeCircle0;
	}

	public Color getActiveCircle1() {
		return this.activeCircle1;
	}

	public Color getActiveCircle2() {
		return this.activeCircle2;
	}

	public Color getFirework0() {
		return this.firework0;
	}

	public Color getFirework1() {
		return this.firework1;
	}

	public Color getFirework2() {
		return this.firework2;
	}

	public Color getProgress() {
		return this.progress;
	}

	public Color getBgTriangle0() {
		return this.bgTriangle0;
	}

	public Color getBgTriangle1() {
		return this.bgTriangle1;
	}

	public Color getScore() {
		return this.score;
	}
}
