// Stand-in for Google Play billing (the store, a device-level service): answers unpaid from an empty catalogue unless a test's own call sets its state.
package billing.play.store.iab.helper.api

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.sec.free.vpn.billing.util.IabHelper
import com.sec.free.vpn.billing.util.IabResult
import com.sec.free.vpn.billing.util.Inventory
import com.sec.free.vpn.billing.util.Purchase
import com.sec.free.vpn.billing.util.SkuDetails

class BillingHelper {

    /** Starts a purchase of [sku]; answers unpaid unless a test set [nextPurchaseToken] (used once). */
    fun launchPurchaseFlow(activity: Activity, sku: String, type: String, requestCode: Int, screen: PurchaseScreen) {
        Log.i(TAG, "purchase flow $sku ($type, request $requestCode)")
        val token = nextPurchaseToken
        nextPurchaseToken = null
        if (token == null) {
            screen.onIabPurchaseFinished(IabResult(IabResult.BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid"), null)
        } else {
            screen.onIabPurchaseFinished(IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Paid"), Purchase(sku, token))
        }
    }

    /** Answers, on the main looper, with the catalogue's entries for [skus]. */
    fun queryInventory(skus: List<String>, listener: IabHelper.QueryInventoryListener) {
        val inv = Inventory()
        for (sku in skus) catalogue[sku]?.let { inv.addSkuDetails(it) }
        Handler(Looper.getMainLooper()).post { listener.onInventoryLoaded(inv) }
    }

    companion object {
        private const val TAG = "BillingHelper"

        /** The store's catalogue by SKU; empty unless a test fills it. */
        val catalogue = HashMap<String, SkuDetails>()

        /** When a test sets it, the next purchase flow is paid with this token. */
        var nextPurchaseToken: String? = null

        fun reset() {
            catalogue.clear()
            nextPurchaseToken = null
        }

        /** The stand-in has no pending purchases to refresh. */
        fun queryInventoryAsync() {}

        /** No store screen is ever started, so no result is ours. */
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
    }
}
