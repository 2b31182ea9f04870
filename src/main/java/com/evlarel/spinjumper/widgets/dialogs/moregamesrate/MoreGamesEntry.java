/*
 * A clickable row that advertises one other game, selected by moreId. It shows an icon on the left
 * and a title above a description on the right, and each of these is looked up by a key built from
 * moreId. Clicking the row reports a "moreGamesOpen" event to the game and then opens an address
 * read from the language strings, with the key chosen by the running platform.
 */
package com.evlarel.spinjumper.widgets.dialogs.moregamesrate;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.evlarel.spinjumper.Game;

public class MoreGamesEntry extends Button {

	public MoreGamesEntry(final Game game, final int moreId, Skin skin) {
		// The skin supplies the up and down drawables, but the checked drawable is null, so the
		// button has no separate checked look.
		setStyle(new Button.ButtonStyle(skin.getDrawable("btnUp"), skin.getDrawable("btn3Down"), null));
		// moreId is appended to every key, so for moreId 2 the row reads drawable "moreGames2" and
		// strings "moreGamesTitle2" and "moreGamesDesc2". Skin throws if the drawable is missing.
		Image image = new Image(skin.getDrawable("moreGames" + moreId));
		add(image).size(image.getWidth(), image.getHeight()).pad(20);
		Table table = new Table();
		// The text table takes all leftover width, so the icon cell keeps the image's own size
		// plus its padding.
		add(table).expandX().fillX();
		Label title = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("moreGamesTitle" + moreId));
		Label description = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("moreGamesDesc" + moreId));
		table.add(title).left();
		table.row();
		table.add(description);

		addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("moreGamesOpen" + moreId);
				// Only Android and iOS open an address. On any other application type the click is
				// still reported, but nothing opens.
				if (Gdx.app.getType() == Application.ApplicationType.Android) {
					if (game.isSamsungVersion()) {
						Gdx.net.openURI(game.getLanguagesManager().getString("moreGamesURLSamsung" + moreId));
					} else {
						Gdx.net.openURI(game.getLanguagesManager().getString("moreGamesURLAndroid" + moreId));
					}
				} else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
					Gdx.net.openURI(game.getLanguagesManager().getString("moreGamesURLiOS" + moreId));
				}
			}
		});
	}

}
