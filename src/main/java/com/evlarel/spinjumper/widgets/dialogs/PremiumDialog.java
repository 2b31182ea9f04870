/*
 * An upgrade offer built on the base modal dialog. A background panel holds a title and two
 * benefit rows, each an icon and a text, and the last icon pulses forever. Below it sit a decline
 * button and a purchase button. show(String) records where the offer was opened from. The purchase
 * button uses that value both in the analytics label and as the second argument to the purchase
 * manager's buy() call.
 */
package com.evlarel.spinjumper.widgets.dialogs;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;

public class PremiumDialog extends Dialog {

    /**
     * Null until show(String) is first called; a purchase click before that would report
     * "premiumFromnull".
     */
    private String source;
    /**
     * Field initializers run after the base constructor returns, so this table exists for the
     * constructor body but not for makeModal().
     */
    private Table contentTable = new Table();

    public PremiumDialog(Game game, Stage stage) {
        super(game, stage);

        contentTable.setBackground(skin.getDrawable("leaderboardBg"));

        // The title spans both columns so it sits above the icon column and the text column of the
        // benefit rows.
        contentTable.add(game.getFontManager().getFont("standardLarge").createLabel(
                game.getLanguagesManager().getString("premiumTitle")))
                .pad(Configuration.UI_BORDER).expandX().fillX().colspan(2);



        // The number is appended to "benefit" to form the string key, so these rows read
        // "benefit0" and "benefit3".
        addBenefit(0, skin.getDrawable("check"), false);
        addBenefit(3, skin.getDrawable("heart"), true);

        // No bottom padding here, because the decline button row below supplies the spacing.
        dialog.add(contentTable).pad(Configuration.UI_BORDER).padBottom(0).expand().fill();

        // A separate style for the decline button, with its own drawables and a cyan font, so it
        // differs from the purchase button that uses the shared style.
        TextButton.TextButtonStyle noThanksStyle = new TextButton.TextButtonStyle(skin.getDrawable("btn4Up"), skin.getDrawable("btn4Down"),
                null, game.getFontManager().getFont("standardLargeCyan").getBitMapFont());
        noThanksStyle.fontColor = game.getFontManager().getFont("standardLargeCyan").getColor();

        TextButton cancelButton = new TextButton(game.getLanguagesManager().getString("noThanks"), noThanksStyle);
        TextButton premiumButton = new TextButton(game.getLanguagesManager().getString("goPremium"), textButtonStyle);

        premiumButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.buttonClicked("premiumFrom" + source);
                game.getPurchasesManager().buy("spinjumper_premium", source);
            }
        });

        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.buttonClicked("premiumCancel");
                cancel();
            }
        });

        dialog.row();
        dialog.add(cancelButton).expandX().fillX().padLeft(Configuration.UI_BORDER).padRight(Configuration.UI_BORDER)
                .expandY().space(Configuration.UI_BORDER);
        dialog.row();
        dialog.add(premiumButton).expandX().fillX().padLeft(Configuration.UI_BORDER).padRight(Configuration.UI_BORDER)
                .expandY().padBottom(Configuration.UI_BORDER).space(Configuration.UI_BORDER);
    }

    /**
     * Appends one row to the content table: the icon sits in the left column, aligned to the top,
     * and the label fills the right column.
     */
    private void addBenefit(int num, Drawable drawable, boolean last) {
        Image icon = new Image(drawable);
        // (25, 25) is the point the pulse below scales around.
        icon.setOrigin(25, 25);
        Label label = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("benefit"+num));

        contentTable.row();
        contentTable.add(icon).padTop(15f).padLeft(Configuration.UI_BORDER)
                .padRight(Configuration.UI_BORDER).top();
        contentTable.add(label).padBottom(Configuration.UI_BORDER).expandX().fillX().top();

        // The last benefit icon pulses to draw attention
        if (last) {
            // One cycle lasts 0.75 s: the icon grows to 1.2 over 0.15 s, springs back to 1 over
            // 0.25 s, then rests for 0.35 s.
            icon.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f, Interpolation.circleOut),
                    Actions.scaleTo(1f, 1f, 0.25f, Interpolation.swingOut),
                    Actions.delay(0.35f))));
        }
    }

    public void show(String source) {
        super.show();

        // The source is stored after the base show(); no click can be handled before this method
        // returns.
        this.source = source;
    }
}
