/*
 * A two-button quit confirmation built on the base modal dialog: the upper button reports "exit"
 * and shuts the application down, while the lower one reports "keepPlaying" and closes the dialog
 * through cancel().
 */
package com.evlarel.spinjumper.widgets.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;

public class ExitDialog extends Dialog {


    public ExitDialog(Game game, Stage stage) {
        super(game, stage);

        TextButton exitButton = new TextButton(game.getLanguagesManager().getString("exit"), textButtonStyle);
        TextButton playButton = new TextButton(game.getLanguagesManager().getString("keepPlaying"), textButtonStyle);

        playButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                game.buttonClicked("keepPlaying");

                cancel();
            }
        });

        exitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                game.buttonClicked("exit");

                // The libGDX application is asked to exit; the dialog itself is never hidden on
                // this path.
                Gdx.app.exit();
            }
        });

        dialog.add(exitButton).expandX().fillX().padLeft(Configuration.UI_BORDER).padRight(Configuration.UI_BORDER)
                .padTop(Configuration.UI_BORDER).space(Configuration.UI_BORDER);
        dialog.row();
        // expandY gives this second row the rest of the panel's height, so the exit button keeps
        // its natural height at the top.
        dialog.add(playButton).expandX().fillX().padLeft(Configuration.UI_BORDER).padRight(Configuration.UI_BORDER)
                .expandY()
                .padBottom(Configuration.UI_BORDER).space(Configuration.UI_BORDER);
    }

}
