/*
 * Shows a level-up popup. A circle holding the level number slides down from the top edge, flips
 * to reveal the new level behind a rotating shine, then slides back up while fireworks play. Each
 * frame, act checks the level's skill-level controller and calls show once per new level, tracked
 * in showedForLevel. show runs only when the skill-level manager is enabled.
 */
package com.evlarel.spinjumper.widgets.skilllevel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.NumberLabel;
import com.evlarel.spinjumper.game.ColorScheme;
import com.evlarel.spinjumper.game.Level;
import com.evlarel.spinjumper.widgets.gameover.Fireworks;

public class SkillLevelUp extends Table {

	private Game game;
	private Level level;
	private Runnable changeLabelRunnable;
	private Runnable playSlideSoundRunnable;
	private Image shineImage;

	private Color inactiveColor;
	private Color activeColor;

	Group labelGroup;
	private NumberLabel label;
	private NumberLabel labelBig;

	private Image circle;
	/**
	 * Level the popup last ran for, starting at 0; act compares it with the manager's level so
	 * show fires once per level instead of every frame.
	 */
	private int showedForLevel = 0;
	private Fireworks fireworks;

	public SkillLevelUp(Game game, Level level) {
		this.game = game;
		this.level = level;

		Skin skin = new Skin();
        skin.addRegions(game.getAssetManager().get("pack.atlas"));

        circle = new Image(skin.getDrawable("levelUp"));
        inactiveColor = Color.valueOf("6d6d6d");
        activeColor = Color.valueOf("fa008f");
        circle.setColor(inactiveColor);
        // With the origin at the horizontal middle, scaling x to zero squashes the circle toward
        // its center line; labelGroup uses the same origin so both flip together.
        circle.setOrigin(circle.getWidth() * 0.5f, 0);

        labelGroup = new Group();
        labelGroup.setOrigin(circle.getWidth() * 0.5f, 0f);


        labelBig = game.getFontManager().getFont("bigWhite").createNumberLabel(null);
		label = game.getFontManager().getFont("standardLargeWhite").createNumberLabel(null);


        label.setPosition(circle.getWidth() * 0.5f, circle.getHeight() * 0.5f - 0);
        label.setAlignment(Align.center);
        labelBig.setPosition(circle.getWidth() * 0.5f, circle.getHeight() * 0.5f - 0);
        labelBig.setAlignment(Align.center);

        labelGroup.addActor(label);
        labelGroup.addActor(labelBig);

        shineImage = new Image(skin.getDrawable("bestShine"));
        shineImage.setSize(shineImage.getDrawable().getMinWidth(), shineImage.getDrawable().getMinHeight());
        shineImage.setOrigin(shineImage.getWidth() * 0.5f, shineImage.getHeight() * 0.5f);
        // Turns once every 10 seconds for as long as the actor exists; show only changes its
        // alpha.
        shineImage.addAction(Actions.forever(Actions.rotateBy(-360f, 10f)));
        shineImage.setPosition(-shineImage.getWidth() * 0.5f + circle.getWidth() * 0.5f, -shineImage.getHeight() * 0.5f + circle.getHeight() * 0.5f);
        shineImage.setScale(0.8f, 0.8f);
        shineImage.setVisible(false);


        addActor(shineImage);

		addActor(circle);
		addActor(labelGroup);

		setPosition(Configuration.GAME_WIDTH * 0.5f - circle.getWidth() * 0.5f, Configuration.GAME_HEIGHT);

		changeLabelRunnable = new Runnable() {
			@Override
			public void run() {
				// Runs at the flip midpoint, so it reads the manager's level then, while circle
				// and labels are squashed to zero width.
				label.setNumber(game.getGameState().getSkillLevelsManager().getSkillLevel());

				labelBig.setNumber(game.getGameState().getSkillLevelsManager().getSkillLevel());
				circle.setColor(activeColor);
				level.playLevelUpSound();
			}
		};

		playSlideSoundRunnable = new Runnable() {
			@Override
			public void run() {
				level.playLevelUpSlideSound();
			}
		};

		fireworks = new Fireworks(game, level);
	}

	public void setColors(ColorScheme colorScheme) {
		fireworks.setColors(colorScheme);
		activeColor = colorScheme.getProgress();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (level.getSkillLevelsController().isLevelingUp()) {
			if (level.getSkillLevelsController().isVisuallyLeveledUp()
					&& showedForLevel != game.getGameState().getSkillLevelsManager().getSkillLevel())
			{
				show();
				fireworks.start();
			}
		} else {
			fireworks.stop();
		}


		fireworks.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);

		// Fireworks draw outside the stage batch, so the batch is ended around them and reopened
		// for actors drawn afterwards.
		batch.end();
	    fireworks.draw();
		batch.begin();
	}


	public void show() {
		if (game.getGameState().getSkillLevelsManager().isEnabled()) {


			circle.setColor(inactiveColor);
			showedForLevel = game.getGameState().getSkillLevelsManager().getSkillLevel();
			setVisible(true);

			level.playLevelUpSlideSound();

			// The labels first show the previous level; changeLabelRunnable swaps in the current
			// one mid-flip.
			label.setNumber(game.getGameState().getSkillLevelsManager().getSkillLevel() - 1);
			labelBig.setNumber(game.getGameState().getSkillLevelsManager().getSkillLevel() - 1);

			// From 1000 up, the standardLargeWhite label replaces the bigWhite one.
			if (game.getGameState().getSkillLevelsManager().getSkillLevel() >= 1000) {
				label.setVisible(true);
				labelBig.setVisible(false);
			} else {
				label.setVisible(false);
				labelBig.setVisible(true);
			}

			// Slides down to 500 below the top in 0.3 s, holds for 3 s, plays the slide sound and
			// slides back up in 0.3 s, 3.6 s in all.
			addAction(Actions.sequence(Actions.moveTo(Configuration.GAME_WIDTH * 0.5f - circle.getWidth() * 0.5f,
					Configuration.GAME_HEIGHT - 500, 0.3f, Interpolation.circleOut), Actions.delay(3f), Actions.run(playSlideSoundRunnable),
					Actions.moveTo(Configuration.GAME_WIDTH * 0.5f - circle.getWidth() * 0.5f, Configuration.GAME_HEIGHT, 0.3f, Interpolation.circleIn)));

			// After 1 s the width shrinks to zero over 0.2 s and grows back over 0.2 s, so the
			// label change at 1.2 s happens edge-on.
			circle.addAction(Actions.sequence(Actions.delay(1), Actions.scaleTo(0f, 1f, 0.2f, Interpolation.circleIn),
					Actions.scaleTo(1f, 1f, 0.2f, Interpolation.circleOut)));
			labelGroup.addAction(Actions.sequence(Actions.delay(1), Actions.scaleTo(0f, 1f, 0.2f, Interpolation.circleIn),
					Actions.run(changeLabelRunnable),
					Actions.scaleTo(1f, 1f, 0.2f, Interpolation.circleOut)));
			// The shine fades in from 1.2 s, matching the label change, holds for 2 s and fades
			// out by 3.6 s, as the slide up ends.
			shineImage.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(1.2f),
					Actions.visible(true), Actions.alpha(1f, 0.2f), Actions.delay(2f), Actions.alpha(0, 0.2f)));

		}
	}
}
