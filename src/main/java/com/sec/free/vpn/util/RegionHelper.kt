package com.sec.free.vpn.util

import com.sec.free.vpn.R

/** Flag and name resources of the server list's countries (country codes as in server_list.json). */
object RegionHelper {

    /** The country's flag, or -1 for an unknown country. */
    fun getFlagRes(country: String?): Int = when (country) {
        "US" -> R.drawable.flag_us
        "GB" -> R.drawable.flag_gb
        "JP" -> R.drawable.flag_jp
        "DE" -> R.drawable.flag_de
        else -> -1
    }

    /** The country's name string, or -1 for an unknown country. */
    fun getCountryNameRes(country: String?): Int = when (country) {
        "US" -> R.string.country_us
        "GB" -> R.string.country_gb
        "JP" -> R.string.country_jp
        "DE" -> R.string.country_de
        else -> -1
    }

    /** The saved region's flag; the default flag when none is saved or the country is unknown. */
    fun getIconRes(region: String?): Int = getFlagRes(region).takeIf { it != -1 } ?: R.drawable.flag_default

    /** The saved region's country name; the default name when none is saved or the country is unknown. */
    fun getNameRes(region: String?): Int = getCountryNameRes(region).takeIf { it != -1 } ?: R.string.default_region
}
