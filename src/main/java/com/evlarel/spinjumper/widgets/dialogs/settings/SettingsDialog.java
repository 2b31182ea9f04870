/*
 * Builds the settings dialog, stacking optional purchase buttons, music and sound toggles, the
 * Credits panel and a close button in that order. The purchase buttons are added only when
 * game.isPremium() is false at construction, and the restore button additionally needs iOS or
 * isSamsungVersion() to be true. Each toggle flips the state held by the music or sound manager
 * and then calls updateMusicSoundBtn, so the labels match that state. removeAds takes the purchase
 * buttons out of a dialog that is already built.
 */
package com.evlarel.spinjumper.widgets.dialogs.settings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.screens.GameScreen;
import com.evlarel.spinjumper.widgets.dialogs.Dialog;

/**
 * Shows the settings dialog. Also shows the credits.
 *
 */
public class SettingsDialog extends Dialog {

	private TextButton premiumBtn;
	private TextButton restoreBtn;
	private TextButton musicBtn;
	private TextButton soundBtn;
	private TextButton fbLogoutBtn;
	
	public SettingsDialog(final Game game, Stage stage, final GameScreen gameScreen) {
		super(game, stage);
		offsetY = -120;
		// Every button is created whatever the premium state, so all fields are set and the
		// listeners below attach even to buttons that are never added.
		premiumBtn = new TextButton(game.getLanguagesManager().getString("goPremium"), textButtonStyle);
		restoreBtn = new TextButton(game.getLanguagesManager().getString("restorePurchase"), textButtonStyle);
		musicBtn = new TextButton(game.getLanguagesManager().getString("music"), textButtonStyle);
		soundBtn = new TextButton(game.getLanguagesManager().getString("soundEffects"), textButtonStyle);
		fbLogoutBtn = new TextButton(game.getLanguagesManager().getString("fbLogOut"), textButtonStyle);
		TextButton closeBtn = new TextButton(game.getLanguagesManager().getString("close"), textButtonStyle);
		if (!game.isPremium()) {
			dialog.add(premiumBtn).pad(Configuration.UI_BORDER).padBottom(0).expandX().fillX();
			dialog.row();
			if (Gdx.app.getType() == Application.ApplicationType.iOS || game.isSamsungVersion()) {
				dialog.add(restoreBtn).pad(Configuration.UI_BORDER).padBottom(0).expandX().fillX();
				dialog.row();
			}
		}
		dialog.add(musicBtn).pad(Configuration.UI_BORDER).padBottom(0).expandX().fillX();
		dialog.row();
		dialog.add(soundBtn).pad(Configuration.UI_BORDER).padBottom(0).expandX().fillX();
		dialog.row();
		// Called once here so the toggles show on or off from the start, replacing the plain texts
		// given at construction.
		updateMusicSoundBtn();
		
		Credits credits = new Credits(game, skin);
		// minHeight 600 keeps the credits panel tall, and expand().fill() gives it the spare
		// height between the toggles and the close button.
		dialog.add(credits).pad(Configuration.UI_BORDER).padBottom(0).expand().fill().minHeight(600);
		
		premiumBtn.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("showPremium");
				// Passes "Settings" to GameScreen as the place the premium dialog was opened from.
				gameScreen.showPremiumDialog("Settings");
			}
		});
		
		restoreBtn.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("restore");
				game.getPurchasesManager().restore();
			}
		});
		
		musicBtn.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("music");
				// The new state is the opposite of the manager's current state, so the toggle
				// never depends on the label text. The label is refreshed right after the change.
				game.getMusicManager().enableMusic(!game.getMusicManager().isMusicEnabled());
				updateMusicSoundBtn();
			}
		});

		soundBtn.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("sound");
				game.getSoundManager().enableSound(!game.getSoundManager().isSoundEnabled());
				updateMusicSoundBtn();
			}
		});

		fbLogoutBtn.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("fbLogoutBtn");
			}
		});
		
		closeBtn.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("settingsClose");
				cancel();
			}
		});
		
		dialog.row();
		dialog.add(closeBtn).expandX().fillX().padLeft(Configuration.UI_BORDER).padRight(Configuration.UI_BORDER)
			.expandY().padBottom(Configuration.UI_BORDER).space(Configuration.UI_BORDER);
	}
	
	/**
	 * Each label is the base string joined directly to the "on" or "off" string with no separator,
	 * for example "music" + "on". Any spacing has to come from the language strings themselves.
	 */
	private void updateMusicSoundBtn() {
		if (game.getMusicManager().isMusicEnabled()) {
			musicBtn.setText(game.getLanguagesManager().getString("music") + game.getLanguagesManager().getString("on"));
		} else {
			musicBtn.setText(game.getLanguagesManager().getString("music") + game.getLanguagesManager().getString("off"));
		}
		if (game.getSoundManager().isSoundEnabled()) {
			soundBtn.setText(game.getLanguagesManager().getString("soundEffects") + game.getLanguagesManager().getString("on"));
		} else {
			soundBtn.setText(game.getLanguagesManager().getString("soundEffects") + game.getLanguagesManager().getString("off"));
		}
	}
	
	/**
	 * Detaches the purchase buttons from their table. For a player who was already premium they
	 * were never added, and remove() just finds no parent to detach from.
	 */
	public void removeAds() {
		if (premiumBtn != null) {
			premiumBtn.remove();
		}
		if (restoreBtn != null) {
			restoreBtn.remove();
		}
	}

	public void updateFbLogoutBtn() {

	}
	
}
