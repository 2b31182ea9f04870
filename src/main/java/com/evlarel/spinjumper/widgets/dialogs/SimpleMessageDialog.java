/*
 * A one-message notice built on the base modal dialog: centred text on a background panel above a
 * single button, which reports a click with a null name and closes the dialog. setMessage()
 * replaces the text, so one instance can be reused for different messages.
 */
package com.evlarel.spinjumper.widgets.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;

public class SimpleMessageDialog extends Dialog {

    private Label label;

    /**
     * The button caption is supplied by the caller rather than looked up through the languages
     * manager, unlike in the other dialogs.
     */
    public SimpleMessageDialog(Game game, Stage stage, String message, String buttonText) {
        super(game, stage);

        Table contentTable = new Table();

        contentTable.setBackground(skin.getDrawable("leaderboardBg"));

        label = game.getFontManager().getFont("standardSmall").createLabel(message);
        label.setAlignment(Align.center);

        contentTable.add(label)
                .pad(Configuration.UI_BORDER);

        // No bottom padding here; the button row below adds the spacing.
        dialog.add(contentTable).pad(Configuration.UI_BORDER).padBottom(0).expand().fill();

        TextButton cancelButton = new TextButton(buttonText, textButtonStyle);

        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.buttonClicked(null);
                cancel();
            }
        });

        dialog.row();
        // With no expandY on this row, the message panel above takes all the spare height.
        dialog.add(cancelButton).expandX().fillX().padLeft(Configuration.UI_BORDER).padRight(Configuration.UI_BORDER)
                .space(Configuration.UI_BORDER).padBottom(Configuration.UI_BORDER);
    }

    /**
     * Can be called at any time, including while the dialog is open; the label keeps its centred
     * alignment.
     */
    public void setMessage(String message) {
        label.setText(message);
    }

}
