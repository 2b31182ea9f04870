/*
 * Keeps the skill level in memory and in the game's preferences under one key. The constructor
 * reads the stored value, which defaults to 1, and each levelUp adds one and writes it back with
 * flush.
 */
package com.evlarel.spinjumper.skilllevels;

import com.evlarel.spinjumper.Game;

public class SkillLevelsManager {

  private boolean enabled = false;
  private long initialRequired = 2;
  private long requiredStep = 1;
  private boolean locksEnabled = false;

  private final String CURRENT_SKILL_LEVEL_KEY = "skillLevel";

  private int currentSkillLevel = 1;
  private Game game;

  public SkillLevelsManager(Game game) {

    this.game = game;
    // reset only turns enabled on and leaves the stored skill level as it is.
    this.reset();
    currentSkillLevel = game.getGameState().getPreferences().getInteger(CURRENT_SKILL_LEVEL_KEY, 1);

  }

  public void reset() {
    enabled = true;

  }

  public boolean isEnabled() {
    return enabled;
  }

  public void levelUp() {
    currentSkillLevel++;
    game.getGameState().getPreferences().putInteger(CURRENT_SKILL_LEVEL_KEY, currentSkillLevel).flush();
  }

  public int getSkillLevel() {
    return currentSkillLevel;
  }

}
