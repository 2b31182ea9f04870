/*
 * Shows a row of LEDs, of a count chosen at construction, that can be lit from either end. The
 * brightOff flag picks the unlit image both at build time and in setMaxLevel. The wide option
 * changes only the cell spacing and preferred width.
 */
package com.evlarel.spinjumper.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Utility class showing some leds
 */
public class LedStripe extends Table {

  public LedStripe(Skin skin, int variant, int ledCount, boolean startingLeft, boolean wide, boolean brightOff) {
    super();
    this.variant = variant;
    this.skin = skin;
    this.startingLeft = startingLeft;
    this.brightOff = brightOff;
    this.ledCount = ledCount;
    levelLed = new Image[ledCount];
    for (int i = 0; i < ledCount; i++) {
      if (brightOff) {
        levelLed[i] = new Image(skin.getDrawable("ledOffBright"));
      } else {
        levelLed[i] = new Image(skin.getDrawable("ledOff"));
      }
      if (wide) {
        add(levelLed[i]).space(7).prefWidth(23);
      } else {
        add(levelLed[i]).space(10);
      }
    }

  }

  private int variant;
  private Skin skin;
  private boolean startingLeft;
  private boolean brightOff;
  private int ledCount;
  private Image[] levelLed;

  /**
   * Lights the first level LEDs in the chosen direction with "ledOn" plus variant, and turns the
   * rest off. With five LEDs, level 2 and startingLeft false, indices 4 and 3 are lit. A level of
   * zero or less turns all off, and one at or above ledCount lights all.
   */
  public void setMaxLevel(int level) {
    if (startingLeft) {

      int i = 0;
      for (i = 0; i < ledCount; i++) {
        if (i < level) {
          levelLed[i].setDrawable(skin.getDrawable("ledOn" + variant));
        } else {
          if (brightOff) {
            levelLed[i].setDrawable(skin.getDrawable("ledOffBright"));
          } else {
            levelLed[i].setDrawable(skin.getDrawable("ledOff"));
          }
        }
      }
    } else {
      // Walks from the right end, so count is the number of LEDs already visited.
      int i = ledCount - 1;
      int count = 0;
      while (i >= 0) {
        if (count < level) {
          levelLed[i].setDrawable(skin.getDrawable("ledOn" + variant));
        } else {
          if (brightOff) {
            levelLed[i].setDrawable(skin.getDrawable("ledOffBright"));
          } else {
            levelLed[i].setDrawable(skin.getDrawable("ledOff"));
          }
        }
        count++;
        i--;
      }
    }
  }

}
