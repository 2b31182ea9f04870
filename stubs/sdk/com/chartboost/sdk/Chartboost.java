// Stand-in for the Chartboost SDK (com.chartboost:chartboost-sdk), which no registry here serves.
// No Chartboost ad is ever on screen; the data use consent it is given is kept so it can be read back
// and written to the log (tag "Chartboost").
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

import com.chartboost.sdk.Privacy.model.GDPR;

public class Chartboost {

    private static final String TAG = "Chartboost";

    private static GDPR gdpr;

    public static boolean onBackPressed() {
        return false;
    }

    public static void addDataUseConsent(Context context, GDPR dataUseConsent) {
        Log.d(TAG, "data use consent " + GDPR.GDPR_STANDARD + " = " + dataUseConsent.getConsent());
        gdpr = dataUseConsent;
    }

    public static GDPR getDataUseConsent(Context context, String privacyStandard) {
        return GDPR.GDPR_STANDARD.equals(privacyStandard) ? gdpr : null;
    }
}
