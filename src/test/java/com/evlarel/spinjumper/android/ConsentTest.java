/*
 * Robolectric tests of the consent step that comes before the game when the default locale is
 * German. Each launcher test starts the app, waits for the consent dialog and answers it. It then
 * checks what follows: the game starting, the answer reaching AdColony's and Chartboost's options,
 * the minimum-consent screen after a refusal, and the no-internet screen with its retry. The last
 * test asks GDPRManager directly after writing IAB TCF strings into the default shared
 * preferences.
 */
package com.evlarel.spinjumper.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.adcolony.sdk.AdColonyAppOptions;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.evlarel.spinjumper.AppOnPhone;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.R;
import com.evlarel.spinjumper.android.gdpr.GDPRManager;
import com.evlarel.spinjumper.android.gdpr.GdprActivity;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

	/** Starts the launcher activity in Germany, where the consent form asks first. */
	static AppOnPhone startInTheEea() {
		// Locale.setDefault is JVM-wide, so the German default stays set for any later test in the
		// same JVM until a test sets another one.
		Locale.setDefault(Locale.GERMANY);
		AppOnPhone app = new AppOnPhone();
		app.phone.start();
		return app;
	}

	/** Waits for the consent form and answers it. */
	static void answerForm(Phone phone, boolean consent) {
		phone.until(() -> {
			// getLatestAlertDialog keeps returning the most recently shown dialog even after it
			// was dismissed, so isShowing is also needed; otherwise an earlier, answered form
			// would end the wait at once.
			AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
			return form != null && form.isShowing();
		}, 5000, "the consent form");
		phone.dialog(consent);
	}

	/** A finger on the middle of a scene2d button of the game. */
	static void tap(AppOnPhone app, Actor button) {
		Vector2 at = new Vector2();
		// Both conversions change the vector in place, so after the block it holds the button's
		// centre in screen coordinates; a 200 by 80 button starts from local (100, 40).
		app.onRenderThread(() -> {
			at.set(button.getWidth() / 2, button.getHeight() / 2);
			button.getStage().stageToScreenCoordinates(button.localToStageCoordinates(at));
		});
		app.phone.tap(at.x, at.y);
	}

	static Actor overlayButton(AppOnPhone app, String name) {
		return AppOnPhone.field(app.level.getOverlays(), name);
	}

	@Test
	public void consentGivenLeadsIntoTheGameWhoseConsentButtonAsksAgain() {
		// AdColony is first set to not required with no string, and Chartboost to non-behavioural,
		// so the assertions after the answer show that the app wrote the expected values.
		AdColonyAppOptions adColony = AdColonyMediationAdapter.getAppOptions();
		adColony.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, false).setPrivacyConsentString(AdColonyAppOptions.GDPR, null);
		Chartboost.addDataUseConsent(RuntimeEnvironment.getApplication(), new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL));

		AppOnPhone app = startInTheEea();
		answerForm(app.phone, true);
		app.waitForGame();
		assertEquals(true, app.phone.preferences().get("SETTINGS").get(Game.consentRequiredKey));
		assertTrue(adColony.getPrivacyFrameworkRequired(AdColonyAppOptions.GDPR));
		assertEquals("1", adColony.getPrivacyConsentString(AdColonyAppOptions.GDPR));
		assertEquals("1", Chartboost.getDataUseConsent(null, GDPR.GDPR_STANDARD).getConsent());
		Actor consentBtn = overlayButton(app, "consentBtn");
		assertNotNull(consentBtn.getStage());

		// The consent button: the form again, with the answer forgotten, then a new game.
		Game first = app.game;
		tap(app, consentBtn);
		app.phone.until(() -> app.phone.current() instanceof GdprActivity, 5000, "the consent activity");
		// The default false makes a missing extra fail as well.
		assertTrue(app.phone.current().getIntent().getBooleanExtra("resetStatus", false));
		answerForm(app.phone, true);
		app.waitForGame();
		assertNotSame(first, app.game);
		app.phone.shutDown();
	}

	@Test
	public void consentRefusedShowsTheMinimumConsentScreenUntilConsentIsGiven() {
		AppOnPhone app = startInTheEea();
		answerForm(app.phone, false);
		GdprActivity gdpr = (GdprActivity) app.phone.current();
		View screen = gdpr.findViewById(R.id.gdpr_minimum_consent_container);
		app.phone.until(() -> screen.getVisibility() == View.VISIBLE, 5000, "the minimum-consent screen");
		assertEquals(gdpr.getString(R.string.gdpr_minimum_consent),
				((TextView) gdpr.findViewById(R.id.gdpr_minimum_consent_text)).getText().toString());

		app.phone.click("gdpr_minimum_consent_manage_options_btn");
		answerForm(app.phone, false);
		app.phone.until(() -> screen.getVisibility() == View.VISIBLE, 5000, "the minimum-consent screen again");
		// Back hides the minimum-consent screen, and the next answerForm shows that the form comes
		// up again in its place.
		app.phone.back();
		assertFalse(screen.getVisibility() == View.VISIBLE);
		answerForm(app.phone, true);
		app.waitForGame();
		app.phone.shutDown();
	}

	@Test
	public void aConsentFormThatCannotLoadOffersARetry() {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so it can be put back before the retry; with none set the
		// form cannot load, as the no-internet screen shows.
		NetworkInfo online = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		AppOnPhone app = startInTheEea();
		GdprActivity gdpr = (GdprActivity) app.phone.current();
		View offline = gdpr.findViewById(R.id.gdpr_no_internet_container);
		app.phone.until(() -> offline.getVisibility() == View.VISIBLE, 5000, "the no-internet screen");
		assertEquals(gdpr.getString(R.string.gdpr_internet_error),
				((TextView) gdpr.findViewById(R.id.gdpr_no_internet_text)).getText().toString());
		shadowOf(net).setActiveNetworkInfo(online);
		app.phone.click("gdpr_retry_btn");
		answerForm(app.phone, true);
		app.waitForGame();
		app.phone.shutDown();
	}

	@Test
	public void adsNeedConsentToPurposeOneAndPersonalisedAdsToThreeAndFourToo() {
		Locale.setDefault(Locale.GERMANY);
		GdprActivity activity = Robolectric.buildActivity(GdprActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GDPRManager gdpr = AppOnPhone.field(activity, "gdprManager");
		// Each purpose string has one character per purpose, 1 to 10, with 1 meaning yes; the
		// vendor strings are 755 or 754 ones, so the shorter one stops just before the 755th
		// vendor.
		String all = "1111111111", vendor = "1".repeat(755), noVendor = "1".repeat(754);
		// purpose consents, vendor consents, purpose legitimate interests, vendor legitimate interests
		check(gdpr, activity, all, vendor, "", "", true, true);
		// Only purpose 1 has consent, and legitimate interests cover purposes 2, 7, 9 and 10 for a
		// vendor that has both: enough for ads but, without consent to purposes 3 and 4, not for
		// personalised ones.
		check(gdpr, activity, "1000000000", vendor, "0100001011", vendor, true, false);
		check(gdpr, activity, "0111111111", vendor, all, vendor, false, false);
		// A vendor consent string that stops before the 755th character gives no ads even with
		// every purpose allowed.
		check(gdpr, activity, all, noVendor, all, vendor, false, false);
		// Dropping the legitimate interest in purpose 10 from the passing case above is enough to
		// lose ads.
		check(gdpr, activity, "1000000000", vendor, "0100001010", vendor, false, false);
		check(gdpr, activity, "1000000000", vendor, "0100001011", noVendor, false, false);
		check(gdpr, activity, "", "", "", "", false, false);
		// Where no consent is required, the strings do not matter.
		Locale.setDefault(Locale.US);
		gdpr.start();
		check(gdpr, activity, "", "", "", "", true, true);
		// Ads without personalisation: every network is told that there is no consent to it.
		activity.getSharedPreferences("ump_consent_information", 0).edit().putInt("consentStatus", 3).commit();
		check(gdpr, activity, "1000000000", vendor, "0100001011", vendor, true, false);
		gdpr.start();
		assertEquals("0", AdColonyMediationAdapter.getAppOptions().getPrivacyConsentString(AdColonyAppOptions.GDPR));
		assertEquals("false", activity.getSharedPreferences("unityads_metadata", 0).getString("gdpr.consent", null));
	}

	static void check(GDPRManager gdpr, GdprActivity activity, String purposes, String vendors,
			String purposeInterests, String vendorInterests, boolean ads, boolean personalised) {
		// Each call overwrites all four keys, so strings from an earlier case never carry into the
		// next.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString("IABTCF_PurposeConsents", purposes).putString("IABTCF_VendorConsents", vendors)
				.putString("IABTCF_PurposeLegitimateInterests", purposeInterests)
				.putString("IABTCF_VendorLegitimateInterests", vendorInterests).commit();
		assertEquals(ads, gdpr.canShowAds(activity));
		assertEquals(personalised, gdpr.canShowPersonalizedAds(activity));
	}
}
