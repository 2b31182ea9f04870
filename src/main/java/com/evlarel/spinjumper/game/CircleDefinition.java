/*
 * Holds the settings for one circle, read from a data file section in which every item is optional
 * and a missing item keeps its default. `Circle.setup` consumes the public fields, dividing
 * `roundTime` by the level speed, and passes the two offsets and the move speed on to the rail.
 * The minimum and maximum level are only exposed through getters.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.math.Vector2;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.file.DataFileSection;

public class CircleDefinition {

	public float scale = 1.0f;
	public float xOrigin = Configuration.GAME_WIDTH * 0.5f;
	public boolean spinDirection = true;
	public float roundTime = 1f;
	public int numberOfRings = 3;
	/**
	 * Left null when the section has no such item; both offsets go to CircleRail.setup unchanged.
	 */
	public Vector2 firstOffset = null;
	public Vector2 secondOffset = null;
	public float moveSpeed = 0;
	private int minLevel = 0;
	private int maxLevel = 0;

	public CircleDefinition(DataFileSection dataFileSection) {
		super();

		// Each item's data is cast to the field's type, so an item stored with another type throws
		// ClassCastException.
		if (dataFileSection.GetDataItemByName("scale") != null) {
			scale =   ((Float) dataFileSection.GetDataItemByName("scale").getData());
		}
		if (dataFileSection.GetDataItemByName("xOrigin") != null) {
			xOrigin = ((Float) dataFileSection.GetDataItemByName("xOrigin").getData());
		}
		if (dataFileSection.GetDataItemByName("spinDirection") != null) {
			spinDirection = ((Boolean) dataFileSection.GetDataItemByName("spinDirection").getData());
		}
		if (dataFileSection.GetDataItemByName("roundTime") != null) {
			roundTime =  ((Float) dataFileSection.GetDataItemByName("roundTime").getData());
		}
		if (dataFileSection.GetDataItemByName("numberOfRings") != null) {
			numberOfRings = ((Integer) dataFileSection.GetDataItemByName("numberOfRings").getData());
		}
		if (dataFileSection.GetDataItemByName("firstOffset") != null) {
			firstOffset = ((Vector2) dataFileSection.GetDataItemByName("firstOffset").getData());
		}
		if (dataFileSection.GetDataItemByName("secondOffset") != null) {
			secondOffset = ((Vector2) dataFileSection.GetDataItemByName("secondOffset").getData());
		}
		if (dataFileSection.GetDataItemByName("moveSpeed") != null) {
			moveSpeed = ((Float) dataFileSection.GetDataItemByName("moveSpeed").getData());
		}
		if (dataFileSection.GetDataItemByName("minLevel") != null) {
			minLevel = ((Integer) dataFileSection.GetDataItemByName("minLevel").getData());
		}
		if (dataFileSection.GetDataItemByName("maxLevel") != null) {
			maxLevel = ((Integer) dataFileSection.GetDataItemByName("maxLevel").getData());
		}
	}

	public float getRoundTime() {
		return roundTime;
	}

	public int getMinLevel() {
		return minLevel;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

}
