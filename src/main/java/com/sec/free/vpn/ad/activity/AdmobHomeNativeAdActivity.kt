/*
 * Shows the preloaded "splash_native" ad full screen with a skip control. onCreate first confirms
 * the ad is ready, then gets its view from AdManager with a show request and puts that view in the
 * container. It sets up the skip view from the ad config and from the "native_ad_wait" remote
 * config flag. If the ad is not ready or no view comes back, the activity finishes at once. Back
 * presses close it only when splashNativeBack is set.
 */
package com.sec.free.vpn.ad.activity

import adsdk.AdCallbacks
import adsdk.core.AdRequest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lanvarix.AdManager
import com.lanvarix.config.AdConfigManager
import com.lanvarix.i.Result
import com.sec.free.vpn.R
import com.sec.free.vpn.util.AnalyticsLogger
import com.ui.AdSkipView

class AdmobHomeNativeAdActivity : AppCompatActivity(), AdCallbacks.Listener {

    companion object {
        /**
         * Called by AdLauncher.showSplashAdIfReady after it has found the splash native ad ready.
         */
        fun start(activity: AppCompatActivity) {
            val intent = Intent().apply {
                setClass(activity, AdmobHomeNativeAdActivity::class.java)
            }
            activity.startActivity(intent)
        }
    }

    override fun onSuccess(configId: String?) {

    }

    override fun onFailed(error: String?, configId: String?) {

    }

    override fun onClosed(configId: String?) {

    }

    /**
     * super is not called, so when splashNativeBack is false the back key does nothing and only
     * the skip view closes the screen.
     */
    override fun onBackPressed() {

        if (AdConfigManager.getInstance(this.applicationContext).getResult().adinfo.splashNativeBack) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AnalyticsLogger.log("load", "AdmobHomeNativeAdActivity")
        // The window flag is set before the content view is inflated.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_native_ad)
        val adLoadHelper = AdConfigManager.getInstance(applicationContext)
        val result: Result = adLoadHelper.getResult()

        val adContainer = findViewById<FrameLayout>(R.id.ad_container)

        // Finishing here returns before AdCallbacks.register, so this listener is registered only
        // once an ad view has been added.
        if (!AdManager.getInstance(applicationContext).isAdReady(AdRequest("splash_native"))) { // 如果原生广告没有准备好
            finish()
            return
        }

        val showRequest = AdRequest("splash_native").apply {
            setShow(true)
            setAdUnit(result.adinfo.splashNativeUnit)
        }
        val nativeAdLoadLayout =
            AdManager.getInstance(applicationContext).getNativeAdView(showRequest)
        if (nativeAdLoadLayout != null) {
            adContainer.addView(nativeAdLoadLayout)
            // The skip view is looked up inside the ad view, so every native layout used for this
            // key must contain R.id.skipView. Clicking it finishes the activity.
            val skipView = nativeAdLoadLayout.findViewById<AdSkipView>(R.id.skipView)
            if (AdConfigManager.getInstance(applicationContext).getResult().bSkipViewShow) {
                skipView.visibility = View.VISIBLE
            } else {
                skipView.visibility = View.GONE
            }
            skipView.setEnableClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })

            // When native_ad_wait is true the skip view counts down first. Otherwise the skip
            // control shows at once.
            if (FirebaseRemoteConfig.getInstance().getBoolean("native_ad_wait")) {
                skipView.startCountDown()
            } else {
                skipView.showSkip()
            }

        } else {
            finish()
            return
        }

        AdCallbacks.register(this)

    }

    override fun onDestroy() { //销毁资源回收

        super.onDestroy()
        AdCallbacks.unregister(this)
    }
}
