// Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), which no
// registry here serves. There is no consent service: whether consent is required is decided by the
// default locale's country (EEA and United Kingdom), the form is a plain AlertDialog, and the answer is
// written as IAB TCF keys. Callbacks are posted on the main thread and written to the log (tag "UMP").
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {

    final List<String> testDeviceHashedIds;

    private ConsentDebugSettings(List<String> testDeviceHashedIds) {
        this.testDeviceHashedIds = testDeviceHashedIds;
    }

    public static class Builder {

        private final List<String> testDeviceHashedIds = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            testDeviceHashedIds.add(hashedId);
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(testDeviceHashedIds);
        }
    }
}
