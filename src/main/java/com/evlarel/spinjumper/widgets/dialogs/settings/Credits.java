/*
 * A fixed credits panel on the leaderboard background. It stacks five rows: a logo image, a small
 * "development" caption, the developer name, a "powered by" caption and the libGDX logo. The panel
 * is built once in the constructor and has no behaviour of its own. SettingsDialog places it below
 * its sound toggles.
 */
package com.evlarel.spinjumper.widgets.dialogs.settings;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;

public class Credits extends Table {

	public Credits(Game game, Skin skin) {
		setBackground(skin.getDrawable("leaderboardBg"));
		Image evlarel = new Image(skin.getDrawable("evlarel"));
		Image libgdx = new Image(skin.getDrawable("libgdx"));
		Label developmentLabel = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("development"));
		Label developmentNameLabel = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("developerName"));
		Label poweredByLabel = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("poweredBy"));

		add(evlarel).pad(Configuration.UI_BORDER);
		row();
		add(developmentLabel);
		row();
		add(developmentNameLabel);
		row();
		// Only the two images and the "powered by" caption get border padding, so the development
		// caption and the name sit close together as one block.
		add(poweredByLabel).padTop(Configuration.UI_BORDER);
		row();
		add(libgdx).pad(Configuration.UI_BORDER);
	}

}
