/*
 * A TextOverlay that copies the play controller's score into its text on every update and
 * re-centres itself near the top of the screen, so callers never set its text or position.
 */
package com.evlarel.spinjumper.widgets;

import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Font;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.game.Level;

public class ScoreOverlay extends TextOverlay {

    private Level level;

    public ScoreOverlay(Game game, Font font,Level level) {
        super(game, font);
        this.level = level;
        fadeInDuration = 0.5f;
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        setText(level.getPlayController().getScore());

        // The position is recomputed after setText because the width changes with the number of
        // digits.
        setPosition((Configuration.GAME_WIDTH - getTextBounds().width)*0.5f,
                Configuration.GAME_HEIGHT - getTextBounds().height*0.5f -50);
    }
}
