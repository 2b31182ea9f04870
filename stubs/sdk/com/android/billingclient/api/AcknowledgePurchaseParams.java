// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves.
// There is no store behind it: the connection sets up, no product is on offer, nothing is owned,
// and no payment ever succeeds. Answers are posted on the main thread and written to the log
// (tag "BillingClient").
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
