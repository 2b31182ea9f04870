// Stand-in for the AdColony adapter of Google Mobile Ads mediation (com.google.ads.mediation:adcolony),
// which no registry here serves. Only the one shared AdColonyAppOptions object the adapter hands out.
package com.google.ads.mediation.adcolony;

import com.adcolony.sdk.AdColonyAppOptions;

public class AdColonyMediationAdapter {

    private static final AdColonyAppOptions appOptions = new AdColonyAppOptions();

    public static AdColonyAppOptions getAppOptions() {
        return appOptions;
    }
}
