/*
 * Collects SkuDetails keyed by their SKU; adding details for a SKU already present replaces the
 * older entry.
 */
package com.sec.free.vpn.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's catalogue entries returned by an inventory query, by SKU.
 */
public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();

    /** The details of the SKU, or null when the store gave none. */
    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public void addSkuDetails(SkuDetails details) {
        // A null SKU is allowed, since HashMap accepts a null key.
        skuMap.put(details.getSku(), details);
    }
}
