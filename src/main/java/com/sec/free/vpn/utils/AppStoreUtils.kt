package com.sec.free.vpn.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.sec.free.vpn.AppConfig

/**
 * The app's store page and small helpers to open links and look up installed apps.
 */
object AppStoreUtils {
    private const val STORE_PAGE = "https://play.google.com/store/apps/details?id="
    private var url: String? = null

    /** Builds the store page URL from AppConfig.PACKAGE_NAME. */
    fun init() {
        url = STORE_PAGE + AppConfig.PACKAGE_NAME
    }

    /** The store page of this app; init() runs first if nobody called it yet. */
    fun storeUrl(): String {
        if (url == null) init()
        return url!!
    }

    /** True when a package of that name is installed. */
    fun isAppInstalled(ctx: Context, pkg: String): Boolean = try {
        ctx.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Opens the URL with whatever app views it; nothing happens when no app can. */
    fun openUrl(ctx: Context, url: String) {
        try {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
