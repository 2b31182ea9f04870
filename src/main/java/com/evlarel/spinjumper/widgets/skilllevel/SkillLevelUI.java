/*
 * Creates the skill-level bar and the level-up popup for one level, and places the bar
 * horizontally centered near the top of the screen. It forwards color schemes to both and adds
 * both to the game screen's main table.
 */
package com.evlarel.spinjumper.widgets.skilllevel;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.game.ColorScheme;
import com.evlarel.spinjumper.game.Level;
import com.evlarel.spinjumper.screens.GameScreen;

public class SkillLevelUI {

    private Game game;
    private SkillLevelBar skillLevelBar;
    private SkillLevelUp skillLevelUp;
    private GameScreen gameScreen;

    public SkillLevelUI(Game game, Skin skin, Level level, GameScreen gameScreen) {
        this.game = game;
        this.gameScreen = gameScreen;

        skillLevelBar = new SkillLevelBar(game, level, skin);
        skillLevelBar.setPosition((Configuration.GAME_WIDTH - skillLevelBar.getBarWidth())*0.5f, Configuration.GAME_HEIGHT - Configuration.UI_BORDER - 32);
        skillLevelUp = new SkillLevelUp(game, level);
    }

    public void setColors(ColorScheme colorScheme) {
        skillLevelUp.setColors(colorScheme);
        skillLevelBar.setColors(colorScheme);
    }

    public void addToGameScreenUI() {
        gameScreen.getMainTable().addActor(skillLevelBar);
        // Added after the bar, the popup is drawn over it.
        gameScreen.getMainTable().addActor(skillLevelUp);

    }
}
