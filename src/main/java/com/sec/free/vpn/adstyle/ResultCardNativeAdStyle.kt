package com.sec.free.vpn.adstyle

/** The result page card native ad: grey call-to-action. */
class ResultCardNativeAdStyle : BaseNativeAdStyle(0xFF37474F.toInt())
