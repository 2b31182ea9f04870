/*
 * Full-width background strip that slides vertically into and out of view behind a game-over
 * banner. setupBanner sizes the strip and sets its resting height, show slides it down to that
 * height, and hide slides it up to the top edge. update advances the queued move and draw renders
 * only while visible. The move actions position it through setOrigin, the only movement override
 * here that does anything.
 */
package com.evlarel.spinjumper.widgets.gameover;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.actions.MoveGameObjectToAction;
import com.evlarel.spinjumper.game.GameObject;
import com.evlarel.spinjumper.game.Level;

public class BannerBG extends GameObject {
	
	private boolean visible = false;
	private final float SHOW_DURATION = 0.15f;
	private final float HIDE_DURATION = 0.15f;
	
	private final float PADDING = 30f;
	
	private MoveGameObjectToAction showAction, hideAction;
	private Vector2 position = new Vector2();
	private Game game;
	private Sprite bannerBg;
	
	public BannerBG(Game game, Level level) {
		
		this.game = game;
		
		Skin skin = new Skin();
		skin.addRegions(level.getTextureAtlas());
		
		// The 400-unit height is only a starting size; setupBanner replaces it with the real
		// banner height.
		bannerBg = skin.getSprite("btnUp");
		bannerBg.setSize(Configuration.GAME_WIDTH, 400.0f);
		
		initActions();
	}
	
	private void initActions() {
		
		showAction = new MoveGameObjectToAction(this);
		hideAction = new MoveGameObjectToAction(this);
		
		showAction.setDuration(SHOW_DURATION);
		hideAction.setDuration(HIDE_DURATION);
		
		showAction.setInterpolation(Interpolation.circleOut);
		hideAction.setInterpolation(Interpolation.circleIn);
		
		showAction.setTargetPosition(0, 0);
		// Hiding moves the strip's bottom edge to the top of the screen, so it leaves upward.
		hideAction.setTargetPosition(0, Configuration.GAME_HEIGHT);
	}

	@Override
	public Vector2 getOrigin() {
		return position;
	}

	@Override
	public void setOrigin(float originX, float originY) {
		
		position.set(originX, originY);
		
		bannerBg.setPosition(originX, originY);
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
		
		// Walking backwards lets an entry be removed without skipping the next one. Only a
		// finished hide move is dropped, and visible is cleared at that moment, so the strip keeps
		// drawing while it slides out; a finished show move stays queued.
		for(int i = actions.size() - 1; i >= 0; --i) 
			if(actions.get(i).act(delta) && actions.get(i) == hideAction) {
				
				actions.remove(actions.get(i));
				visible = false;
			}
	}

	public void draw() {
		
		if(visible)
			bannerBg.draw(game.getSpriteBatch());
	}
	
	public void show() {
		
		// Removing both moves first keeps a half-run hide from fighting the new show.
		actions.remove(showAction);
		actions.remove(hideAction);
	
		showAction.restart();
		actions.add(showAction);
		visible = true;
	}
	
	public void hide() {
		
		actions.remove(showAction);
		actions.remove(hideAction);
	
		hideAction.restart();
		actions.add(hideAction);
	}

	public void setupBanner(float targetPosY, float bannerHeight) {
	
		// The extra 60 plus the target lowered by PADDING (30) leaves 30 units above and below the
		// content; e.g. targetPosY 800 and height 200 give a 260-tall strip resting at y 770 with
		// its top at 1030.
		bannerHeight += 60f;
		
		bannerBg.setSize(Configuration.GAME_WIDTH, bannerHeight);
		
		showAction.setTargetPosition(0, targetPosY - PADDING);

		// A hidden strip is parked above the screen by its new height, so the next show slides in
		// from off-screen; a visible strip is not made to jump.
		if(!visible)
			setOrigin(0, Configuration.GAME_HEIGHT + bannerHeight);
	}
}
