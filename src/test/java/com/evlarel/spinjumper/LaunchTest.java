/*
 * Starts the app from its launcher and checks that it opens on the consent activity, reaches the
 * game screen with its ad managers and play controller built, and stores firstrun as false in the
 * SETTINGS preferences.
 */
package com.evlarel.spinjumper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evlarel.spinjumper.android.gdpr.GdprActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void startsFromTheLauncherIntoTheGameScreen() {
		Locale.setDefault(Locale.US);
		AppOnPhone app = new AppOnPhone();
		assertTrue(app.phone.start() instanceof GdprActivity);
		app.waitForGame();
		assertNotNull(app.game.getVideoAdManager());
		assertNotNull(app.game.getInterstitialManager());
		assertNotNull(app.level.getPlayController());
		assertEquals(false, app.phone.preferences().get("SETTINGS").get("firstrun"));
		app.phone.shutDown();
	}
}
