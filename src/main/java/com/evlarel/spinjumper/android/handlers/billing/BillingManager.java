/*
 * Wraps a Play Billing client for one-time products and reports results to the
 * BillingUpdatesListener given at construction. Each store request (details, purchase flow, owned
 * purchases, consume, acknowledge) is wrapped in a Runnable and passed to executeServiceRequest.
 * That method runs it at once when connected, or queues it and, for the first queued one, starts a
 * connection; a successful setup then runs the queue in order. Construction queues a request that
 * reports setup and then asks for owned purchases. querySkuDetailsAsync must have filled
 * productDetailsMap before initiatePurchaseFlow can launch a flow, and flow results come back
 * through onPurchasesUpdated(BillingResult, List).
 */
package com.evlarel.spinjumper.android.handlers.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.evlarel.spinjumper.purchases.PurchaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Talks to Play Billing for InAppPurchases. All products are one-time (in-app) products. Requests
 * made while the client is not connected wait for the connection and run once setup succeeds.
 */
public class BillingManager implements PurchasesUpdatedListener
{

    /**
     * Log tag for every debug line in this class.
     */
    private static final String TAG = "BillingManager";

    /**
     * Receives the outcomes of the requests below; onPurchasesUpdated gets both the owned
     * purchases from queryPurchases and new ones from purchase flows, but only for OK responses.
     */
    public interface BillingUpdatesListener
    {
        void onBillingClientSetupFinished();

        /**
         * Called for every consume with the token and the result, whatever the response code.
         */
        void onConsumeFinished(String token, BillingResult result);

        void onPurchasesUpdated(List<Purchase> purchases);

        /**
         * Gets the list as the store returned it, after each price has been copied into the
         * PurchaseItem of the same product id.
         */
        void onQueryProductDetailsFinished(List<ProductDetails> productDetails);
    }

    private BillingClient billingClient;
    private Activity activity;
    private BillingUpdatesListener updatesListener;
    /**
     * True only after a setup that answered OK, and set back to false on disconnect; while false,
     * the next request queues and reconnects.
     */
    private boolean isServiceConnected = false;

    /**
     * Requests waiting for the connection. The first one to wait starts it.
     */
    private List<Runnable> pendingRequests = new ArrayList<Runnable>();

    /**
     * Items by SKU. The keys decide which products a details query asks for, and each returned
     * price is written into the item under the same key.
     */
    private HashMap<String, PurchaseItem> purchaseItems = new HashMap<String, PurchaseItem>();

