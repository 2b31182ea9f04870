/*
 * Holds a stage number and a required drawings count; each new instance starts locked.
 */
package com.evlarel.spinjumper.skilllevels;

public class SkillLevelLockStage {

  public SkillLevelLockStage(int stage, int requiredDrawingsCount) {
    this.stage = stage;
    this.requiredDrawingsCount = requiredDrawingsCount;
    locked = true;
  }

  public int stage;
  public int requiredDrawingsCount;
  public boolean locked;
}
