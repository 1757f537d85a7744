/*
 * Callers get the type constants through getDefaultType and getSuccessType. show treats only
 * TYPE_SUCCESS as the success dialog, so any other integer shows the already-VIP texts.
 */
package com.sec.free.vpn.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.sec.free.vpn.R

/**
 * The VIP dialogs: "already VIP" (default type) and "purchase done" (success type).
 */
object VipDialog {
    private const val TYPE_ALREADY_VIP = 0
    private const val TYPE_SUCCESS = 1

    fun getDefaultType(): Int = TYPE_ALREADY_VIP

    fun getSuccessType(): Int = TYPE_SUCCESS

    fun show(activity: Activity, type: Int) {
        val success = type == TYPE_SUCCESS
        AlertDialog.Builder(activity)
            .setTitle(if (success) R.string.vip_dialog_success_title else R.string.vip_dialog_vip_title)
            .setMessage(if (success) R.string.vip_dialog_success_message else R.string.vip_dialog_vip_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
