/*
 * Full-screen white overlay that starts transparent. flash adds it to the stage, fades it to half
 * opacity in 0.05 seconds, back to zero in 0.25 seconds, then removes it.
 */
package com.evlarel.spinjumper.widgets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evlarel.spinjumper.Game;

public class Flash extends Table {

  private Stage stage;
  private Game game;

  public Flash(Game game, Stage stage) {
    this.stage = stage;
    this.game = game;
    Skin skin = new Skin();
    skin.addRegions(game.getAssetManager().get("pack.atlas", TextureAtlas.class));
    setBackground(skin.getDrawable("white"));
    setColor(1, 1, 1, 0);
    setFillParent(true);
  }

  public void flash() {
    stage.addActor(this);
    // Clearing first lets a new flash restart the fade instead of running alongside a previous
    // one.
    clearActions();
    addAction(Actions.sequence(Actions.alpha(0.5f, 0.05f), Actions.alpha(0f, 0.25f), Actions.run(new Runnable() {
      @Override
      public void run() {
        Flash.this.remove();
      }
    })));
  }
}
