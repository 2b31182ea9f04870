/*
 * Holds one store product's SKU, title, price text, and flags for consumable and subscription.
 * Only the price can change after construction, through setPrice.
 */
package com.evlarel.spinjumper.purchases;

import com.evlarel.spinjumper.Game;

public class PurchaseItem {
    private String sku;
    private String title;
    /**
     * Kept as text, not a number; setPrice replaces it as given, with no parsing.
     */
    private String price;
    private boolean consumable;
    private boolean subscription;
    private Game game;


    public PurchaseItem(Game game, String title, String sku, String price) {
        // Shorthand for a product that is neither consumable nor a subscription.
        this(game, title, sku, price, false, false);
    }

    public PurchaseItem(Game game, String title, String sku, String price, boolean consumable, boolean subscription) {
        this.game = game;
        this.title = title;
        this.sku = sku;
        this.price = price;
        this.consumable = consumable;
        this.subscription = subscription;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getSku() {
        return sku;
    }

    public boolean isConsumable() {
        return consumable;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void purchased() {

    }
}
