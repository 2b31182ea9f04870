// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves.
// There is no store behind it: the connection sets up, no product is on offer, nothing is owned,
// and no payment ever succeeds. Answers are posted on the main thread and written to the log
// (tag "BillingClient").
package com.android.billingclient.api;

public class BillingResult {

    private int responseCode;
    private String debugMessage;

    private BillingResult() {
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int responseCode;
        private String debugMessage = "";

        private Builder() {
        }

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public Builder setDebugMessage(String debugMessage) {
            this.debugMessage = debugMessage;
            return this;
        }

        public BillingResult build() {
            BillingResult result = new BillingResult();
            result.responseCode = responseCode;
            result.debugMessage = debugMessage;
            return result;
        }
    }
}
