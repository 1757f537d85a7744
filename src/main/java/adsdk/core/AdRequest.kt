/*
 * AdManager keys stored ads by placement and reads load ids from unit; without a unit every load
 * fails.
 */
package adsdk.core

import com.lanvarix.i.AdUnit

/** Names an ad placement; a load takes its ids from the unit, a show request is marked by setShow. */
class AdRequest(val placement: String) {
    var unit: AdUnit? = null
        private set
    var forShow = false
        private set

    fun setAdUnit(unit: AdUnit) {
        this.unit = unit
    }

    fun setShow(show: Boolean) {
        forShow = show
    }
}
