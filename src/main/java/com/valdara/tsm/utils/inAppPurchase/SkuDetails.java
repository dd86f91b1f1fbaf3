package com.valdara.tsm.utils.inAppPurchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the billing service lists it.
 */
public class SkuDetails {

    private final String sku;
    private final String type;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.type = itemType;
        this.sku = new JSONObject(jsonSkuDetails).optString("productId");
    }

    public String getSku() {
        return sku;
    }

    /** IabHelper.ITEM_TYPE_INAPP or IabHelper.ITEM_TYPE_SUBS. */
    public String getType() {
        return type;
    }
}
