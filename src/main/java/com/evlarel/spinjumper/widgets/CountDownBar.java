/*
 * Counts down with a row of ten LEDs and calls a listener when time runs out. start sets the total
 * and remaining time, and each act subtracts delta and relights the row. It must be called before
 * the first act, or the division and listener fail.
 */
package com.evlarel.spinjumper.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evlarel.spinjumper.Game;

import java.util.ArrayList;

public class CountDownBar extends Table {


  public CountDownBar(Game game) {

    super();

    skin = new Skin();
    skin.addRegions(game.getAssetManager().get("pack.atlas"));
    for (int i = 0; i < 10; i++) {

      Image img = new Image(skin.getDrawable("ledOffBright"));
      images.add(img);
      add(img).space(10);
    }
    // Ten LED widths plus nine gaps of 10.
    setWidth(images.get(0).getWidth() * 10 + 10 * 9);
    setHeight(images.get(0).getHeight());
  }

  private float timer = 0;
  private float time = 0;
  private ArrayList<Image> images = new ArrayList<Image>();
  private CountDownOverListener listener;

  private Skin skin;

  public interface CountDownOverListener {

    public void onCountDownOver();
  }

  public void start(float time, CountDownOverListener listener) {
    this.timer = time;
    this.time = time;
    this.listener = listener;
  }

  @Override
  public void act(float delta) {

    super.act(delta);
    timer -= delta;
    // With time 5 and timer 2.4, 0.48 * 10 = 4.8, truncated to 4, plus 1 gives five lit. At the
    // start the result is 11, so all ten are lit.
    int activeLeds = (int) ((timer / time) * 10) + 1;
    for (int i = 0; i < 10; i++) {
      if (i < activeLeds) {
        images.get(i).setDrawable(skin.getDrawable("ledOn1"));
      } else {
        images.get(i).setDrawable(skin.getDrawable("ledOffBright"));
      }
    }
    // timer keeps falling after zero, so the listener is called on every act from then on.
    if (timer <= 0) {
      listener.onCountDownOver();
    }

  }
}
