/*
 * Shows a string resource as a short toast through one shared instance, since the private
 * constructor leaves the companion's instance as the only one.
 */
package com.sec.free.vpn.toast

import android.content.Context
import android.widget.Toast

/** Shows short toasts from string resources. */
class ToastHelper private constructor() {
    fun showToast(ctx: Context, resId: Int) {
        Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show()
    }

    companion object {
        val instance = ToastHelper()
    }
}
