/*
 * Builds this app's Play Store page URL once and opens it, preferring the Play Store app.
 * storeUrl() fills the cached url through init() when it is still null. openStorePage() uses
 * isAppInstalled() to check for the store package and targets the intent at it. Any failure to
 * start that targeted intent falls back to openUrl(), which lets any viewer handle the link.
 */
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
    private const val STORE_PACKAGE = "com.android.vending"
    /**
     * Null until init() runs; storeUrl() calls init() first, so its !! read never sees null.
     */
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

    /** Opens this app's store page: in the Play Store app when installed, else with any app that views the link. */
    fun openStorePage(ctx: Context) {
        val storeUrl = storeUrl()
        // Prefer the Play Store app, fall back to opening the link otherwise
        if (isAppInstalled(ctx, STORE_PACKAGE)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl))
            // Restricting the intent to the store package sends the link straight to the store
            // app. If that activity will not start, the catch retries without the restriction.
            intent.setPackage(STORE_PACKAGE)
            try {
                ctx.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                openUrl(ctx, storeUrl)
            }
        } else {
            openUrl(ctx, storeUrl)
        }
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
