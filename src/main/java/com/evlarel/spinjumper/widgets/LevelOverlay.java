/*
 * Draws a row of ten LEDs near the top-left that tracks the level's achieved level, and fires a
 * burst when it rises. update must run before draw: it records a rise, advances the burst and sets
 * yPos, which is 0 until then. One on-sprite and one off-sprite are repositioned and drawn for
 * each LED in turn.
 */
package com.evlarel.spinjumper.widgets;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.game.Burst;
import com.evlarel.spinjumper.game.Level;

public class LevelOverlay {

  private Game game;
  private Level level;
  private Sprite ledOffSprite;
  private Sprite ledOnSprite;
  private float yPos;
  private int achievedLevel = 0;
  private Vector2 burstStart = new Vector2();
  private Burst burst;
  private boolean showBest = true;

  public LevelOverlay(Game game, Level level) {
    this.game = game;
    this.level = level;
    ledOffSprite = level.getTextureAtlas().createSprite("ledOff");
    ledOnSprite = level.getTextureAtlas().createSprites("ledOn0").first();
    burst = new Burst(game, level, "levelUpExplosion", 3);
    burst.setSpeed(1500);
  }

  public void update(float delta) {
    // Fires the burst once when the level's achieved level rises above the one held here.
    if (achievedLevel < level.getAchievedLevel()) {

      // Runs before achievedLevel is updated, so the burst sits on the LED after the old level. A
      // jump of several levels still bursts there.
      startLevelUpEffect();
      achievedLevel = level.getAchievedLevel();
    }

    burst.update(delta);

    float yPad = 10;

    yPos = Configuration.GAME_HEIGHT;

    // yPos becomes GAME_HEIGHT minus the sprite height, minus UI_BORDER when UI_BORDER is at least
    // 5. Otherwise it is plus UI_BORDER minus 10.
    yPos = Math.min(Configuration.GAME_HEIGHT - ledOnSprite.getHeight() - Configuration.UI_BORDER,
        yPos - ledOnSprite.getHeight() - yPad + Configuration.UI_BORDER);

  }

  public void draw() {

    for (int i = 0; i < 10; i++) {
      Sprite s = ledOnSprite;
      // LEDs 0 to achievedLevel are lit, so level 0 already lights one.
      if (i > achievedLevel) {
        s = ledOffSprite;
      }
      // The shared sprite is moved right before each draw, so the position must be set in this
      // loop.
      s.setPosition(Configuration.UI_BORDER + (i) * (s.getWidth() + 10), yPos);
      s.draw(game.getSpriteBatch());
    }

    burst.draw();

  }

  private void startLevelUpEffect() {

    // The centre of LED achievedLevel + 1, using the top-row y for a UI_BORDER of at least 5.
    burstStart.set(Configuration.UI_BORDER + (achievedLevel + 1) * (ledOnSprite.getWidth() + 10)
        + (ledOnSprite.getWidth() * 0.5f), Configuration.GAME_HEIGHT - ledOnSprite.getHeight() - Configuration.UI_BORDER
        + (ledOnSprite.getHeight() * 0.5f));

    burst.explode(burstStart, 1f, -0.5f);
  }

  public float getWidth() {

    // Ten LED widths plus nine gaps of 10.
    return (ledOnSprite.getWidth() + 10) * 10 - 10;

  }

  public void showBest(boolean val) {
    showBest = val;
  }

}
