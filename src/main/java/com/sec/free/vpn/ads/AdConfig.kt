/*
 * Reads the shared ad config through MyApplication.instance, so it needs Application.onCreate to
 * have run; isEnabled also checks VIP status on every call.
 */
package com.sec.free.vpn.ads

import com.lanvarix.config.AdConfigManager
import com.sec.free.vpn.MyApplication
import com.sec.free.vpn.vip.VipStatus

/** The app's ad switches, read from the ad config. */
object AdConfig {
    private fun result() = AdConfigManager.getInstance(MyApplication.instance).getResult()

    /** Ads run only for a non-VIP user while the config's loadAdmob is on. */
    fun isEnabled(): Boolean = !VipStatus.isVip() && result().loadAdmob

    fun bannerUnitId(): String = result().adinfo.homeBannerId
}
