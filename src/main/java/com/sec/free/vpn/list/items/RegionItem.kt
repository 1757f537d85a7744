/*
 * Wraps a region, which may be null; every region row has view type 0.
 */
package com.sec.free.vpn.list.items

import com.sec.free.vpn.adapter.AdapterItem
import com.sec.free.vpn.model.ConfigModel

/** A row of the region list. */
class RegionItem(val region: ConfigModel.Region?) : AdapterItem {
    override fun getViewType(): Int = 0
}
