package com.sec.free.vpn.util

import com.sec.free.vpn.R

/** Flag and name resources of the server list's countries (country codes as in server_list.json). */
object RegionHelper {

    /** Flag and name string of each country of the server list. */
    private val countries = mapOf(
        "US" to (R.drawable.flag_us to R.string.country_us),
        "GB" to (R.drawable.flag_gb to R.string.country_gb),
        "JP" to (R.drawable.flag_jp to R.string.country_jp),
        "DE" to (R.drawable.flag_de to R.string.country_de)
    )

    /** The country's flag, or -1 for an unknown country. */
    fun getFlagRes(country: String?): Int = countries[country]?.first ?: -1

    /** The country's name string, or -1 for an unknown country. */
    fun getCountryNameRes(country: String?): Int = countries[country]?.second ?: -1

    /** The saved region's flag; the default flag when none is saved or the country is unknown. */
    fun getIconRes(region: String?): Int = getFlagRes(region).takeIf { it != -1 } ?: R.drawable.flag_default

    /** The saved region's country name; the default name when none is saved or the country is unknown. */
    fun getNameRes(region: String?): Int = getCountryNameRes(region).takeIf { it != -1 } ?: R.string.default_region
}
