package com.valdara.tsm.utils.inAppPurchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item as the billing service reports it: its purchase data (JSON) and signature, which
 * the server verifies.
 */
public class Purchase {

    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String token;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.sku = json.optString("productId");
        this.token = json.optString("purchaseToken");
    }

    /** IabHelper.ITEM_TYPE_INAPP or IabHelper.ITEM_TYPE_SUBS. */
    public String getItemType() {
        return itemType;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
