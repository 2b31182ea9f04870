/*
 * Callback that receives the item once a purchase is reported.
 */
package com.evlarel.spinjumper.purchases;

public interface PurchaseListener {
    void onPurchase(PurchaseItem purchaseItem);
}
