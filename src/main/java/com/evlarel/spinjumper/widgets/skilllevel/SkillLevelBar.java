/*
 * Draws a skill-level progress bar framed by an icon at each end, with the current level number on
 * the left and the next level on the right. The constructor builds and places every piece inside
 * one inner table. Each frame, act sets the fill width from the level's skill-level controller
 * score and the numbers from the skill-level manager. setColors must run before any frame in which
 * the controller reports a level-up, because that frame paints the right icon with the active
 * color.
 */
package com.evlarel.spinjumper.widgets.skilllevel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.NumberLabel;
import com.evlarel.spinjumper.game.ColorScheme;
import com.evlarel.spinjumper.game.Level;

public class SkillLevelBar extends Table {

	private Game game;
	protected Table container;
	private NumberLabel nextLevelLabel;
	private NumberLabel currentLevelLabel;
    private Level level;
    private Color activeColor;
    private Color inactiveColor;

    protected Image iconImage;
    protected Image iconImageLeft;
    protected Image bar;
    private Table filledTable;
    private boolean filledAnimationRunning = false;

	public SkillLevelBar(Game game, Level level, Skin skin) {
		super();
		this.game = game;
		container = new Table();
		this.level = level;
        nextLevelLabel = game.getFontManager().getFont("littleWhite").createNumberLabel(null);
        // Next level is the manager's level plus one; act rewrites both numbers every frame.
        nextLevelLabel.setNumber(game.getGameState().getSkillLevelsManager().getSkillLevel()+1);
        currentLevelLabel = game.getFontManager().getFont("littleWhite").createNumberLabel(null);
        currentLevelLabel.setNumber(game.getGameState().getSkillLevelsManager().getSkillLevel());

        inactiveColor = Color.valueOf("6d6d6d");
        
        iconImage = new Image(skin.getDrawable("skillLevelsIcon"));
        iconImage.setSize(iconImage.getDrawable().getMinWidth(), iconImage.getDrawable().getMinHeight());
        iconImage.setColor(inactiveColor);

        iconImageLeft = new Image(skin.getDrawable("skillLevelsIcon"));
        iconImageLeft.setSize(iconImageLeft.getDrawable().getMinWidth(), iconImageLeft.getDrawable().getMinHeight());
        // A scale of -1 around the centered origin set next mirrors the left icon in place.
        iconImageLeft.setScaleX(-1);
        iconImageLeft.setOrigin(iconImageLeft.getWidth() * 0.5f, iconImageLeft.getHeight() * 0.5f);

        bar = new Image(skin.getDrawable("barSmall"));
        bar.setColor(inactiveColor);
        bar.setWidth(450);
        // Shifting down by half the drawable height centers the 450-wide bar on the container's y
        // = 0 line, as the 20-high fill at y = -10 is.
        bar.setPosition(0, -bar.getDrawable().getMinHeight() * 0.5f);

        // The right icon is centered on x = 459 and the left one on x = -9, just past each end of
        // the bar, which spans 0 to 450.
        iconImage.setPosition(459 - iconImage.getDrawable().getMinWidth() * 0.5f, -42f);
        iconImageLeft.setPosition(-9 - iconImageLeft.getDrawable().getMinWidth() * 0.5f, -42f);

		filledTable = new Table();
		filledTable.setBackground(skin.getTiledDrawable("progressBar"));
        filledTable.setSize(0, 20);
        filledTable.setPosition(0, -10f);

        iconImage.setZIndex(1000);

    	addActor(container);

    	container.addActor(bar);
    	container.addActor(filledTable);
        container.addActor(iconImage);
        container.addActor(iconImageLeft);

        container.addActor(nextLevelLabel);
        container.addActor(currentLevelLabel);

    }

	public void setColors(ColorScheme colorScheme) {
		activeColor = colorScheme.getProgress();

		filledTable.setColor(activeColor);
		iconImageLeft.setColor(activeColor);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// The bar is recentered horizontally every frame, so only the y from SkillLevelUI's
		// setPosition lasts.
		this.setX((Configuration.GAME_WIDTH - getBarWidth())*0.5f);

        int skillLevel = game.getGameState().getSkillLevelsManager().getSkillLevel();

        // Fill width is bar width times score over circle count, e.g. a 450-wide bar at score 15
        // of 30 circles gives 225.
        filledTable.setWidth(bar.getWidth()*((float)level.getSkillLevelsController().getCurrentScore()/level.getCircleCount()));
        if (level.getSkillLevelsController().isLevelingUp()) {
        	// During a level-up the labels show one less than the manager's level, the fill is
        	// full and the right icon takes the active color.
        	skillLevel--;
        	filledTable.setWidth(bar.getWidth());
        	iconImage.setColor(activeColor);
        } else {
        	iconImage.setColor(inactiveColor);
        }

		nextLevelLabel.setNumber(skillLevel+1);
        nextLevelLabel.layout();

        currentLevelLabel.setNumber(skillLevel);
        currentLevelLabel.layout();

        // keeps the next level label from running past the right edge
        float diff = Math.max(0, ((iconImage.getX() + 77 + (nextLevelLabel.getGlyphLayout().width)*0.5f)-510));
        // The label is centered at icon x + 77 and pushed left by however far its right edge
        // passes 510: icon x 440 and text width 40 give an edge of 537, a diff of 27 and an x of
        // 470.
        nextLevelLabel.setPosition(iconImage.getX() + 77 - nextLevelLabel.getGlyphLayout().width*0.5f - diff, iconImage.getY() + 42);

        // Centered at left icon x + 42, but never placed left of -58.
        currentLevelLabel.setPosition(Math.max(-58, iconImageLeft.getX() + 42 - currentLevelLabel.getGlyphLayout().width*0.5f), iconImage.getY() + 42);

	}

	public float getBarWidth() {
		return bar.getWidth();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);
	}

}
