// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves.
// There is no store behind it: the connection sets up, no product is on offer, nothing is owned,
// and no payment ever succeeds. Answers are posted on the main thread and written to the log
// (tag "BillingClient").
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
