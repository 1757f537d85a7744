package adsdk.core

import adsdk.NativeAdStyle

/** A native ad load: the placement request and the style its view is built in. */
class NativeAdRequest(val request: AdRequest, val style: NativeAdStyle)
