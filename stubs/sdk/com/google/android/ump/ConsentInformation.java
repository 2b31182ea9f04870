// Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), which no
// registry here serves. There is no consent service: whether consent is required is decided by the
// default locale's country (EEA and United Kingdom), the form is a plain AlertDialog, and the answer is
// written as IAB TCF keys. Callbacks are posted on the main thread and written to the log (tag "UMP").
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConsentInformation {

    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    static final String TAG = "UMP";

    // The app's SharedPreferences file where the status is kept.
    private static final String PREFS_NAME = "ump_consent_information";
    private static final String STATUS_KEY = "consentStatus";

    // Countries of the European Economic Area, and the United Kingdom.
    private static final List<String> CONSENT_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO",
            "GB");

    private final Context context;

    ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getConsentStatus() {
        return prefs().getInt(STATUS_KEY, ConsentStatus.UNKNOWN);
    }

    void setConsentStatus(int status) {
        Log.d(TAG, "consent status " + status);
        prefs().edit().putInt(STATUS_KEY, status).apply();
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            final OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener) {
        String country = Locale.getDefault().getCountry();
        Log.d(TAG, "requestConsentInfoUpdate: country " + country
                + ", under age of consent " + params.tagForUnderAgeOfConsent
                + ", test devices " + params.consentDebugSettings.testDeviceHashedIds);
        if (getConsentStatus() != ConsentStatus.OBTAINED) {
            setConsentStatus(CONSENT_COUNTRIES.contains(country) ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    // Forgets the answer: the status and the IAB TCF keys the form wrote.
    public void reset() {
        Log.d(TAG, "reset");
        prefs().edit().remove(STATUS_KEY).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(ConsentForm.PURPOSE_CONSENTS_KEY)
                .remove(ConsentForm.VENDOR_CONSENTS_KEY)
                .remove(ConsentForm.PURPOSE_LEGITIMATE_INTERESTS_KEY)
                .remove(ConsentForm.VENDOR_LEGITIMATE_INTERESTS_KEY)
                .apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
