/*
 * Starts the app with the default locale set to Japanese and checks that it falls back to US
 * English words. Fonts keep their configured scale and colour, an unknown font name gives the
 * fallback font, and number labels group thousands with commas.
 */
package com.evlarel.spinjumper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NumberLabelTest {
	@Test
	public void aPhoneInAnotherLanguageGetsEnglishWordsFontsAndThousandSeparators() {
		AppOnPhone app = new AppOnPhone();
		// Set after the AppOnPhone is built but before start, and reset in finally so that the
		// rest of the test and later tests run in US English.
		Locale.setDefault(Locale.JAPAN);
		try {
			app.phone.start();
			app.waitForGame();
		} finally {
			Locale.setDefault(Locale.US);
		}
		assertEquals("en_US", app.game.getLanguagesManager().getLanguage());
		assertEquals("TAP TO JUMP", app.game.getLanguagesManager().getString("tapToJump"));

		FontManager fonts = app.game.getFontManager();
		assertEquals(4f, fonts.getFont("standardLarge").getScale(), 0f);
		assertEquals(Color.valueOf("E0E0E0FF"), fonts.getFont("standardLarge").getColor());
		assertSame(fonts.getFont("fallback"), fonts.getFont("noSuchFont"));

		List<String> texts = new ArrayList<>();
		// The label is created and filled on the render thread, and the list is read here once the
		// task is done.
		app.onRenderThread(() -> {
			NumberLabel label = fonts.getFont("littleWhite").createNumberLabel(null);
			for (long number : new long[] { 7, 1000, 1000005, 1234567890 }) {
				label.setNumber(number);
				texts.add(label.getText().toString());
			}
		});
		assertEquals(Arrays.asList("7", "1,000", "1,000,005", "1,234,567,890"), texts);
		app.phone.shutDown();
	}
}
