// Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), which no
// registry here serves. There is no consent service: whether consent is required is decided by the
// default locale's country (EEA and United Kingdom), the form is a plain AlertDialog, and the answer is
// written as IAB TCF keys. Callbacks are posted on the main thread and written to the log (tag "UMP").
package com.google.android.ump;

public class ConsentRequestParameters {

    final ConsentDebugSettings consentDebugSettings;
    final boolean tagForUnderAgeOfConsent;

    private ConsentRequestParameters(ConsentDebugSettings consentDebugSettings, boolean tagForUnderAgeOfConsent) {
        this.consentDebugSettings = consentDebugSettings;
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    public static class Builder {

        private ConsentDebugSettings consentDebugSettings;
        private boolean tagForUnderAgeOfConsent;

        public Builder setConsentDebugSettings(ConsentDebugSettings consentDebugSettings) {
            this.consentDebugSettings = consentDebugSettings;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(consentDebugSettings, tagForUnderAgeOfConsent);
        }
    }
}
