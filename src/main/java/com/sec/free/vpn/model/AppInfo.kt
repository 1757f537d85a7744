package com.sec.free.vpn.model

import android.graphics.drawable.Drawable

/** An installed app as the app list shows it. */
class AppInfo(val packageName: String, val appName: String, val icon: Drawable?)
