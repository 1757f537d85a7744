/*
 * Decides, from the remote ad config, which interstitial and native ads to preload for the splash
 * and result placements, and which ready ad to show when the app starts. Each placement is a
 * string key such as "splash_in" or "result_native", and AdManager is asked both to load under
 * that key and whether an ad for it is ready. showSplashAds and showResultAds start loads.
 * showAdOnStart later shows the first ready ad in a fixed priority, either through the
 * interstitial's show() or by starting one of the two native ad activities. The adShowing flag
 * links one showAdOnStart call to the next.
 */
package com.sec.free.vpn.activity.HomeActivity

import adsdk.core.AdRequest
import adsdk.core.NativeAdRequest
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.lanvarix.AdManager
import com.lanvarix.config.AdConfigManager
import com.lanvarix.i.Result
import com.sec.free.vpn.MyApplication
import com.sec.free.vpn.ad.activity.AdmobHomeNativeAdActivity
import com.sec.free.vpn.ad.activity.AdmobResultNativeAdActivity
import com.sec.free.vpn.adstyle.NativeAdStyle1
import com.sec.free.vpn.adstyle.NativeAdStyle2
import com.sec.free.vpn.adstyle.NativeAdStyle3
import com.sec.free.vpn.adstyle.NativeAdStyle4
import com.sec.free.vpn.adstyle.NativeAdStyle5
import com.sec.free.vpn.adstyle.NativeAdStyle6
import com.sec.free.vpn.adstyle.ResultCardNativeAdStyle
import com.sec.free.vpn.ads.AdConfig

object AdLauncher {
    private val application = MyApplication.instance

    /**
     * Set to true whenever showAdOnStart shows an ad. The next showAdOnStart call sees true,
     * resets it to false and shows nothing, so two starts in a row show at most one ad.
     */
    var adShowing = false

    fun getApplication() : Application {
        return application
    }

    /**
     * 加载启动页的插屏、原生广告
     */
    fun showSplashAds(): Boolean {
        if (!AdConfig.isEnabled()) {
            return false
        }

        val result = AdConfigManager.getInstance(application).getResult()
        // The splash interstitial loads only when splash_in is set, while the splash native ad
        // below loads on every call. The method returns false in every path, even after starting
        // loads.
        if (result.adinfo.splash_in) {
            loadSplashInterstitial(result)
        }
        loadSplashNative()
        return false
    }

    private fun loadSplashInterstitial(result: Result): Boolean {
        val request = AdRequest("splash_in").apply {
            setAdUnit(result.adinfo.splashInUnit)
        }
        return AdManager.getInstance(application).loadInterstitial(request)
    }

    private fun loadSplashNative(): Boolean {
        val result: Result = AdConfigManager.getInstance(application).getResult()

        // Maps the configured style number to a native layout callback. Any value outside 1 to 6,
        // for example 0 or 7, falls back to NativeAdStyle1.
        val callback = when(result.adinfo.splashNativeStyle) {
            1 -> NativeAdStyle1()
            2 -> NativeAdStyle2()
            3 -> NativeAdStyle3()
            4 -> NativeAdStyle4()
            5 -> NativeAdStyle5()
            6 -> NativeAdStyle6()
            else -> NativeAdStyle1()
        }
        val request = AdRequest("splash_native").apply {
            setAdUnit(result.adinfo.splashNativeUnit)
        }

        val nativeRequest = NativeAdRequest(request, callback)
        AdManager.getInstance(application).loadNative(nativeRequest)
        return true
    }

    /**
     * 加载结果页的原生、插屏广告
     */
    fun showResultAds(): Boolean {
        if (!AdConfig.isEnabled()) {
            return false
        }

        val result = AdConfigManager.getInstance(application).getResult()

        // 刷新结果页的原生广告
        run {
            val cardNativeCallback = ResultCardNativeAdStyle()
            val cardNativeRequest = AdRequest("result_card_native").apply {
                setAdUnit(result.adinfo.resultCardNativeUnit)
            }

            val nativeRequest = NativeAdRequest(cardNativeRequest, cardNativeCallback)
            AdManager.getInstance(application).loadNative(nativeRequest)
        }

        if (result.adinfo.result_in) {
            loadResultInterstitial()
        }
        loadResultNative()
        return false
    }

