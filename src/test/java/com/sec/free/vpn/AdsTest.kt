/*
 * Robolectric tests for the ad flow. They check which placements get loaded for the splash, result
 * and home screens, and which native style applies. They also check the order in which
 * showAdOnStart() spends ready ads, the native ad screens' skip and back rules, and that VIP turns
 * ads off. Each test starts from fresh ad singletons and an empty remote config, then changes the
 * config result in place before calling AdLauncher, so loads follow the flags set at that moment.
 */
package com.sec.free.vpn

import adsdk.AdCallbacks
import adsdk.core.AdRequest
import android.app.Activity
import android.content.ComponentName
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lanvarix.AdManager
import com.lanvarix.config.AdConfigManager
import com.sec.free.vpn.activity.HomeActivity.AdLauncher
import com.sec.free.vpn.activity.HomeActivity.HomeActivity
import com.sec.free.vpn.activity.ResultActivity
import com.sec.free.vpn.ad.activity.AdmobHomeNativeAdActivity
import com.sec.free.vpn.ad.activity.AdmobResultNativeAdActivity
import com.sec.free.vpn.ads.AdConfig
import com.sec.free.vpn.adstyle.NativeAdStyle1
import com.sec.free.vpn.adstyle.NativeAdStyle3
import com.sec.free.vpn.billing.util.Purchase
import com.sec.free.vpn.vip.VipStatus
import com.ui.AdSkipView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.strongswan.android.logic.VpnStateService
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read fetches the current AdConfigManager after setUp() has cleared the old
     * one.
     */
    private val result get() = AdConfigManager.getInstance(app).getResult()

    @Before
    fun setUp() {
        // The singletons and the listener list are static and would carry state from one test into
        // the next. Nulling the instance fields makes the next getInstance() build new ones.
        fun field(c: Class<*>, name: String) = c.getDeclaredField(name).apply { isAccessible = true }
        field(AdManager::class.java, "instance").set(null, null)
        field(AdConfigManager::class.java, "instance").set(null, null)
        (field(AdCallbacks::class.java, "listeners").get(null) as MutableList<*>).clear()
        AdLauncher.adShowing = false
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    /**
     * Runs queued main-thread work without moving the clock; the tests call it after each load
     * request and before checking readiness.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun ads() = AdManager.getInstance(app)
    private fun ready(placement: String) = ads().isAdReady(AdRequest(placement))
    private fun <T : Activity> open(c: Class<T>) = Robolectric.buildActivity(c).setup().get()

    @Test
    fun homeBanner() {
        result.homeBannerShow = true
        result.adinfo.homeBannerId = "banner-unit"
        // HomeActivity binds VpnStateService, and registering the real service's binder lets that
        // bind connect under Robolectric.
        val service = Robolectric.setupService(VpnStateService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VpnStateService::class.java), service.onBind(null))
        val banner = open(HomeActivity::class.java).findViewById<FrameLayout>(R.id.ad_view_container).getChildAt(0) as AdView
        assertEquals("banner-unit", banner.adUnitId)
        assertNotNull(banner.adSize)
    }

    @Test
    fun splashAdsStyleAndInterstitial() {
        // With the default config the call returns false, yet it still loads the splash native ad
        // but not the splash interstitial.
        assertFalse(AdLauncher.showSplashAds())
        idle()
        assertTrue(ready("splash_native"))
        assertFalse(ready("splash_in"))
        result.adinfo.splash_in = true
        // Styles 0 and 7 both expect NativeAdStyle1's action colour and 3 expects
        // NativeAdStyle3's, read from the ColorDrawable behind the ad_action view.
        for ((style, expected) in listOf(0 to NativeAdStyle1(), 7 to NativeAdStyle1(), 3 to NativeAdStyle3())) {
            result.adinfo.splashNativeStyle = style
            AdLauncher.showSplashAds()
            idle()
            assertTrue(ready("splash_in"))
            val view = ads().getNativeAdView(AdRequest("splash_native"))!!
            assertEquals(expected.actionColor, (view.findViewById<View>(R.id.ad_action).background as ColorDrawable).color)
        }
    }

    @Test
    fun resultPageAds() {
        val page = open(ResultActivity::class.java).also { idle() }
        assertNotNull(page.findViewById<View>(R.id.ad_headline))
        assertFalse(ready("result_in") || ready("result_native"))
        result.adinfo.result_in = true
        result.splash_native = true
        AdLauncher.showResultAds()
        idle()
        assertTrue(ready("result_in"))
        assertTrue(ready("result_native"))
        // With the result native ad already loaded, loadResultNative() is expected to return
        // false.
        assertFalse(AdLauncher.loadResultNative())
    }

    @Test
    fun showAdOnStartOrder() {
        val host = open(AppCompatActivity::class.java)
        AdLauncher.showAdOnStart(host) // loads splash ads
        idle()
        assertTrue(ready("splash_native"))
        result.adinfo.splash_in = true
        result.adinfo.result_in = true
        result.splash_native = true
        AdLauncher.showSplashAds()
        AdLauncher.showResultAds()
        idle()
        // Calls showAdOnStart() once and returns the class of any activity it started, or null
        // when none.
        fun start(): String? {
            AdLauncher.showAdOnStart(host)
            idle()
            return shadowOf(host).nextStartedActivity?.component?.className
        }
        // Trace: the first call shows the result interstitial in place, the second only clears
        // adShowing, and the third opens the result native screen. After that ad is consumed and
        // the flag cleared, the fourth call shows the splash interstitial. After clearing the flag
        // again, the fifth opens the home native screen.
        assertNull(start())
        assertFalse(ready("result_in"))
        assertNull(start()) // right after an ad: only clears the flag
        assertFalse(AdLauncher.adShowing)
        assertEquals(AdmobResultNativeAdActivity::class.java.name, start())
        ads().getNativeAdView(AdRequest("result_native"))
        AdLauncher.adShowing = false
        assertNull(start())
        assertFalse(ready("splash_in"))
        AdLauncher.adShowing = false
        assertEquals(AdmobHomeNativeAdActivity::class.java.name, start())
    }

    @Test
    fun homeNativeScreenCountdown() {
        assertTrue(open(AdmobHomeNativeAdActivity::class.java).isFinishing) // none ready
        // With native_ad_wait on and the splash ads loaded, the home native screen opens with its
        // skip countdown.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("native_ad_wait" to true))
        AdLauncher.showSplashAds()
        idle()
        val screen = open(AdmobHomeNativeAdActivity::class.java)
        val skip = screen.findViewById<AdSkipView>(R.id.skipView)
        assertEquals(View.VISIBLE, skip.visibility)
        assertEquals(app.getString(R.string.ad_skip_countdown, 3), skip.text.toString())
        skip.performClick()
        assertFalse(screen.isFinishing)
        // Three seconds of looper time run the countdown to its skip label, after which a click
        // closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(app.getString(R.string.ad_skip), skip.text.toString())
        skip.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun resultNativeScreenBackRule() {
        assertTrue(open(AdmobResultNativeAdActivity::class.java).isFinishing) // none ready
        result.splash_native = true
        result.bSkipViewShow = false
        // The skip view is hidden, and back is refused while resultNativeBack is false. The flag
        // is read at each back press, so setting it later makes the next back press finish the
        // screen.
        result.adinfo.resultNativeBack = false
        AdLauncher.loadResultNative()
        idle()
        val screen = open(AdmobResultNativeAdActivity::class.java)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.skipView).visibility)
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        result.adinfo.resultNativeBack = true
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun vipDisablesAds() {
        VipStatus.saveSubscription(Purchase("vip_month", "token"))
        assertFalse(AdConfig.isEnabled())
        // adShowing starts true to check that showAdOnStart() clears it even for a VIP user, while
        // nothing gets loaded.
        AdLauncher.adShowing = true
        AdLauncher.showResultAds()
        AdLauncher.showAdOnStart(open(AppCompatActivity::class.java))
        idle()
        assertFalse(AdLauncher.adShowing)
        assertFalse(ready("splash_native") || ready("result_card_native"))
    }
}
