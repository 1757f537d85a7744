/*
 * Shows the connected page built from the newInstance arguments and fills its ad slot with the
 * result card native ad. onViewCreated tries the ad at once and registers a listener, so a card ad
 * that finishes loading later is shown then. onDestroyView unregisters the listener, so callbacks
 * never reach a fragment without a view. Taking the ad from AdManager uses it up, so each loaded
 * ad appears once.
 */
package com.sec.free.vpn.activity.result.fragment

import adsdk.AdCallbacks
import adsdk.core.AdRequest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lanvarix.AdManager
import com.lanvarix.config.AdConfigManager
import com.sec.free.vpn.R
import com.sec.free.vpn.activity.HomeActivity.AdLauncher
import com.sec.free.vpn.util.RegionHelper

/** The page shown once connected: region, server IP and country, and the result card ad. */
class ResultFragment : Fragment() {

    /** Shows the card ad when it finishes loading after the page is up. */
    private val adListener = object : AdCallbacks.Listener {
        override fun onSuccess(configId: String?) {
            if (configId == CARD_AD) showCardAd()
        }

        override fun onFailed(error: String?, configId: String?) {}

        override fun onClosed(configId: String?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, so once per fragment instance rather than once per view.
        AdLauncher.showResultAds()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val code = args.getString("country_code")
        val nameRes = RegionHelper.getCountryNameRes(code)
        val flagRes = RegionHelper.getFlagRes(code)
        // -1 is taken to mean no resource: the raw country code is shown instead, and a null code
        // ends up as an empty string below.
        val country = if (nameRes != -1) getString(nameRes) else code
        for ((id, format, value) in listOf(
            Triple(R.id.result_region, R.string.result_region, args.getString("region_name")),
            Triple(R.id.result_ip, R.string.result_ip, args.getString("server_ip")),
            Triple(R.id.result_country, R.string.result_country, country))) {
            // Each Triple is a view id, a format string and that format's single argument.
            view.findViewById<TextView>(id).text = getString(format, value ?: "")
        }
        if (flagRes != -1) view.findViewById<ImageView>(R.id.result_flag).setImageResource(flagRes)
        AdCallbacks.register(adListener)
        showCardAd()
    }

    override fun onDestroyView() {
        AdCallbacks.unregister(adListener)
        super.onDestroyView()
    }

    /** Puts the result card ad into the page when one is ready. */
    private fun showCardAd() {
        // Both checks return quietly when the listener fires while the fragment has no context or
        // no view.
        val ctx = context ?: return
        val container = view?.findViewById<FrameLayout>(R.id.result_ad) ?: return
        val manager = AdManager.getInstance(ctx)
        val request = AdRequest(CARD_AD).apply {
            setShow(true)
            setAdUnit(AdConfigManager.getInstance(ctx).getResult().adinfo.resultCardNativeUnit)
        }
        // getNativeAdView looks up by placement only; null means no card ad is ready yet, and the
        // listener tries again on the next load.
        val adView = manager.getNativeAdView(request) ?: return
        // Clears any earlier card so only one ad view sits in the container.
        container.removeAllViews()
        container.addView(adView)
    }

    companion object {
        private const val CARD_AD = "result_card_native"

        fun newInstance(regionName: String?, ip: String?, countryCode: String?) = ResultFragment().apply {
            arguments = Bundle().apply {
                putString("region_name", regionName)
                putString("server_ip", ip)
                putString("country_code", countryCode)
            }
        }
    }
}
