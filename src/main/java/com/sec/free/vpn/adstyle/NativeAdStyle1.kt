package com.sec.free.vpn.adstyle

/** Native ad style 1: blue call-to-action. */
class NativeAdStyle1 : BaseNativeAdStyle(0xFF1565C0.toInt())
