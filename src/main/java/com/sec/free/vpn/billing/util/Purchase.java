/*
 * An immutable record of one purchase; both values are set once in the constructor and only read
 * afterwards.
 */
package com.sec.free.vpn.billing.util;

/**
 * A completed purchase: the SKU bought and the store's purchase token.
 */
public class Purchase {
    private final String sku;
    private final String purchaseToken;

    public Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
