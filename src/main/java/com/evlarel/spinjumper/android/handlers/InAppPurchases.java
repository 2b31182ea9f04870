/*
 * Connects Google Play Billing to the game, or to the GDPR flow, depending on which constructor
 * was used. The BillingManager is created asynchronously on the UI thread, so buy, restore and
 * initPurchaseItems check for null first. When purchases arrive, in game mode consumable items are
 * consumed and credited when consumption succeeds, and other items are credited and acknowledged.
 * In GDPR mode a purchase is acknowledged when gdprManager.onPurchased accepts it. A map from
 * purchase token to product id links each consume request to its completion callback.
 */
package com.evlarel.spinjumper.android.handlers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.android.gdpr.GDPRManager;
import com.evlarel.spinjumper.android.handlers.billing.BillingManager;
import com.evlarel.spinjumper.purchases.PurchaseItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class InAppPurchases implements InAppPurchasesAndroidInterface, BillingManager.BillingUpdatesListener
{

    /**
     * Maps the token of each pending consume request to its product id. Entries are removed only
     * after a successful consume, so the grant is made once the consume has succeeded.
     */
    private Map<String, String> scheduledConsumptionsTokenSkuMap = new HashMap<String, String>();

    private BillingManager billingManager;

    private Activity activity;

    private Game game;
    /**
     * Becomes true in onBillingClientSetupFinished. Until then, consumePurchase grants nothing.
     */
    private boolean mInAppSetupSuccess = false;

    public InAppPurchases(Game game, Activity activity)
    {
        this.game = game;
        this.activity = activity;
        initInAppBilling();
    }

    private GDPRManager gdprManager;

    /**
     * This constructor leaves game null, which sends every completed purchase down the GDPR branch
     * in onPurchasesUpdated.
     */
    public InAppPurchases(GDPRManager gdprManager, Activity activity)
    {
        this.gdprManager = gdprManager;
        this.activity = activity;
        initInAppBilling();
    }

    private void initInAppBilling()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // This runs later on the UI thread, so billingManager can still be null right
                // after the constructor returns.
                billingManager = new BillingManager(activity, InAppPurchases.this);
            }
        });
    }

    public void init()
    {
    }

    @Override
    public void dispose()
    {
        if (billingManager != null)
        {
            billingManager.destroy();
            billingManager = null;
        }
    }

    @Override
    public void onQueryProductDetailsFinished(List<ProductDetails> productDetails) {

    }

    public void buy(final String sku)
    {
        if (billingManager != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    billingManager.initiatePurchaseFlow(sku);
                }
            });
        }
    }

    /**
     * Builds 20 random lowercase letters and stores them under the key devpayload plus the current
     * counter. For example, with a counter of 2 the payload is written to devpayload2 and the
     * counter becomes 3.
     */
    private String generateAndStoreRandomPayLoad()
    {
        String alphabet = "abcdefghijklmnopqrstuvwxyz";
        char[] s = alphabet.toCharArray();
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 20; i++)
        {
            int randomChar = random.nextInt(s.length);
            builder.append(s[randomChar]);
        }
        String randomString = builder.toString();

        Preferences prefs = Gdx.app.getPreferences("SETTINGS");
        int counter = prefs.getInteger("devpayloadcount", 0);
        prefs.putString("devpayload" + counter, randomString);
        prefs.putInteger("devpayloadcount", counter + 1);
        prefs.flush();
        return randomString;
    }

    private boolean checkPayload(String devpayload)
    {
        Preferences prefs = Gdx.app.getPreferences("SETTINGS");
        int counter = prefs.getInteger("devpayloadcount", 0);
        // Scans the keys devpayload0 through devpayload(counter minus 1). With no stored payloads,
        // every value returns false.
        if (counter > 0)
        {
            for (int i = 0; i < counter; i++)
            {
                String storedPayload = prefs.getString("devpayload" + i, "");
                if (devpayload.equals(storedPayload))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void restore()
    {
        if (billingManager != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    billingManager.queryPurchases();
                }
            });
        }
    }


    @Override
    public void initPurchaseItems(HashMap<String, PurchaseItem> purchaseItems)
    {
        // Skipped when billing is not yet created, so items passed before that point are not
        // registered.
        if (billingManager == null)
        {
            return;
        }
        billingManager.setPurchaseItems(purchaseItems);
        billingManager.querySkuDetailsAsync(this);
    }

    private void consumePurchase(Purchase purchase)
    {
        if (billingManager == null)
        {
            return;
        }
        Gdx.app.log("Debug", "consumePurchase");
        // Purchases that arrive before billing setup finishes are not granted here.
        if (isInAppSetupSuccessful())
        {
            try
            {
                // Only the first product of a purchase is used to look up the item and record the
                // grant.
                String productId = purchase.getProducts().get(0);

                Gdx.app.log("Debug", "consumePurchase: " + productId);
                PurchaseItem item = game.getPurchasesManager().getPurchaseItem(productId);
                if (item != null)
                {
                    Gdx.app.log("Debug", "consumePurchase found: " + productId + ", consumable = " + item.isConsumable());
                }
                if (item.isConsumable())
                {
                    // The token is recorded before consumeAsync, so onConsumeFinished can find the
                    // product when the result comes back.
                    scheduledConsumptionsTokenSkuMap.put(purchase.getPurchaseToken(), productId);
                    billingManager.consumeAsync(purchase.getPurchaseToken());
                }
                else
                {
                    game.getPurchasesManager().purchased(productId);
                    // Non-consumable items are credited immediately and acknowledged rather than
                    // consumed.
                    billingManager.acknowledgePurchase(purchase);
                }
            }
            catch (Exception e)
            {
                // Any exception from the lookup or the billing calls is only logged, and this
                // purchase is neither credited nor consumed by this call.
                Log.d("Debug", "consumePurchase error: " + e.getMessage());
            }
        }
    }

    @Override
    public void onConsumeFinished(String token, BillingResult result)
    {
        // A failed consume leaves the token in the map and credits nothing.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            // Consume success
            String productId = scheduledConsumptionsTokenSkuMap.get(token);
            Gdx.app.log("Debug", "onConsumeFinished: " + productId);
            if (productId != null)
            {
                game.getPurchasesManager().purchased(productId);
                scheduledConsumptionsTokenSkuMap.remove(token);
            }
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Always reports the activity result as not handled here.
        return false;
    }

    @Override
    public boolean isInAppSetupSuccessful()
    {
        return mInAppSetupSuccess;
    }

    @Override
    public void onBillingClientSetupFinished()
    {
        mInAppSetupSuccess = true;
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases)
    {
        for (int i=0; i<purchases.size(); i++)
        {
            if (purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED)
            {
                // Grant entitlement to the user.
                if (game != null)
                {
                    consumePurchase(purchases.get(i));
                }
                else
                {
                    if (gdprManager.onPurchased(purchases.get(i)))
                    {
                        billingManager.acknowledgePurchase(purchases.get(i));
                    }
                }
            }
        }
    }

    public boolean isUnlockedThroughScribbleRacer()
    {
        Preferences prefs = Gdx.app.getPreferences("SETTINGS");
        int scribbleracergift = prefs.getInteger("scribbleracergift", 0);
        // Gift flag value 1 returns true exactly once. Storing 2 makes every later call return
        // false, and so does any other value.
        if (scribbleracergift == 1)
        {
            prefs.putInteger("scribbleracergift", 2);
            prefs.flush();
            return true;
        }
        return false;
    }
}
