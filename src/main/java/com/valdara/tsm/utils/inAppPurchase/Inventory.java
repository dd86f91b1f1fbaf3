/*
 * Holds an inventory query's result in two maps keyed by SKU: owned purchases and product details.
 * IabHelper fills them through package-private adders, and callers read them through public
 * getters.
 */
package com.valdara.tsm.utils.inAppPurchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What IabHelper.queryInventory found: owned purchases and product details, by SKU.
 */
public class Inventory {

    /**
     * A repeated SKU replaces the earlier entry, so each SKU maps to one value.
     */
    private final Map<String, SkuDetails> skuMap = new HashMap<>();
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    Inventory() {
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    public boolean hasDetails(String sku) {
        return skuMap.containsKey(sku);
    }

    /**
     * Returns a new list in unspecified HashMap order; changing it leaves the inventory untouched.
     */
    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchaseMap.values());
    }

    /**
     * Lets IabHelper.querySkuDetails pick which details to request for one item type.
     */
    List<String> getAllOwnedSkus(String itemType) {
        List<String> skus = new ArrayList<>();
        for (Purchase purchase : purchaseMap.values()) {
            if (purchase.getItemType().equals(itemType)) skus.add(purchase.getSku());
        }
        return skus;
    }

    void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
}
