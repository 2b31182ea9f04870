/*
 * Shows a long in grouped form, written directly into the label's own text buffer, with the first
 * character of the thousandSeparator string as the separator.
 */
package com.evlarel.spinjumper;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.StringBuilder;

public class NumberLabel extends Label {
    public NumberLabel(Game game, CharSequence text, LabelStyle style) {
        super(text, style);
        // Taken once here, so later language changes do not affect an existing label.
        separator = game.getLanguagesManager().getString("thousandSeparator").toCharArray()[0];
    }

    private char separator;

    public void setNumber(long number) {
    	this.number = number;
        StringBuilder str = getText();
        str.setLength(0);

        // Splits the number into billions, millions, thousands and units. Once one group has been
        // written, every later group is zero-padded to three digits. Example: 1005 writes 1, the
        // separator, then 5 padded as 005.
        long step = 1000000000;
        if (number >= step || str.length > 0) {
            long divided = number / step;
            str.append(divided);
            str.append(separator);
            number = number - step * divided;
        }

        step = 1000000;
        if (number >= step || str.length > 0) {
            long divided = number / step;
            if (str.length > 0) {
                str.append(divided, 3);
            }
            else {
                str.append(divided);
            }
            str.append(separator);
            number = number - step * divided;
        }

        step = 1000;
        if (number >= step || str.length > 0) {
            long divided = number / step;
            if (str.length > 0) {
                str.append(divided, 3);
            }
            else {
                str.append(divided);
            }
            str.append(separator);
            number = number - step * divided;
        }

        if (str.length > 0) {
            str.append(number, 3);
        }
        else {
            str.append(number);
        }
        // The text was changed in place, so the layout is invalidated to recompute the label's
        // size.
        invalidateHierarchy();
    }

    private long number;

    public long getNumber() {
        return number;
    }
}
