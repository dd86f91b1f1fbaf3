package com.valdara.tsm.utils.inAppPurchase;

/**
 * The outcome of a billing operation: a response code (0 is success; the billing service's codes,
 * or IabHelper's negative ones) and a message.
 */
public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
}
