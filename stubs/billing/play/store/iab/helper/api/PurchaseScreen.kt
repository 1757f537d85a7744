// Stand-in for Google Play billing's purchase callback (the store, a device-level service): the screen a purchase answers to.
package billing.play.store.iab.helper.api

import com.sec.free.vpn.billing.util.IabResult
import com.sec.free.vpn.billing.util.Purchase

interface PurchaseScreen {
    fun onError(message: String)

    /** The store's answer to a purchase flow: the result and, when paid, the purchase. */
    fun onIabPurchaseFinished(result: IabResult?, info: Purchase?)
}
