// Stand-in for the Chartboost SDK (com.chartboost:chartboost-sdk), which no registry here serves.
// The GDPR data use consent, as handed to Chartboost.addDataUseConsent.
package com.chartboost.sdk.Privacy.model;

public class GDPR {

    public static final String GDPR_STANDARD = "gdpr";

    public enum GDPR_CONSENT {
        NON_BEHAVIORAL("0"),
        BEHAVIORAL("1");

        private final String value;

        GDPR_CONSENT(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final GDPR_CONSENT consent;

    public GDPR(GDPR_CONSENT consent) {
        this.consent = consent;
    }

    public String getConsent() {
        return consent.getValue();
    }
}
