/*
 * Keeps the activity behind a WeakReference, so holders do not keep it reachable; get() may return
 * null.
 */
package com.sec.free.vpn.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/** A row holder of a BaseListAdapter; subclasses fill the row in bindViewHolder. */
abstract class BaseViewHolder(val activityRef: WeakReference<Activity>, itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindViewHolder(item: AdapterItem?, position: Int)
}
