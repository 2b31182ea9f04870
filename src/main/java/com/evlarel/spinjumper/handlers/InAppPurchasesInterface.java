/*
 * Platform store bridge: lifecycle, buying by SKU, restoring purchases, and receiving the
 * SKU-keyed map of purchasable items.
 */
package com.evlarel.spinjumper.handlers;

import com.evlarel.spinjumper.purchases.PurchaseItem;

import java.util.HashMap;

public interface InAppPurchasesInterface {
    void init();
    void dispose();
    void buy(String sku);
    void restore();
    void initPurchaseItems(HashMap<String, PurchaseItem> purchaseItems);
    boolean isUnlockedThroughScribbleRacer();
}
