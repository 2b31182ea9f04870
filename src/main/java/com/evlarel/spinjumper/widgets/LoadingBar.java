/*
 * Shows a busy indicator: one lit LED bounces back and forth along a row of ten, moving one step
 * every 0.05 seconds. brightOff picks the unlit image used for the whole row.
 */
package com.evlarel.spinjumper.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evlarel.spinjumper.Game;

import java.util.ArrayList;

/**
 * Utility class showing LEDs loading bar
 */
public class LoadingBar extends Table {

  public LoadingBar(Game game, boolean brightOff) {

    super();

    this.brightOff = brightOff;
    skin = new Skin();
    skin.addRegions(game.getAssetManager().get("pack.atlas"));
    for (int i = 0; i < 10; i++) {

      Image img;
      if (brightOff) {
        img = new Image(skin.getDrawable("ledOffBright"));
      } else {
        img = new Image(skin.getDrawable("ledOff"));
      }
      images.add(img);
      add(img).space(10);
    }
    // Ten LED widths plus nine gaps of 10.
    setWidth(images.get(0).getWidth() * 10 + 10 * 9);
    setHeight(images.get(0).getHeight());
  }

  private final float WAIT_TIME = 0.05f;

  private float timer = 0;
  private ArrayList<Image> images = new ArrayList<Image>();

  private Skin skin;
  private int curActive = 0;
  private boolean direction = true;
  private boolean brightOff;

  @Override
  public void act(float delta) {

    super.act(delta);
    // timer starts at 0, so the first act steps right away. That step turns off LED 0, which was
    // never lit, and lights LED 1, so LED 0 first lights on the way back.
    timer -= delta;

    if (timer <= 0) {
      // The timer resets rather than carrying leftover time, so a long frame still moves only one
      // step.
      timer = WAIT_TIME;
      if (brightOff) {
        images.get(curActive).setDrawable(skin.getDrawable("ledOffBright"));
      } else {
        images.get(curActive).setDrawable(skin.getDrawable("ledOff"));
      }

      if (direction) {
        curActive++;
      } else {
        curActive--;
      }

      // Stepping off an end flips direction and steps back two, so the sequence runs 8, 9, 8 at
      // the right end and 1, 0, 1 at the left.
      if (curActive > 9 || curActive < 0) {
        direction = !direction;
        if (curActive > 9) {
          curActive = curActive - 2;
        } else {
          curActive = curActive + 2;
        }
      }
      images.get(curActive).setDrawable(skin.getDrawable("ledOn1"));

    }
  }

}
