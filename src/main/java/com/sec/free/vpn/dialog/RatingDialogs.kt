package com.sec.free.vpn.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.sec.free.vpn.R
import com.sec.free.vpn.utils.AppStoreUtils

/**
 * The rate-us dialog: "Rate" opens the app's store page, "Later" just closes it.
 */
class RatingDialogs private constructor() {

    fun show(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.rate_dialog_title)
            .setMessage(R.string.rate_dialog_message)
            .setPositiveButton(R.string.rate_dialog_rate) { _, _ -> openStorePage(activity) }
            .setNegativeButton(R.string.rate_dialog_later, null)
            .show()
    }

    /** The store app when it is installed, otherwise any app that opens the link. */
    private fun openStorePage(activity: Activity) {
        val url = AppStoreUtils.storeUrl()
        if (AppStoreUtils.isAppInstalled(activity, STORE_PACKAGE)) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(STORE_PACKAGE))
                return
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
        AppStoreUtils.openUrl(activity, url)
    }

    companion object {
        private const val STORE_PACKAGE = "com.android.vending"
        val instance = RatingDialogs()
    }
}
