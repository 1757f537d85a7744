/*
 * Only fixes vip to true; RegionListFragment does the loading and filtering.
 */
package com.sec.free.vpn.fragment

/** The region screen's tab listing the VIP regions of the server list. */
class FasterServerFragment : RegionListFragment() {
    override val vip = true

    companion object {
        fun newInstance() = FasterServerFragment()
    }
}
