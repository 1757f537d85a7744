/*
 * Wraps a response code and a message; isSuccess is true only for code 0, so any other code,
 * including user cancel 1, is a failure.
 */
package com.sec.free.vpn.billing.util;

/**
 * The outcome of a billing operation: the store's response code (0 = OK) and a message.
 */
public class IabResult {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        // Always the exact opposite of isSuccess.
        return !isSuccess();
    }
}
