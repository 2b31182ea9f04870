/*
 * Registers the premium SKU with the platform purchase handler and reacts when a purchase is
 * reported. buy and restore forward to that handler. purchased handles a reported SKU: it hides
 * the game screen's ads dialog if a screen is registered, then removes ads through Game.
 */
package com.evlarel.spinjumper;

import com.evlarel.spinjumper.purchases.PurchaseItem;
import com.evlarel.spinjumper.screens.GameScreen;

import java.util.HashMap;
import java.util.Map;

public class PurchasesManager {
    public static final String SKU_PREMIUM = "spinjumper_premium";
    private HashMap<String, PurchaseItem> purchaseItems = new HashMap<>();
    private Game game;
    private String source;
    private GameScreen gameScreen;

    public PurchasesManager(Game game) {
        this.game = game;
        // Runs inside Game.create, so the purchase handler must already be set on Game.
        initPurchaseItems();
    }

    private void initPurchaseItems() {
        purchaseItems.put(SKU_PREMIUM, new PurchaseItem(game, SKU_PREMIUM, SKU_PREMIUM, "$0.99"));
        game.getInAppPurchases().initPurchaseItems(purchaseItems);
    }

    public void buy(String sku, String source) {
        this.source = source;
        game.getInAppPurchases().buy(sku);
    }

    public void restore() {
        game.getInAppPurchases().restore();
    }

    public void purchased(String sku) {
        // Only the premium SKU has an effect; any other SKU is ignored.
        if (sku.equals(SKU_PREMIUM)) {
            if (gameScreen != null) {
                gameScreen.hideAdsDialog();
            }
            game.removeAds();
        }
    }

    public void setGameScreen(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    public PurchaseItem getPurchaseItem(String sku) {
        return purchaseItems.get(sku);
    }

    public Map<String, PurchaseItem> getPurchaseItems() {
        return purchaseItems;
    }
}
