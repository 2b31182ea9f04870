// Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), which no
// registry here serves. There is no consent service: whether consent is required is decided by the
// default locale's country (EEA and United Kingdom), the form is a plain AlertDialog, and the answer is
// written as IAB TCF keys. Callbacks are posted on the main thread and written to the log (tag "UMP").
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Arrays;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    static final String PURPOSE_CONSENTS_KEY = "IABTCF_PurposeConsents";
    static final String VENDOR_CONSENTS_KEY = "IABTCF_VendorConsents";
    static final String PURPOSE_LEGITIMATE_INTERESTS_KEY = "IABTCF_PurposeLegitimateInterests";
    static final String VENDOR_LEGITIMATE_INTERESTS_KEY = "IABTCF_VendorLegitimateInterests";

    // The ten purposes of IAB TCF v2, and vendor ids up to 1000 (the app checks vendor 755).
    private static final int PURPOSE_COUNT = 10;
    private static final int VENDOR_COUNT = 1000;

    ConsentForm() {
    }

    public void show(final Activity activity, final OnConsentFormDismissedListener dismissedListener) {
        Log.d(ConsentInformation.TAG, "show consent form");
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("This app and its partners would like to use your data to show you personalised ads.")
                .setCancelable(false)
                .setPositiveButton("Consent", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(activity, '1', dismissedListener);
                    }
                })
                .setNegativeButton("Do not consent", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(activity, '0', dismissedListener);
                    }
                })
                .show();
    }

    // Grants ('1') or refuses ('0') every purpose and vendor.
    private void answer(Activity activity, char granted, OnConsentFormDismissedListener dismissedListener) {
        Log.d(ConsentInformation.TAG, granted == '1' ? "consent given" : "consent refused");
        String purposes = repeat(granted, PURPOSE_COUNT);
        String vendors = repeat(granted, VENDOR_COUNT);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(PURPOSE_CONSENTS_KEY, purposes)
                .putString(VENDOR_CONSENTS_KEY, vendors)
                .putString(PURPOSE_LEGITIMATE_INTERESTS_KEY, purposes)
                .putString(VENDOR_LEGITIMATE_INTERESTS_KEY, vendors)
                .apply();
        new ConsentInformation(activity).setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        dismissedListener.onConsentFormDismissed(null);
    }

    private static String repeat(char c, int count) {
        char[] chars = new char[count];
        Arrays.fill(chars, c);
        return new String(chars);
    }
}
