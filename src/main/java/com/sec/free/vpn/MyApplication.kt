/*
 * Exposes the running Application through instance, which is set in onCreate; because it is
 * lateinit, reading it earlier throws.
 */
package com.sec.free.vpn

import android.app.Application

class MyApplication : Application() {
    /**
     * Kept in step with the VPN state by HomeActivity.
     */
    var isVpnConnected = false

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: MyApplication
            private set
    }
}