    /**
     * Store details by product id, from the last details query. A purchase flow needs them.
     */
    private Map<String, ProductDetails> productDetailsMap = new HashMap<String, ProductDetails>();

    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener)
    {
        this.activity = activity;
        this.updatesListener = updatesListener;
        // setListener(this) makes the client report purchase flow results to this object's
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();

        // Runs when setup succeeds. The owned purchases are asked for so that a premium bought
        // earlier is granted again.
        executeServiceRequest(new Runnable()
        {
            @Override
            public void run()
            {
                updatesListener.onBillingClientSetupFinished();
                queryPurchases();
            }
        });
    }

    /**
     * Only the request that brings the queue to size 1 starts a connection, so requests that
     * arrive while setup is pending wait for that same attempt instead of starting another.
     * Example: three requests before setup give one startConnection call, and on OK they run in
     * the order queued.
     */
    private void executeServiceRequest(Runnable request)
    {
        if (isServiceConnected)
        {
            request.run();
            return;
        }
        pendingRequests.add(request);
        if (pendingRequests.size() == 1)
        {
            startServiceConnection();
        }
    }

    /**
     * Starts one asynchronous connection attempt; its listener decides what happens to everything
     * queued so far.
     */
    private void startServiceConnection()
    {
        billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                // Any response code other than OK counts as not connected.
                isServiceConnected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                // On failure the waiting requests are dropped. The next request connects again.
                List<Runnable> requests = new ArrayList<Runnable>(pendingRequests);
                // Clearing the queue on both outcomes means the next queued request finds size 1
                // and starts a fresh connection.
                pendingRequests.clear();
                if (isServiceConnected)
                {
                    for (Runnable request : requests)
                    {
                        // Runs on the billing callback in queue order; on the first success the
                        // constructor's setup request is the first to run.
                        request.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                Log.d(TAG, "onBillingServiceDisconnected");
                // Only the flag changes and no reconnect starts here; the next request starts one.
                isServiceConnected = false;
            }
        });
    }

    public void setPurchaseItems(HashMap<String, PurchaseItem> purchaseItems)
    {
        // Replaces the map as a whole; queries read whichever map is set when they run.
        this.purchaseItems = purchaseItems;
    }

    /**
     * Asks the store for the details of the items' SKUs, puts each store price into its item and
     * reports the details to listener.
     */
    public void querySkuDetailsAsync(final BillingUpdatesListener listener)
    {
        executeServiceRequest(new Runnable()
        {
            @Override
            public void run()
            {
                List<QueryProductDetailsParams.Product> products = new ArrayList<QueryProductDetailsParams.Product>();
                // One INAPP product per key, so an empty map gives an empty product list.
                for (String sku : purchaseItems.keySet())
                {
                    products.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(sku)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
                }
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
                billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener()
                {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList)
                    {
                        Log.d(TAG, "onProductDetailsResponse: " + billingResult.getResponseCode() + ", " + productDetailsList.size() + " products");
                        for (ProductDetails details : productDetailsList)
                        {
                            // Kept so that initiatePurchaseFlow can find the details by product
                            // id.
                            productDetailsMap.put(details.getProductId(), details);
                            // The price is the formatted price of the one-time purchase offer,
                            // stored in the item whose key is this product id.
                            purchaseItems.get(details.getProductId()).setPrice(details.getOneTimePurchaseOfferDetails().getFormattedPrice());
                        }
                        // Reports to the listener passed in, not to updatesListener, and does so
                        // whatever the response code.
                        listener.onQueryProductDetailsFinished(productDetailsList);
                    }
                });
            }
        });
    }

    /**
     * Starts the store's purchase flow for sku. Without store details for it (the store did not
     * offer it), no flow can start.
     */
    public void initiatePurchaseFlow(final String sku)
    {
        executeServiceRequest(new Runnable()
        {
            @Override
            public void run()
            {
                // Details come only from a details query that has already answered, so
                // querySkuDetailsAsync has to run first.
                ProductDetails details = productDetailsMap.get(sku);
                if (details == null)
                {
                    Log.d(TAG, "initiatePurchaseFlow: no product details for " + sku);
                    return;
                }
                BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .build();
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(productParams))
                        .build();
                // The result only tells whether the flow launched; the purchase itself arrives
                // later in onPurchasesUpdated(BillingResult, List).
                BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
                Log.d(TAG, "launchBillingFlow " + sku + ": " + result.getResponseCode());
            }
        });
    }

    /**
     * Hands the purchases the store says are owned to onPurchasesUpdated.
     */
    public void queryPurchases()
    {
        executeServiceRequest(new Runnable()
        {
            @Override
            public void run()
            {
                // Asks only for one-time products, like every other query in this class.
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
                billingClient.queryPurchasesAsync(params, new PurchasesResponseListener()
                {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases)
                    {
                        Log.d(TAG, "onQueryPurchasesResponse: " + billingResult.getResponseCode());
                        // A failed query reports nothing to the listener and is not retried.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                        {
                            updatesListener.onPurchasesUpdated(purchases);
                        }
                    }
                });
            }
        });
    }

    /**
     * Consumes the purchase with this token and passes the token and the result to
     * updatesListener.
     */
    public void consumeAsync(final String purchaseToken)
    {
        executeServiceRequest(new Runnable()
        {
            @Override
            public void run()
            {
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                billingClient.consumeAsync(params, new ConsumeResponseListener()
                {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String token)
                    {
                        Log.d(TAG, "onConsumeResponse: " + billingResult.getResponseCode());
                        updatesListener.onConsumeFinished(token, billingResult);
                    }
                });
            }
        });
    }

    /**
     * Purchases not acknowledged are refunded by the store, so each bought one is acknowledged
     * once.
     */
    public void acknowledgePurchase(final Purchase purchase)
    {
        // Checked on the Purchase as passed in, before queueing, so an already acknowledged
        // purchase starts no request or connection.
        if (purchase.isAcknowledged())
        {
            return;
        }
        executeServiceRequest(new Runnable()
        {
            @Override
            public void run()
            {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener()
                {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult)
                    {
                        // The result is only logged; updatesListener is not told.
                        Log.d(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
                    }
                });
            }
        });
    }

    public void destroy()
    {
        Log.d(TAG, "destroy");
        // Ends the client's connection to the store.
        billingClient.endConnection();
    }

    /**
     * Results of purchase flows. Only purchases the store reports as made are passed on.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        Log.d(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        // Cancelled or failed flows are only logged, with their response code and debug message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            updatesListener.onPurchasesUpdated(purchases);
        }
    }
}
