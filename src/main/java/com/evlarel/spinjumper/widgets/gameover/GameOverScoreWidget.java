/*
 * Sliding panel for one score: last round's score, or the stored best when best is true. show
 * queues a delay followed by a move in from the right edge, and hide queues a move back off that
 * edge. update advances the actions, refreshes the score text while shown and not hiding, and
 * right-aligns the number on every visible frame. draw renders only while visible.
 */
package com.evlarel.spinjumper.widgets.gameover;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.actions.MoveGameObjectToAction;
import com.evlarel.spinjumper.game.GameObject;
import com.evlarel.spinjumper.game.Level;
import com.evlarel.spinjumper.widgets.TextOverlay;

public class GameOverScoreWidget extends GameObject {

	private Vector2 bgPos = new Vector2();
	private Vector2 bgSize = new Vector2();
	private float widgetWidth = 0;
	private float padding = 20;
	private MoveGameObjectToAction showAction, hideAction;
	private DelayAction showDelay;
	private SequenceAction showSequenceAction;
	
	private final float SHOW_DURATION = 0.3f;
	private final float HIDE_DURATION = 0.3f;
	private final float BEST_DELAY = 0.15f;
	
	/**
	 * hiding is set by hide and cleared when the hide move finishes; while it is set, the text
	 * stops updating so the values hold steady during the slide-out.
	 */
	private boolean visible = false, hiding = false;
	private Vector2 position = new Vector2();
	private Game game;
	private Level level;
	private boolean best;
	private NinePatch bgSprite;
	private TextOverlay title, score;
	
	public GameOverScoreWidget(Game game, Level level, boolean best) {
		
		this.game = game;
		this.level = level;
		this.best = best;
		
		Skin skin = new Skin();
		skin.addRegions(level.getTextureAtlas());
		
		bgSprite = skin.getPatch("resultBg");
		
		title = new TextOverlay(game, game.getFontManager().getFont("standardSmall"));
		score = new TextOverlay(game, game.getFontManager().getFont("standardLarge"));
		
		if(best) {
			
			title.setText(game.getLanguagesManager().getString("best"));
			// The best panel is narrower (415) and rides at y 1190; the last panel is 575 wide at
			// y 1350.
			widgetWidth = 415f;
		}
		else {
			
			title.setText(game.getLanguagesManager().getString("last"));
			widgetWidth = 575f;
		}
		
		score.setText(0f);
		
		// Height is measured once from the score font showing 0, plus padding above and below, and
		// is never recomputed.
		bgSize.set(widgetWidth, score.getTextBounds().height + padding * 2);
		
		initActions();
	}
	
	private void initActions() {
		
		showAction = new MoveGameObjectToAction(this);
		hideAction = new MoveGameObjectToAction(this);
		
		showAction.setDuration(SHOW_DURATION);
		hideAction.setDuration(HIDE_DURATION);
		
		showAction.setInterpolation(Interpolation.circleOut);
		hideAction.setInterpolation(Interpolation.circleIn);
		
		showDelay = new DelayAction();
		
		if(best) {
			
			// The 0.15-second delay makes the best panel follow the last panel in.
			showDelay.setDuration(BEST_DELAY);
			// Target x = GAME_WIDTH - width puts the right edge flush with the screen edge; the
			// best panel stops at GAME_WIDTH - 415.
			showAction.setTargetPosition(Configuration.GAME_WIDTH - getWidth(), 1190.0f);
			hideAction.setTargetPosition(Configuration.GAME_WIDTH, 1190.0f);
		}
		else {
			
			showDelay.setDuration(0f);
			showAction.setTargetPosition(Configuration.GAME_WIDTH - getWidth(), 1350.0f);
			hideAction.setTargetPosition(Configuration.GAME_WIDTH, 1350.0f);
		}
		
		showSequenceAction = new SequenceAction(showDelay, showAction);
		// In libGDX a SequenceAction with no actor reports done as soon as its first child
		// finishes, so this placeholder actor lets it advance from the delay to the move.
		showSequenceAction.setActor(new Actor());
	}
	
	public float getWidth() {
		
		return widgetWidth;
	}

	@Override
	public Vector2 getOrigin() {
		return position;
	}

	@Override
	public void setOrigin(float originX, float originY) {
		
		position.set(originX, originY);
		bgPos.set(originX, originY);
		
		// Title is fixed 105 units in from the left edge and raised half its height plus padding
		// above the bottom.
		title.setPosition(originX + 105f, originY + title.getTextBounds().height * 0.5f + padding);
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

		for(int i = actions.size() - 1; i >= 0; --i) 
			if(actions.get(i).act(delta) && actions.get(i) == hideAction) {
				
				actions.remove(actions.get(i));
				visible = false;
				hiding = false;
			}
		
		if(visible && !hiding) {
			
			if(best) {
				
				// When the current score equals the stored best, the number is hidden with alpha 0
				// and the title switches to the new-record text; otherwise the number shows under
				// the best title.
				if(game.getGameState().getBestScore() == level.getPlayController().getScore()) {
					
					score.setAlpha(0f);
					title.setText(game.getLanguagesManager().getString("newRecord"));
				}
				else {
					
					score.setAlpha(1f);
					title.setText(game.getLanguagesManager().getString("best"));
				}
				
				score.setText(game.getGameState().getBestScore());
			}
			else
				score.setText(level.getPlayController().getScore());
		}
		
		if(visible) {
			
			GlyphLayout bounds = score.getTextBounds();
			// Right-aligned: x = bgPos.x + width - textWidth - UI_BORDER. For the last panel at
			// GAME_WIDTH - 575 with text 120 wide, that is GAME_WIDTH - 120 - UI_BORDER.
			score.setPosition(bgPos.x + widgetWidth - bounds.width - Configuration.UI_BORDER, bgPos.y + bounds.height * 0.5f + padding);
		}
	}

	public void draw() {
		
		if(visible) {
			
			bgSprite.draw(game.getSpriteBatch(), bgPos.x, bgPos.y, bgSize.x, bgSize.y);
			
			title.draw();
			score.draw();
		}
	}
	
	public void show() {
		
		// Both queued entries are dropped, and the delay, the move and the sequence are restarted
		// so the chain runs again from the delay.
		actions.remove(showSequenceAction);
		actions.remove(hideAction);
	
		showAction.restart();
		showDelay.restart();
		
		showSequenceAction.restart();
		actions.add(showSequenceAction);
		visible = true;
	}
	
	public void hide() {
		
		actions.remove(showSequenceAction);
		actions.remove(hideAction);
	
		hideAction.restart();
		actions.add(hideAction);
		
		// Freezes score and title text while the panel slides out.
		hiding = true;
	}
}
