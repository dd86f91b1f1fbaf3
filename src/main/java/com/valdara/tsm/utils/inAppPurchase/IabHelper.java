/*
 * Wraps the billing service behind setup, purchase, inventory and consume calls. Each of these
 * first needs startSetup to have succeeded and set setupDone, and dispose clears that flag.
 * Purchases go through the private launchPurchaseFlow, which flags one async operation and calls
 * buy synchronously. It then posts the answer to the main thread, where the flag is cleared and
 * the listener gets an IabResult plus, on success, a parsed Purchase. queryInventory and consume
 * block and throw IabException on failure; queryInventory fills an Inventory with owned purchases
 * of both types, then optionally with product details.
 */
package com.valdara.tsm.utils.inAppPurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API v3): setup, inventory queries, the purchase
 * flow and consumption. Purchase receipts are not checked here: the server verifies each one.
 */
public class IabHelper {

    /**
     * Response codes from the billing service; every check here treats only 0 as success.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    // IabHelper's own codes
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    /**
     * Item type strings sent to the service; each query and each Purchase carries one of them.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Passed as the API version on every service call.
     */
    private static final int API_VERSION = 3;

    private final String packageName;
    /**
     * Bound to the main looper, so purchase results reach listeners on the UI thread whatever
     * thread launched the flow.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by startSetup and cleared by dispose; guarded methods refuse through checkSetupDone
     * rather than reach a null service.
     */
    private InAppBillingService service;
    private boolean setupDone;
    /**
     * asyncInProgress and asyncOperation are written only in the synchronized flag methods;
     * asyncOperation is empty when nothing runs.
     */
    private boolean asyncInProgress;
    private String asyncOperation = "";
    private boolean debugLog;
    private String debugTag = "IabHelper";

