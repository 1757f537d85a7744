/*
 * A single instance, created eagerly in the companion, builds a new AlertDialog on every show
 * call. The positive button passes the activity to AppStoreUtils.openStorePage, and the negative
 * button has no listener.
 */
package com.sec.free.vpn.dialog

import android.app.Activity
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
            .setPositiveButton(R.string.rate_dialog_rate) { _, _ -> AppStoreUtils.openStorePage(activity) }
            .setNegativeButton(R.string.rate_dialog_later, null)
            .show()
    }

    companion object {
        val instance = RatingDialogs()
    }
}
