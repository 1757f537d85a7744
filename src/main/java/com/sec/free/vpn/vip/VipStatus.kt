/*
 * Records a purchase's sku and token in private preferences and reads them back. The presence of
 * the sku key alone decides VIP status.
 */
package com.sec.free.vpn.vip

import android.content.Context
import android.content.SharedPreferences
import com.sec.free.vpn.MyApplication
import com.sec.free.vpn.billing.util.Purchase

/**
 * The user's VIP state: VIP only once a store purchase was saved with [saveSubscription].
 */
object VipStatus {
    private const val KEY_SKU = "sku"
    private const val KEY_TOKEN = "token"

    private fun prefs(): SharedPreferences =
        MyApplication.instance.getSharedPreferences("vip_status", Context.MODE_PRIVATE)

    fun isVip(): Boolean = prefs().contains(KEY_SKU)

    fun saveSubscription(purchase: Purchase) {
        prefs().edit().putString(KEY_SKU, purchase.sku).putString(KEY_TOKEN, purchase.purchaseToken).apply()
    }

    /** The saved purchase, or null for a non-VIP user. */
    fun getSubscription(): Purchase? {
        val sku = prefs().getString(KEY_SKU, null) ?: return null
        // Putting a null token removes the key, so a purchase saved without a token comes back
        // with a null token here.
        return Purchase(sku, prefs().getString(KEY_TOKEN, null))
    }
}
