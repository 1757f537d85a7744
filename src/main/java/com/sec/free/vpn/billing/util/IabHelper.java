/*
 * Only holds the inventory callback interface; it contains no billing logic itself.
 */
package com.sec.free.vpn.billing.util;

/**
 * In-app billing helper types: the listener that gets the store's catalogue.
 */
public class IabHelper {

    /** Called with the inventory the store returned for a query. */
    public interface QueryInventoryListener {
        void onInventoryLoaded(Inventory inv);
    }
}
