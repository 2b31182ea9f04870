/*
 * Panel showing the level label with the player's skill level on a 630x259 nine-patch, plus a
 * right-aligned subtitle near its bottom edge. The move actions drive setOrigin, which places the
 * background and title. update advances queued actions and, while visible, rebuilds the title and
 * places the subtitle. draw renders only while visible, and hide slides the panel back past the
 * left edge at height 1190.
 */
package com.evlarel.spinjumper.widgets.gameover;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.actions.MoveGameObjectToAction;
import com.evlarel.spinjumper.game.GameObject;
import com.evlarel.spinjumper.game.Level;
import com.evlarel.spinjumper.widgets.TextOverlay;

public class GameOverLevelWidget extends GameObject {

	private Vector2 bgPos = new Vector2();
	private Vector2 bgSize = new Vector2();
	private float padding = 20;
	
	private final float SHOW_DURATION = 0.3f;
	private final float HIDE_DURATION = 0.3f;
	
	private boolean visible = false;
	private MoveGameObjectToAction showAction, hideAction;
	private Vector2 position = new Vector2();
	private Game game;
	private Level level;
	private NinePatch bgSprite;
	private TextOverlay title, subTitle;
	
	public GameOverLevelWidget(Game game, Level level) {
		
		this.game = game;
		this.level = level;
		
		Skin skin = new Skin();
		skin.addRegions(level.getTextureAtlas());
		
		bgSprite = skin.getPatch("resultBg2");
		// Fixed size; getWidth returns this width so the overlay can park the panel just off the
		// left edge.
		bgSize.set(630.0f, 259.0f);
		
		title = new TextOverlay(game, game.getFontManager().getFont("standardLarge"));
		title.setText(game.getLanguagesManager().getString("level"));
		
		subTitle = new TextOverlay(game, game.getFontManager().getFont("standardSmall"));
		subTitle.setAlignment(Align.right);
		
		initActions();
	}
	
	private void initActions() {
		
		showAction = new MoveGameObjectToAction(this);
		hideAction = new MoveGameObjectToAction(this);
		
		showAction.setDuration(SHOW_DURATION);
		hideAction.setDuration(HIDE_DURATION);
		
		showAction.setInterpolation(Interpolation.circleOut);
		hideAction.setInterpolation(Interpolation.circleIn);
		
		showAction.setTargetPosition(0.0f, 1190.0f);
		// The hide target puts the panel's right edge at x 0, just off screen.
		hideAction.setTargetPosition(-bgSize.x, 1190.0f);
	}
	
	@Override
	public Vector2 getOrigin() {
		return position;
	}

	@Override
	public void setOrigin(float originX, float originY) {
		
		position.set(originX, originY);
		bgPos.set(originX, originY);
		
		// Title sits UI_BORDER in from the left and padding below the top; with text 40 tall its y
		// is originY + 259 - 20 - 20 = originY + 219.
		title.setPosition(originX + Configuration.UI_BORDER, originY + bgSize.y - title.getTextBounds().height * 0.5f - padding);
	}

	@Override
	public float getScale() {
		return 0;
	}

	@Override
	public void setScale(float scale) {
	}

	@Override
	public float getAlpha() {
		return 0;
	}

	@Override
	public void setAlpha(float alpha) {
	}

	@Override
	public void rotate(float angle) {
	}

	@Override
	public void moveBy(float x, float y) {
	}

	@Override
	public void update(float delta) {

		// Same reverse walk as the other widgets: a finished hide move is removed and visible
		// cleared.
		for(int i = actions.size() - 1; i >= 0; --i) 
			if(actions.get(i).act(delta) && actions.get(i) == hideAction) {
				
				actions.remove(actions.get(i));
				visible = false;
			}
		
		if(visible) {
			
			// setText resets the title before appending, so the skill level is not appended again
			// on every frame.
			title.setText(game.getLanguagesManager().getString("level"));
			title.appendText(game.getGameState().getSkillLevelsManager().getSkillLevel());
			
			GlyphLayout bounds = subTitle.getTextBounds();
			// Right-aligned at bgPos.x + 630 - 20 - 60 = bgPos.x + 550, raised half its text
			// height plus padding above the bottom edge.
			subTitle.setPosition(bgPos.x + bgSize.x - padding - 60, bgPos.y + bounds.height * 0.5f + padding);
		}
	}

	public void draw() {
		
		if(visible) {
			
			bgSprite.draw(game.getSpriteBatch(), bgPos.x, bgPos.y, bgSize.x, bgSize.y);
			
			title.draw();
			subTitle.draw();
		}
	}
	
	public void show() {

		//do nothing
	}
	
	public void hide() {
		
		// Any queued move is dropped and the hide restarts from the current position.
		actions.remove(showAction);
		actions.remove(hideAction);
	
		hideAction.restart();
		actions.add(hideAction);
	}

	public float getWidth() {
		return bgSize.x;
	}
}
