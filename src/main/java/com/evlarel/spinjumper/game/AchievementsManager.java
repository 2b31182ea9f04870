/*
 * Builds per-level tables of achievement ids at construction, from level configuration files and
 * language strings. For each of levels 0 to 2 it reads level<N>.conf, keeps that level's nextLevel
 * list and looks up one id string per list entry. The three combo ids are fetched once.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.file.DataFile;
import com.evlarel.spinjumper.file.DataFileSection;

import java.util.ArrayList;
import java.util.List;

public class AchievementsManager {
	
	private List<List<Integer>>nextLevelIndices = new ArrayList<List<Integer>>();
	private List<List<String>>achievementIds = new ArrayList<List<String>>();
	private final String CHALLENGES_TO_SYNCHRONIZE = "ACHIEVEMENTS";
	
	private Game game;
	
	Preferences prefs;
	
	private String combo3AchievementId;
	private String combo6AchievementId;
	private String combo10AchievementId;


	public AchievementsManager(Game game)
	{
		this.game = game;
		prefs = Gdx.app.getPreferences(CHALLENGES_TO_SYNCHRONIZE);
		
		for(int levelIndex = 0; levelIndex < 3; levelIndex++) {
			loadNextLevelIndices(levelIndex);
			achievementIds.add(new ArrayList<String>());
			// get(levelIndex) expects exactly one list added per earlier level, but
			// loadNextLevelIndices adds one only when nextLevel exists.
			for(int i = 0; i < nextLevelIndices.get(levelIndex).size(); i++) {
				// Key numbering starts at 2: for level 1 with two nextLevel entries this fetches
				// achievement_1_2_id and achievement_1_3_id.
				achievementIds.get(levelIndex).add(game.getLanguagesManager().getString("achievement_" + levelIndex + "_" + (i+2) + "_id"));
			}
		}
		combo3AchievementId = game.getLanguagesManager().getString("achievement_combo3");
		combo6AchievementId = game.getLanguagesManager().getString("achievement_combo6");
		combo10AchievementId = game.getLanguagesManager().getString("achievement_combo10");
		
	}


	@SuppressWarnings("unchecked")
	private void loadNextLevelIndices(int levelIndex) {
		// Load the file
		DataFile file = new DataFile("level"+ levelIndex +".conf");
		
		// Takes the first section of type Level and its first Configuration subsection; an IntList
		// item holds a List of Integer, which the cast relies on.
		DataFileSection configSection = file.GetSectionsByType("Level").get(0).GetSectionByType("Configuration");
		if(configSection.GetDataItemByName("nextLevel")!=null)
		{
			nextLevelIndices.add((List<Integer>) configSection.GetDataItemByName("nextLevel").getData());
		}			
	}
	
	public void check(int level, int collectedAngles, int longestComboBonus) {
		
	}
	
}
