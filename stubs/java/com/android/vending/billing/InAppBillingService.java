// Stand-in for Google Play's in-app billing service (API v3): answers unpaid; only tests may switch it to paid.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain object in place of the bound Play service, answering with the Bundles and response codes
 * of the billing API v3. It has no payment screen: {@link #buy} answers at once with what the
 * screen would hand back. Unpaid (the default), nothing is owned and every purchase ends with the
 * user leaving without paying. A SKU starting with "sub" is sold as a subscription, any other as
 * an in-app item.
 */
public final class InAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static final InAppBillingService INSTANCE = new InAppBillingService();

    private static boolean paid;

    /** purchaseToken -> purchase data; filled only while paid. */
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private int orderCount;

    private InAppBillingService() {
    }

    public static InAppBillingService getInstance() {
        return INSTANCE;
    }

    /**
     * For tests only: paid makes purchases go through and be owned; unpaid also forgets them.
     */
    public static synchronized void setPaidForTests(boolean isPaid) {
        paid = isPaid;
        if (!isPaid) {
            synchronized (INSTANCE) {
                INSTANCE.owned.clear();
            }
        }
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> skus = skusBundle.getStringArrayList(ITEM_ID_LIST);
        if (skus != null) {
            for (String sku : skus) {
                if (!typeOf(sku).equals(type)) continue;
                details.add(json("productId", sku, "type", type, "title", sku, "price", "").toString());
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, RESULT_OK);
        bundle.putStringArrayList(DETAILS_LIST, details);
        return bundle;
    }

    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject purchase : owned.values()) {
            String sku = purchase.optString("productId");
            if (!typeOf(sku).equals(type)) continue;
            skus.add(sku);
            data.add(purchase.toString());
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, RESULT_OK);
        bundle.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, skus);
        bundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        bundle.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        return bundle;
    }

    /**
     * What the payment screen hands back for this SKU. The stand-in signs nothing: the signature is
     * empty.
     */
    public synchronized Bundle buy(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        if (!paid) {
            bundle.putInt(RESPONSE_CODE, RESULT_USER_CANCELED);
            return bundle;
        }
        orderCount++;
        String token = "stand-in-token-" + orderCount;
        JSONObject purchase = json("orderId", "stand-in-order-" + orderCount, "packageName", packageName,
                "productId", sku, "purchaseState", 0, "developerPayload", developerPayload,
                "purchaseToken", token, "purchaseTime", System.currentTimeMillis());
        owned.put(token, purchase);
        bundle.putInt(RESPONSE_CODE, RESULT_OK);
        bundle.putString(INAPP_PURCHASE_DATA, purchase.toString());
        bundle.putString(INAPP_DATA_SIGNATURE, "");
        return bundle;
    }

    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    private static String typeOf(String sku) {
        return sku.startsWith("sub") ? ITEM_TYPE_SUBS : ITEM_TYPE_INAPP;
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
