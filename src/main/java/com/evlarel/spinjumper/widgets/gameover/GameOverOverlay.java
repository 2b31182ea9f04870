/*
 * Groups the game-over widgets: last and best score panels, level panel, banner strip and
 * fireworks. It forwards update, draw, show and hide to them. The constructor parks the score
 * panels past the right edge and the level panel past the left edge, at the heights their slide
 * actions use.
 */
package com.evlarel.spinjumper.widgets.gameover;

import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.game.Level;

public class GameOverOverlay {
	
	private Game game;
	private Level level;
	private GameOverScoreWidget lastScoreWidget, bestScoreWidget;
	private GameOverLevelWidget levelWidget;
	private BannerBG bannerBg;
	private Fireworks fireworks;
	
	public GameOverOverlay(Game game, Level level) {
		
		this.game = game;
		this.level = level;
		
		lastScoreWidget = new GameOverScoreWidget(game, level, false);
		lastScoreWidget.setOrigin(Configuration.GAME_WIDTH, 1350.0f);

		bestScoreWidget = new GameOverScoreWidget(game, level, true);
		bestScoreWidget.setOrigin(Configuration.GAME_WIDTH, 1190.0f);
		
		levelWidget = new GameOverLevelWidget(game, level);
		levelWidget.setOrigin(-levelWidget.getWidth(), 1190.0f);
		
		bannerBg = new BannerBG(game, level);

		fireworks = new Fireworks(game, level);
	}

	public void update(float delta) {
		
		lastScoreWidget.update(delta);
		bestScoreWidget.update(delta);
		levelWidget.update(delta);
		bannerBg.update(delta);
		fireworks.update(delta);
	}

	/**
	 * Draw order sets layering: the banner and fireworks are drawn over the panels.
	 */
	public void draw() {
		
		lastScoreWidget.draw();
		bestScoreWidget.draw();
		levelWidget.draw();
		bannerBg.draw();
		fireworks.draw();
	}
	
	public void show() {
		
		lastScoreWidget.show();
		bestScoreWidget.show();
		levelWidget.show();
		
		showBanner();
	}
	
	public void hide() {
		
		lastScoreWidget.hide();
		bestScoreWidget.hide();
		levelWidget.hide();
		hideBanner();
		// Stopping fireworks only blocks new launches; running bursts still play out through
		// update.
		fireworks.stop();
	}
	
	public void showBanner() {
	}
	
	public void setupBanner(float targetPosY, float bannerHeight) {
		
		bannerBg.setupBanner(targetPosY, bannerHeight);
	}
	
	public void hideBanner() {
		
		bannerBg.hide();
	}
	
}
