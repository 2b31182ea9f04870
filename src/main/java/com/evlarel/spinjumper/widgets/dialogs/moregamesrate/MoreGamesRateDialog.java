/*
 * Builds a dialog that stacks, from top to bottom, a rate button, a framed and scrollable list of
 * four game entries under a heading, a follow button and a close button. It uses skin,
 * textButtonStyle, dialog and offsetY from the Dialog base, which the super call prepares, so that
 * call must come first. Every button reports a named click to the game before it acts. The close
 * button then calls cancel() from the base class.
 */
package com.evlarel.spinjumper.widgets.dialogs.moregamesrate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.widgets.dialogs.Dialog;

public class MoreGamesRateDialog extends Dialog {

	public MoreGamesRateDialog(final Game game, Stage stage) {
		super(game, stage);
		offsetY = -50;
		Table currentTable = new Table();
		currentTable.setBackground(skin.getDrawable("leaderboardBg"));
    	Label moreGames = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("checkOutMoreGames"));
    	moreGames.setAlignment(Align.center);
    	currentTable.add(moreGames).pad(Configuration.UI_BORDER);
    	currentTable.row();
    	Table moreGamesTable = new Table();
    	ScrollPane moreGamesPane = new ScrollPane(moreGamesTable);
    	currentTable.add(moreGamesPane).expandX().fillX();
    	// Horizontal scrolling is off and vertical scrolling is on, so the entries scroll up and
    	// down inside the frame but never sideways.
    	moreGamesPane.setScrollingDisabled(true, false);
    	// Entry ids run from 0 to 3, so the skin and language data need the drawable and string
    	// keys with suffixes 0 through 3.
    	for (int i = 0; i < 4; i++) {
			MoreGamesEntry moreGamesEntry = new MoreGamesEntry(game, i, skin);
			moreGamesTable.add(moreGamesEntry).space(10).expandX().fillX();
			moreGamesTable.row();
		}

		TextButton rateBtn = new TextButton(game.getLanguagesManager().getString("rateMe"), textButtonStyle);
		TextButton fbBtn = new TextButton(game.getLanguagesManager().getString("fbFollow"), textButtonStyle);
		TextButton closeBtn = new TextButton(game.getLanguagesManager().getString("close"), textButtonStyle);
		dialog.add(rateBtn).pad(Configuration.UI_BORDER).padBottom(0).expandX().fillX();
    	dialog.row();
    	// minHeight 750 keeps the framed list tall, and expand().fill() lets it take any spare
    	// space between the rate button and the buttons below.
    	dialog.add(currentTable).pad(Configuration.UI_BORDER).padBottom(0).expand().fill().minHeight(750);

    	rateBtn.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("moreGamesRate");
				game.rateGame();
			}
		});

    	fbBtn.addListener(new ChangeListener() {
    		public void changed(ChangeEvent event, Actor actor) {
    			game.buttonClicked("followFacebook");
    			Gdx.net.openURI("https://social.example/gamestudio");
    		}
    	});

		closeBtn.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonClicked("moreGamesClose");
				cancel();
			}
		});
		
		// On screen the rows appear in the order they are added, so the follow and close buttons
		// sit below the list because they are added after it.
		dialog.row();
		dialog.add(fbBtn).expandX().fillX().space(Configuration.UI_BORDER).padLeft(Configuration.UI_BORDER).padRight(Configuration.UI_BORDER);
		dialog.row();
		// expandY on this last cell gives the close row the remaining height, and padBottom keeps
		// it off the dialog's bottom edge.
		dialog.add(closeBtn).expandX().fillX().padLeft(Configuration.UI_BORDER).padRight(Configuration.UI_BORDER).expandY().padBottom(Configuration.UI_BORDER).space(Configuration.UI_BORDER);
    }

}
