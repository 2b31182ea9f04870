// Stand-in for the AdColony SDK (com.adcolony:sdk), which no registry here serves.
// Keeps the privacy settings it is given so they can be read back, and writes them to the log
// (tag "AdColony").
package com.adcolony.sdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions {

    public static final String GDPR = "GDPR";

    private static final String TAG = "AdColony";

    private final Map<String, Boolean> privacyFrameworkRequired = new HashMap<>();
    private final Map<String, String> privacyConsentStrings = new HashMap<>();

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        Log.d(TAG, framework + " framework required " + required);
        privacyFrameworkRequired.put(framework, required);
        return this;
    }

    public boolean getPrivacyFrameworkRequired(String framework) {
        return Boolean.TRUE.equals(privacyFrameworkRequired.get(framework));
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consentString) {
        Log.d(TAG, framework + " consent string " + consentString);
        privacyConsentStrings.put(framework, consentString);
        return this;
    }

    public String getPrivacyConsentString(String framework) {
        return privacyConsentStrings.get(framework);
    }
}
