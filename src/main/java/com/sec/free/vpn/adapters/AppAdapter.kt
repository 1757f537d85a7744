/*
 * Supplies rows for the app list: each row view is inflated from al_item_apps into the parent
 * without attaching it, and is bound by an AppViewHolder that shares the adapter's weak activity
 * reference.
 */
package com.sec.free.vpn.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sec.free.vpn.R
import com.sec.free.vpn.adapter.AdapterItem
import com.sec.free.vpn.adapter.BaseListAdapter
import com.sec.free.vpn.adapter.BaseViewHolder
import com.sec.free.vpn.holders.AppViewHolder

class AppAdapter(context: Activity, list: MutableList<AdapterItem>) : BaseListAdapter(context, list) {
    override fun createItemViewHolder(group: ViewGroup?, viewType: Int): BaseViewHolder {
        // Both the activity and the parent group are force-unwrapped, so a collected activity or a
        // null group throws here instead of inflating a row.
        val context = activityRef.get()!!
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.al_item_apps, group!!, false)
        return AppViewHolder(activityRef, itemView)
    }
}
