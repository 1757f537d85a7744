package com.sec.free.vpn

import android.app.Application

class MyApplication : Application() {
    /**
     * Kept in step with the VPN state by HomeActivity.
     */
    var isVpnConnected = false

    val application: Application?
        get() = this

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private var app: MyApplication? = null

        @JvmStatic
        fun getInstance(): MyApplication? = app

        val instance: MyApplication
            @JvmName("requireInstance") get() = app!!

        val application: Application?
            @JvmName("applicationOrNull") get() = app
    }
}
