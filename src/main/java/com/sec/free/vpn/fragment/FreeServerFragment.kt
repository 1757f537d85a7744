/*
 * Only fixes vip to false; all list building happens in RegionListFragment.
 */
package com.sec.free.vpn.fragment

/** The region screen's tab listing the free (non-VIP) regions of the server list. */
class FreeServerFragment : RegionListFragment() {
    override val vip = false

    companion object {
        fun newInstance() = FreeServerFragment()
    }
}
