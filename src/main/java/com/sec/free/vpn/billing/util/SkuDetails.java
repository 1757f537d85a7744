/*
 * Immutable, and every value is stored as the string given, so callers parse priceAmountMicros
 * themselves and divide by 1,000,000 to get the amount.
 */
package com.sec.free.vpn.billing.util;

/**
 * A catalogue entry: the SKU, its formatted price (e.g. "$4.99") and the price in micros (e.g. "4990000").
 */
public class SkuDetails {
    private final String sku;
    private final String price;
    private final String priceAmountMicros;

    public SkuDetails(String sku, String price, String priceAmountMicros) {
        this.sku = sku;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
