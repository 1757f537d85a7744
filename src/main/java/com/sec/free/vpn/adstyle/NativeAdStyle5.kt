package com.sec.free.vpn.adstyle

/** Native ad style 5: orange call-to-action. */
class NativeAdStyle5 : BaseNativeAdStyle(0xFFE65100.toInt())
