package com.sec.free.vpn.adstyle

/** Native ad style 6: teal call-to-action. */
class NativeAdStyle6 : BaseNativeAdStyle(0xFF00695C.toInt())
