/*
 * Adds activity-result handling and a billing-setup check to the shared in-app purchase interface
 * for Android.
 */
package com.evlarel.spinjumper.android.handlers;

import android.content.Intent;

import com.evlarel.spinjumper.handlers.InAppPurchasesInterface;

public interface InAppPurchasesAndroidInterface extends InAppPurchasesInterface
{
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data);

	boolean isInAppSetupSuccessful();
}
