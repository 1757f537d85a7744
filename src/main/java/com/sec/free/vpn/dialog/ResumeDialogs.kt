/*
 * Reads the update fields of the shared ad config each time showIfNeeded runs and shows a dialog
 * only when updateUrl is non-empty. The dialog's button passes that URL to AppStoreUtils.openUrl.
 */
package com.sec.free.vpn.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.lanvarix.config.AdConfigManager
import com.sec.free.vpn.R
import com.sec.free.vpn.utils.AppStoreUtils

/**
 * The update dialog shown on resume when the ad config names an update URL.
 */
class ResumeDialogs private constructor() {

    fun showIfNeeded(activity: Activity) {
        val result = AdConfigManager.getInstance(activity).getResult()
        val updateUrl = result.updateUrl
        if (updateUrl.isNullOrEmpty()) return
        AlertDialog.Builder(activity)
            .setTitle(result.updateTitle)
            .setMessage(result.updateContent)
            .setCancelable(result.updateDialogCancelable ?: true)
            .setPositiveButton(R.string.update_dialog_button) { _, _ -> AppStoreUtils.openUrl(activity, updateUrl) }
            .show()
    }

    companion object {
        val instance = ResumeDialogs()
    }
}
