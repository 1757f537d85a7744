/*
 * Both row types shown, AppItem and RegionItem, return 0 as their view type.
 */
package com.sec.free.vpn.adapter

/** A row of a BaseListAdapter list. */
interface AdapterItem {
    fun getViewType(): Int
}