    fun loadResultInterstitial(): Boolean {
        val result: Result = AdConfigManager.getInstance(application).getResult()
        val interstitialRequest = AdRequest("result_in").apply {
            setAdUnit(result.adinfo.resultInUnit)
        }
        // 插屏已准备好时不再重复加载
        val isOnCache = AdManager.getInstance(application).isAdReady(AdRequest("result_in"))
        if (isOnCache)
            return false
        return AdManager.getInstance(application).loadInterstitial(interstitialRequest)
    }

    // 刷新原生广告
    fun loadResultNative(): Boolean {
        val result: Result = AdConfigManager.getInstance(application).getResult()
        // Gated on splash_native, the same flag that showResultAdIfReady checks before showing the
        // result native ad. Returns true only when a load was actually started.
        if (!result.splash_native) {
            return false
        }
        // 原生广告已准备好时不再重复加载
        if (!AdManager.getInstance(application).isAdReady(AdRequest("result_native"))) {
            val callbackResultNative = when (result.adinfo.resultNativeStyle) {
                1 -> NativeAdStyle1()
                2 -> NativeAdStyle2()
                3 -> NativeAdStyle3()
                4 -> NativeAdStyle4()
                5 -> NativeAdStyle5()
                6 -> NativeAdStyle6()
                else -> NativeAdStyle1()
            }

            val request = AdRequest("result_native").apply {
                setAdUnit(result.adinfo.resultNativeUnit)
            }

            val nativeRequest = NativeAdRequest(request, callbackResultNative)
            AdManager.getInstance(application).loadNative(nativeRequest)
        } else {
            return false
        }
        return true
    }

    /**
     * 显示已准备好的广告
     *
     * 如果结果页或启动页的广告已准备好，则显示该广告，否则重新加载启动页广告。
     *
     * @param activity 当前活动
     * @return 始终为 false
     */
    fun showAdOnStart(activity: AppCompatActivity): Boolean {
        // Clears adShowing both when ads are disabled and when the previous call showed an ad.
        if (!AdConfig.isEnabled() || adShowing) {
            adShowing = false
            return false
        }

        val result = AdConfigManager.getInstance(application).getResult()
        val manager = AdManager.getInstance(application)

        // 优先显示结果页的广告，其次是启动页的广告
        if (!showResultAdIfReady(result, manager, activity) &&
            !showSplashAdIfReady(result, manager, activity)) {
            showSplashAds()
        }
        return false
    }

    private fun showResultAdIfReady(result: Result, manager: AdManager, activity: AppCompatActivity): Boolean {
        // 插屏
        if (manager.isAdReady(AdRequest("result_in"))) {
            val showRequest = AdRequest("result_in").apply {
                setAdUnit(result.adinfo.resultInUnit)
                setShow(true)
            }
            // adShowing is set and true is returned even when getInterstitialAd gives null and
            // nothing is displayed.
            AdManager.getInstance(application).getInterstitialAd(showRequest)?.show()
            adShowing = true
            return true
        }
        // 原生
        if (result.splash_native && manager.isAdReady(AdRequest("result_native"))) {
            adShowing = true
            // The native ad is not fetched here. The started activity fetches it itself and closes
            // if the ad is no longer ready by then.
            AdmobResultNativeAdActivity.start(activity)
            return true
        }
        return false
    }

    private fun showSplashAdIfReady(result: Result, manager: AdManager, activity: AppCompatActivity): Boolean {
        if (manager.isAdReady(AdRequest("splash_in"))) {
            val showRequest = AdRequest("splash_in").apply {
                setAdUnit(result.adinfo.splashInUnit)
                setShow(true)
            }
            AdManager.getInstance(application).getInterstitialAd(showRequest)?.show() // show
            adShowing = true
            return true
        }
        if (result.splash_native && manager.isAdReady(AdRequest("splash_native"))) {
            adShowing = true
            AdmobHomeNativeAdActivity.start(activity)
            return true
        }
        return false
    }
}
