/*
 * Loads every ColorScheme section under the first ColorSchemes section of colorSchemes.conf at
 * construction, in file order, and picks one scheme per level.
 */
package com.evlarel.spinjumper.game;

import com.evlarel.spinjumper.file.DataFile;
import com.evlarel.spinjumper.file.DataFileSection;

import java.util.ArrayList;
import java.util.List;

public class ColorSchemeManager {
	private ArrayList<ColorScheme> colorSchemes = new ArrayList<ColorScheme>();

	public ColorSchemeManager() {
		this.load();
	}

	public ColorScheme getColorSchemeForLevel(int level) {
		// Cycles through the schemes: with 3 schemes, level 7 gives index 7 % 3 = 1. An empty list
		// makes the modulo divide by zero.
		return this.colorSchemes.get(level % this.colorSchemes.size());
	}

	private void load() {
		DataFile file = new DataFile("colorSchemes.conf");

		DataFileSection colorSchemesSection = file.GetSectionsByType("ColorSchemes").get(0);
		List<DataFileSection> colorSchemeSections = colorSchemesSection.GetSectionsByType("ColorScheme");
		for(int i = 0; i < colorSchemeSections.size(); i++) {
			this.colorSchemes.add(new ColorScheme(colorSchemeSections.get(i)));
		}
	}
}
