/*
 * Keeps loaded AdMob ads in two maps keyed by placement. loadInterstitial and loadNative fill them
 * when the SDK calls back, isAdReady checks them, and getInterstitialAd and getNativeAdView hand
 * the ads out. A native ad leaves its map when its view is built, an interstitial once it is
 * shown. Each successful load and each interstitial close goes through AdCallbacks, and a second
 * load for the same placement replaces the stored ad.
 */
package com.lanvarix

import adsdk.AdCallbacks
import adsdk.NativeAdStyle
import adsdk.core.AdRequest
import adsdk.core.NativeAdRequest
import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.AdRequest as SdkRequest

/**
 * Loads ads through the AdMob SDK and keeps the loaded ones by placement name until shown.
 * Load results and closes go to AdCallbacks. One instance; it loads and builds views with the
 * application context of the latest getInstance call.
 */
class AdManager private constructor() {
    /**
     * getInstance sets this before returning the instance, so it is always initialised when any
     * method runs.
     */
    private lateinit var context: Context
    private val interstitials = HashMap<String, InterstitialAd>()
    private val natives = HashMap<String, Pair<NativeAd, NativeAdStyle>>()

    /** The unit's first id by order. */
    private fun unitId(request: AdRequest): String? = request.unit?.ids?.minByOrNull { it.order }?.id

    /** Starts loading the placement's interstitial; false when its unit has no id. */
    fun loadInterstitial(request: AdRequest): Boolean {
        val placement = request.placement
        // The failure is reported synchronously through AdCallbacks before false is returned.
        val id = unitId(request) ?: return false.also { AdCallbacks.notifyFailed("no ad unit", placement) }
        InterstitialAd.load(context, id, SdkRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // The ad is stored before notifying, so a listener reacting to onSuccess finds it
                // ready.
                interstitials[placement] = ad
                AdCallbacks.notifySuccess(placement)
            }
        })
        return true
    }

    /** Starts loading the placement's native ad, kept with the request's style. */
    fun loadNative(request: NativeAdRequest) {
        val placement = request.request.placement
        val id = unitId(request.request) ?: return AdCallbacks.notifyFailed("no ad unit", placement)
        AdLoader.Builder(context, id).forNativeAd { ad ->
            natives[placement] = ad to request.style
            AdCallbacks.notifySuccess(placement)
        }.build().loadAd(SdkRequest.Builder().build())
    }

    fun isAdReady(request: AdRequest): Boolean =
        interstitials.containsKey(request.placement) || natives.containsKey(request.placement)

    /** The ready interstitial: once shown it is no longer ready; its close goes to onClosed. */
    fun getInterstitialAd(request: AdRequest): InterstitialAd? {
        val placement = request.placement
        val ad = interstitials[placement] ?: return null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                // The two-argument remove drops the entry only while it still maps to this ad, so
                // a newer load for the placement is kept.
                interstitials.remove(placement, ad)
            }

            override fun onAdDismissedFullScreenContent() {
                AdCallbacks.notifyClosed(placement)
            }
        })
        return ad
    }

    /** The ready native ad's view in its style; the ad is used up. */
    fun getNativeAdView(request: AdRequest): View? {
        val (ad, style) = natives.remove(request.placement) ?: return null
        return style.createView(context, ad)
    }

    companion object {
        private var instance: AdManager? = null

        @JvmStatic
        fun getInstance(ctx: Context): AdManager =
            (instance ?: AdManager().also { instance = it }).also { it.context = ctx.applicationContext }
    }
}
