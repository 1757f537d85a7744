/*
 * Inflates native_ad_style, copies the headline, body and call-to-action text from the ad, and
 * colours the action view with the subclass's ARGB colour.
 */
package com.sec.free.vpn.adstyle

import adsdk.NativeAdStyle
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.sec.free.vpn.R

/** Renders a native ad into native_ad_style (with the skip view); styles differ by the action colour. */
abstract class BaseNativeAdStyle(val actionColor: Int) : NativeAdStyle {
    override fun createView(context: Context, ad: NativeAd): View {
        // The view is inflated with no parent, so the caller attaches it and the root's layout
        // params are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.native_ad_style, null)
        view.findViewById<TextView>(R.id.ad_headline).text = ad.headline
        view.findViewById<TextView>(R.id.ad_body).text = ad.body
        view.findViewById<TextView>(R.id.ad_action).apply {
            text = ad.callToAction
            setBackgroundColor(actionColor)
        }
        return view
    }
}
