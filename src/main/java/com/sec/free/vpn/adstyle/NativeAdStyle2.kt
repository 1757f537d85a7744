package com.sec.free.vpn.adstyle

/** Native ad style 2: green call-to-action. */
class NativeAdStyle2 : BaseNativeAdStyle(0xFF2E7D32.toInt())
