/*
 * Shows a count badge that stays hidden while the count is zero or less. A background table holds
 * a label, and setCounter changes the text and visibility together. setJumping starts or stops an
 * endless hop-and-bounce loop on the inner table. Width and height are fixed at 53 and 52,
 * whatever the content measures.
 */
package com.evlarel.spinjumper.widgets;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evlarel.spinjumper.Game;

public class Alert extends Table {
  public Alert(Game game, Skin skin) {

    super();

    content = new Table();
    content.setBackground(skin.getDrawable("alertBg"));
    label = game.getFontManager().getFont("littleWhite").createLabel("");
    content.add(label);
    setVisible(false);
    add(content);
  }

  private Label label;
  private boolean animate = false;
  private Action jumpAction;
  private int counter = 0;
  Table content;

  public void setCounter(int counter) {

    // Equal values return early, so the label and visibility change only when the count does.
    if (this.counter != counter) {

      this.counter = counter;
      label.setText(Integer.toString(counter));
      if (counter > 0) {
        setVisible(true);
      } else {
        setVisible(false);
      }
    }
  }

  public void setJumping(boolean jumping) {
    // The identity check stops repeated calls while already jumping from stacking extra loops.
    if (jumping && !content.getActions().contains(jumpAction, true)) {
      jumpAction =
          Actions.forever(Actions.sequence(Actions.moveTo(0, 50, 0.15f, Interpolation.circleOut),
              Actions.moveTo(0, 0, 0.25f, Interpolation.bounceOut), Actions.delay(1)));
      content.addAction(jumpAction);

    }
    if (!jumping) {
      // Removing the action leaves content wherever the loop had moved it, so it is first snapped
      // back to the origin.
      content.setPosition(0, 0);
      content.removeAction(jumpAction);
    }
  }

  @Override
  public float getHeight() {
    return 52;
  }

  @Override
  public float getWidth() {
    return 53;
  }
}
