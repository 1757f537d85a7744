/*
 * AdManager calls createView with its application context when a ready native ad is taken.
 */
package adsdk

import android.content.Context
import android.view.View
import com.google.android.gms.ads.nativead.NativeAd

/** Builds the view of a loaded native ad. */
interface NativeAdStyle {
    fun createView(context: Context, ad: NativeAd): View
}
