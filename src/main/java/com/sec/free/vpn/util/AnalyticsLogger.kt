/*
 * Sends each analytics message to the Android debug log under its tag.
 */
package com.sec.free.vpn.util

import android.util.Log

/**
 * Writes analytics messages to the Android log under the given tag.
 */
object AnalyticsLogger {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
