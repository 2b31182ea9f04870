/*
 * Scroll pane that reports horizontal scrolling as always on, whatever its widget's width.
 */
package com.evlarel.spinjumper.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class AlwaysScrollXScrollPane extends ScrollPane {

  public AlwaysScrollXScrollPane(Actor widget) {
    super(widget);
  }

  @Override
  public boolean isScrollX() {
    return true;
  }

}
