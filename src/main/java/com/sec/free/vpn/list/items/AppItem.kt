/*
 * Wraps AppInfo, which may be null; every app row has view type 0.
 */
package com.sec.free.vpn.list.items

import com.sec.free.vpn.adapter.AdapterItem
import com.sec.free.vpn.model.AppInfo

/** A row of the app list. */
class AppItem(val appInfo: AppInfo?) : AdapterItem {
    override fun getViewType(): Int = 0
}
