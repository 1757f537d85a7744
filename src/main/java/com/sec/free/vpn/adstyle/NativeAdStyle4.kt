package com.sec.free.vpn.adstyle

/** Native ad style 4: purple call-to-action. */
class NativeAdStyle4 : BaseNativeAdStyle(0xFF6A1B9A.toInt())
