/*
 * Robolectric tests of the premium purchase that removes ads. The store's purchase flow only logs
 * that it has no product details. Each test therefore feeds Purchase objects built from JSON
 * straight into the app's InAppPurchases listener. It then checks the ads marker in the SETTINGS
 * preferences, the banner, the overlay buttons and the next start. The last test runs
 * BillingManager alone and records its callbacks in order.
 */
package com.evlarel.spinjumper.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evlarel.spinjumper.AppOnPhone;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.R;
import com.evlarel.spinjumper.android.gdpr.GdprActivity;
import com.evlarel.spinjumper.android.handlers.InAppPurchases;
import com.evlarel.spinjumper.android.handlers.billing.BillingManager;
import com.google.android.ump.UserMessagingPlatform;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	static final String PREMIUM = "spinjumper_premium";
	/**
	 * logged matches with contains, so this text only has to appear within BillingManager's
	 * message, not equal it.
	 */
	static final String NO_FLOW = "initiatePurchaseFlow: no product details for " + PREMIUM;

	/** A purchase as the store hands it over; state 0 is purchased, 4 pending. */
	static Purchase purchase(String product, int state) throws JSONException {
		// The token is built from the product, e.g. token-spinjumper_premium, so purchases of
		// different products never share one.
		return new Purchase("{\"productId\":\"" + product + "\",\"purchaseToken\":\"token-" + product
				+ "\",\"purchaseState\":" + state + "}", "signature");
	}

	static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
	}

	static Object adsMarker(AppOnPhone app) {
		// Null until a purchase has been accepted; after that it holds Game.adsValue.
		return app.phone.preferences().get("SETTINGS").get(Game.adsKey);
	}

	@Test
	public void onlyABoughtPremiumRemovesTheAdsForGood() throws Exception {
		AppOnPhone app = ConsentTest.startInTheEea();
		ConsentTest.answerForm(app.phone, true);
		app.waitForGame();
		View banner = ((ViewGroup) app.phone.current().findViewById(R.id.adcontainer)).getChildAt(0);
		app.phone.until(() -> banner.getVisibility() == View.VISIBLE, 5000, "the banner");
		Actor removeAdsBtn = ConsentTest.overlayButton(app, "removeAdsBtn");
		Actor consentBtn = ConsentTest.overlayButton(app, "consentBtn");

		// The store's flow (it offers nothing to pay for) and a purchase still pending change nothing.
		ConsentTest.tap(app, removeAdsBtn);
		// The log shows the tap reached initiatePurchaseFlow, which found nothing to sell.
		app.phone.until(() -> logged("BillingManager", NO_FLOW), 5000, "the purchase flow");
		InAppPurchases store = (InAppPurchases) app.game.getInAppPurchases();
		store.onPurchasesUpdated(List.of(purchase(PREMIUM, 4)));
		// Gives any work queued for the pending purchase time to run, so the checks below show it
		// changed nothing rather than that it had not run yet.
		app.phone.idle(100);
		assertNull(adsMarker(app));
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertNotNull(removeAdsBtn.getStage());

		store.onPurchasesUpdated(List.of(purchase(PREMIUM, 0)));
		app.phone.until(() -> banner.getVisibility() == View.GONE, 5000, "the banner hidden");
		assertEquals(Game.adsValue, adsMarker(app));
		// Buying the premium takes the consent button away as well as the remove-ads button.
		app.phone.until(() -> removeAdsBtn.getStage() == null && consentBtn.getStage() == null, 5000, "the buttons gone");
		app.onRenderThread(() -> app.game.getInterstitialManager().maybeShowInterstitial(null));
		// After an interstitial is asked for, 700 ms pass with no MobileAds log line containing ":
		// show", so none was shown.
		app.phone.idle(700);
		assertFalse(logged("MobileAds", ": show"));
		app.phone.shutDown();

		// Next start, with the consent answer forgotten: the purchase alone leads into the game.
		UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).reset();
		AppOnPhone again = new AppOnPhone();
		again.phone.start();
		again.waitForGame();
		assertTrue(logged("Debug", "GDPRManager, paid"));
		again.phone.shutDown();
	}

	@Test
	public void onTheMinimumConsentScreenOnlyABoughtPremiumLeadsIntoTheGame() throws Exception {
		AppOnPhone app = ConsentTest.startInTheEea();
		ConsentTest.answerForm(app.phone, false);
		GdprActivity gdpr = (GdprActivity) app.phone.current();
		View screen = gdpr.findViewById(R.id.gdpr_minimum_consent_container);
		app.phone.until(() -> screen.getVisibility() == View.VISIBLE, 5000, "the minimum-consent screen");
		app.phone.click("gdpr_minimum_consent_purchase_btn");
		app.phone.until(() -> logged("BillingManager", NO_FLOW), 5000, "the purchase flow");

		// GDPR mode: pending purchases and other products are not the premium.
		InAppPurchases store = AppOnPhone.field(AppOnPhone.field(gdpr, "gdprManager"), "inAppPurchases");
		store.onPurchasesUpdated(List.of(purchase(PREMIUM, 4), purchase("other", 0)));
		// These checks follow the calls with no wait, so in this mode the purchase must be acted
		// on within onPurchasesUpdated itself.
		assertNull(adsMarker(app));
		assertFalse(gdpr.isFinishing());
		store.onPurchasesUpdated(List.of(purchase(PREMIUM, 0)));
		assertEquals(Game.adsValue, adsMarker(app));
		assertTrue(gdpr.isFinishing());
		// The consent activity finishes and starts AndroidLauncher as its next activity.
		assertEquals(AndroidLauncher.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
		app.phone.shutDown();
	}

	@Test
	public void billingReportsSetupAndNothingOwnedAndItsPurchaseFlowGrantsNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> heard = new ArrayList<>();
		BillingManager billing = new BillingManager(activity, new BillingManager.BillingUpdatesListener() {
			public void onBillingClientSetupFinished() { heard.add("setup"); }
			public void onConsumeFinished(String token, BillingResult result) { heard.add("consumed"); }
			public void onPurchasesUpdated(List<Purchase> purchases) { heard.add(purchases.size() + " purchases"); }
			public void onQueryProductDetailsFinished(List<ProductDetails> details) { heard.add("details"); }
		});
		billing.initiatePurchaseFlow(PREMIUM);
		// Idles the main looper so work queued by the billing client's setup and by the flow
		// request runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// A failed update with a null purchase list still reaches the listener, as an empty list:
		// 0 purchases.
		billing.onPurchasesUpdated(BillingResult.newBuilder()
				.setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE).build(), null);
		// The exact list also shows that no consume or product-details callback came.
		assertEquals(List.of("setup", "0 purchases"), heard);
		assertTrue(logged("BillingManager", NO_FLOW));
	}
}
