package com.sec.free.vpn.adstyle

/** Native ad style 3: red call-to-action. */
class NativeAdStyle3 : BaseNativeAdStyle(0xFFC62828.toInt())