    /**
     * @param base64PublicKey the app's Play licence key; receipts are checked by the server, not
     *                        with this key.
     */
    public IabHelper(Context context, String base64PublicKey) {
        // Only the package name is kept; it identifies the app on every service call.
        this.packageName = context.getApplicationContext().getPackageName();
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        /**
         * @param info the purchase, or null when the purchase failed or was cancelled.
         */
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public void enableDebugLogging(boolean enable, String tag) {
        debugLog = enable;
        debugTag = tag;
    }

    /**
     * Connects to the billing service and reports through the listener whether in-app billing
     * is supported.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        // On a first call, a non-OK answer returns before setupDone is set, so later operations
        // throw IllegalStateException.
        service = InAppBillingService.getInstance();
        int response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
            return;
        }
        setupDone = true;
        logDebug("In-app billing set up.");
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void dispose() throws IabAsyncInProgressException {
        // Refused between flagStartAsync and flagEndAsync, that is while a purchase result is
        // still posted and pending.
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't dispose because an async operation ("
                    + asyncOperation + ") is in progress.");
        }
        setupDone = false;
        service = null;
    }

    public boolean isAsyncInProgress() {
        return asyncInProgress;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // Delegates with the in-app type; the subscription variant below differs only in passing
        // ITEM_TYPE_SUBS.
        launchPurchaseFlow(sku, ITEM_TYPE_INAPP, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launchPurchaseFlow(sku, ITEM_TYPE_SUBS, listener, extraData);
    }

    /**
     * The payment screen's answer reaches the listener on the main thread after this returns.
     */
    private void launchPurchaseFlow(String sku, String itemType, OnIabPurchaseFinishedListener listener,
                                    String extraData) throws IabAsyncInProgressException {
        // Setup is checked before the flag is set, so calling before setup throws without leaving
        // asyncInProgress true.
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        logDebug("Purchasing " + sku + " (" + itemType + ")");
        // The service answers synchronously; only reading the answer is deferred to the main
        // thread.
        Bundle answer = service.buy(API_VERSION, packageName, sku, itemType, extraData);
        mainHandler.post(() -> {
            // Cleared before the listener runs, so a listener may start another purchase from
            // inside its callback.
            flagEndAsync();
            int response = answer.getInt(InAppBillingService.RESPONSE_CODE);
            // Cancellation becomes IabHelper's -1005 instead of the service's 1, so callers can
            // tell it apart from service errors.
            if (response == BILLING_RESPONSE_RESULT_USER_CANCELED) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            } else if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
            } else {
                Purchase purchase;
                try {
                    // A JSONException while parsing the purchase data reaches the listener as
                    // IABHELPER_BAD_RESPONSE with a null purchase.
                    purchase = new Purchase(itemType, answer.getString(InAppBillingService.INAPP_PURCHASE_DATA),
                            answer.getString(InAppBillingService.INAPP_DATA_SIGNATURE));
                } catch (JSONException e) {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                    return;
                }
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            }
        });
    }

    /**
     * Purchases are answered without an activity, so no activity result belongs to billing.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Blocking: call off the main thread. Owned items of both types, plus, when querySkuDetails,
     * the details of the owned SKUs and of the extra item and subscription SKUs.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus,
                                    List<String> moreSubsSkus) throws IabException {
        checkSetupDone("queryInventory");
        Inventory inventory = new Inventory();
        // Owned items are read before details because querySkuDetails requests the SKUs already in
        // the inventory; owned gem_pack plus extras [gem_pack, coin_pack] gives one request for
        // [gem_pack, coin_pack].
        queryPurchases(inventory, ITEM_TYPE_INAPP);
        queryPurchases(inventory, ITEM_TYPE_SUBS);
        if (querySkuDetails) {
            querySkuDetails(inventory, ITEM_TYPE_INAPP, moreItemSkus);
            querySkuDetails(inventory, ITEM_TYPE_SUBS, moreSubsSkus);
        }
        return inventory;
    }

    /**
     * Blocking. Only in-app items can be consumed.
     */
    public void consume(Purchase itemInfo) throws IabException {
        checkSetupDone("consume");
        // Subscriptions are rejected with IABHELPER_INVALID_CONSUMPTION before the service is
        // contacted.
        if (!ITEM_TYPE_INAPP.equals(itemInfo.getItemType())) {
            throw new IabException(IABHELPER_INVALID_CONSUMPTION,
                    "Items of type '" + itemInfo.getItemType() + "' can't be consumed.");
        }
        // The purchase token names what to consume; a non-OK answer is thrown with the service's
        // own code.
        int response = service.consumePurchase(API_VERSION, packageName, itemInfo.getToken());
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error consuming sku " + itemInfo.getSku());
        }
        logDebug("Consumed " + itemInfo.getSku());
    }

    private void queryPurchases(Inventory inventory, String itemType) throws IabException {
        Bundle owned = service.getPurchases(API_VERSION, packageName, itemType, null);
        int response = owned.getInt(InAppBillingService.RESPONSE_CODE);
        // Any non-OK code aborts the whole inventory query with that code.
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error refreshing inventory (querying owned items).");
        }
        List<String> data = owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
        List<String> signatures = owned.getStringArrayList(InAppBillingService.INAPP_DATA_SIGNATURE_LIST);
        try {
            // The data and signature lists are parallel: entry i of each describes the same
            // purchase.
            for (int i = 0; i < data.size(); i++) {
                inventory.addPurchase(new Purchase(itemType, data.get(i), signatures.get(i)));
            }
        } catch (JSONException e) {
            // One malformed entry aborts the query, and the partly filled inventory is discarded
            // with it.
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing purchase data.", e);
        }
    }

    private void querySkuDetails(Inventory inventory, String itemType, List<String> moreSkus) throws IabException {
        // Owned SKUs of this type come first, then extras not yet listed, so the request holds no
        // duplicates.
        ArrayList<String> skus = new ArrayList<>(inventory.getAllOwnedSkus(itemType));
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skus.contains(sku)) skus.add(sku);
            }
        }
        // With nothing owned and no extras, no request is sent and this type gets no details.
        if (skus.isEmpty()) return;
        Bundle query = new Bundle();
        query.putStringArrayList(InAppBillingService.ITEM_ID_LIST, skus);
        Bundle details = service.getSkuDetails(API_VERSION, packageName, itemType, query);
        int response = details.getInt(InAppBillingService.RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error querying sku details.");
        }
        try {
            // Each JSON string becomes a SkuDetails stored by its SKU.
            for (String json : details.getStringArrayList(InAppBillingService.DETAILS_LIST)) {
                inventory.addSkuDetails(new SkuDetails(itemType, json));
            }
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing sku details.", e);
        }
    }

    /**
     * Throws an unchecked exception, unlike the checked exceptions the operations themselves
     * declare.
     */
    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * synchronized makes the test and set atomic, so two concurrent purchase launches cannot both
     * pass the check.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    private synchronized void flagEndAsync() {
        asyncOperation = "";
        asyncInProgress = false;
    }

    /**
     * Logs only when enabled through enableDebugLogging, under the tag given there.
     */
    private void logDebug(String message) {
        if (debugLog) Log.d(debugTag, message);
    }
}
