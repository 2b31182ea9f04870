// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves.
// There is no store behind it: the connection sets up, no product is on offer, nothing is owned,
// and no payment ever succeeds. Answers are posted on the main thread and written to the log
// (tag "BillingClient").
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Answers every call with no store behind it: setup always reports OK, queries give empty lists,
 * and purchases, consumes and acknowledgements fail, each answer posted to the main looper. The
 * real client binds to the Play Store service instead.
 */
public class BillingClient {

    private static final String TAG = "BillingClient";

    public @interface BillingResponseCode {
        int OK = 0;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored here; the real client uses it to reach the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    public void startConnection(final BillingClientStateListener listener) {
        Log.d(TAG, "startConnection: setup finished OK");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    /**
     * Only logs here; the real client also ends its service connection.
     */
    public void endConnection() {
        Log.d(TAG, "endConnection");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        Log.d(TAG, "queryProductDetailsAsync " + params.productIds() + ": no product on offer");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), new ArrayList<ProductDetails>());
            }
        });
    }

    /**
     * Shows no purchase screen and always returns ITEM_UNAVAILABLE, unlike the real client, which
     * opens Google Play's purchase flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.d(TAG, "launchBillingFlow " + params.productIds() + ": item unavailable, no purchase");
        final BillingResult unavailable = result(BillingResponseCode.ITEM_UNAVAILABLE, "No store behind the stand-in");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(unavailable, null);
            }
        });
        return unavailable;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        Log.d(TAG, "queryPurchasesAsync " + params.productType + ": nothing owned");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<Purchase>());
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        Log.d(TAG, "consumeAsync " + params.purchaseToken + ": item not owned");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Nothing is owned"), params.purchaseToken);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        Log.d(TAG, "acknowledgePurchase " + params.purchaseToken + ": item not owned");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Nothing is owned"));
            }
        });
    }
}
