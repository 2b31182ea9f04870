// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves.
// There is no store behind it: the connection sets up, no product is on offer, nothing is owned,
// and no payment ever succeeds. Answers are posted on the main thread and written to the log
// (tag "BillingClient").
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Built from the purchase's JSON and signature, as the real class is, so test code can hand the
 * app a purchase the stand-in store never makes. The JSON's purchaseState is the store's: 4 is
 * pending, anything else purchased.
 */
public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final JSONObject parsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<String>();
        if (parsedJson.has("productIds")) {
            JSONArray productIds = parsedJson.optJSONArray("productIds");
            if (productIds != null) {
                for (int i = 0; i < productIds.length(); i++) {
                    products.add(productIds.optString(i));
                }
            }
        } else if (parsedJson.has("productId")) {
            products.add(parsedJson.optString("productId"));
        }
        return products;
    }

    public String getPurchaseToken() {
        return parsedJson.optString("token", parsedJson.optString("purchaseToken"));
    }

    public int getPurchaseState() {
        return parsedJson.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return parsedJson.optBoolean("acknowledged", true);
    }
}
