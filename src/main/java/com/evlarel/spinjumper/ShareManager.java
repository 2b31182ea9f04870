package com.evlarel.spinjumper;

import com.evlarel.spinjumper.screens.GameScreen;

public class ShareManager {

	private Game game;
	private GameScreen gameScreen;
	private ScreenshotFactory screenshotFactory;

	private boolean showFlashAndDialog = false;
	private int showFlashWaitFrames;

	public ShareManager(Game game, GameScreen gameScreen) {
		this.game = game;
		this.gameScreen = gameScreen;

		screenshotFactory = new ScreenshotFactory();
	}

	public void shareScreenshot() {
		screenshotFactory.saveScreenshot();
		// The counter counts down once per update, so the share dialog and flash appear on the 16th
		// update after this call.
		showFlashWaitFrames = 15;
		showFlashAndDialog = true;
	}

	public void update(float dt) {
		if(showFlashAndDialog) {
			if(showFlashWaitFrames == 0) {
				showFlashAndDialog = false;

				gameScreen.showShare();
				gameScreen.showFlash();

			} else {
				showFlashWaitFrames--;
			}
		}
	}

	/**
	 * Becomes true once the background write has ended, whether or not it succeeded.
	 */
	public boolean isScreenshotReady() {
		return screenshotFactory.isReady();
	}
}
