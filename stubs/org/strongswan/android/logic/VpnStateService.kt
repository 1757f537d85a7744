// Stand-in for strongSwan's VpnStateService (the device-level VPN host): no network; it walks the states and logs the profile.
package org.strongswan.android.logic

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

/** Bound service holding the VPN state; listeners hear every change on the main thread. */
class VpnStateService : Service() {
    /** Without strongSwan's DISCONNECTING: never passed here, and HomeActivity's `when` lists only these. */
    enum class State { DISABLED, CONNECTING, CONNECTED }

    interface VpnStateListener {
        fun stateChanged()
    }

    inner class LocalBinder : Binder() {
        fun getService(): VpnStateService = this@VpnStateService
    }

    private val binder = LocalBinder()
    private val listeners = mutableListOf<VpnStateListener>()
    private val handler = Handler(Looper.getMainLooper())

    var state = State.DISABLED
        private set

    override fun onBind(intent: Intent?): IBinder = binder

    fun registerListener(listener: VpnStateListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: VpnStateListener) {
        listeners.remove(listener)
    }

    /** CONNECTING now, CONNECTED once the main looper runs the posted step (unless disconnected meanwhile). */
    fun connect(profile: Bundle) {
        // Only logs the profile; strongSwan's service would start the IKE tunnel from it.
        Log.i(TAG, "connect gateway=${profile.getString("gateway")} user=${profile.getString("username")} " +
                "excluded_apps=${profile.getStringArrayList("excluded_apps")}")
        setState(State.CONNECTING)
        // Reaching CONNECTED needs no network here, only one main-looper turn.
        handler.post { if (state == State.CONNECTING) setState(State.CONNECTED) }
    }

    fun disconnect() {
        Log.i(TAG, "disconnect")
        setState(State.DISABLED)
    }

    private fun setState(newState: State) {
        state = newState
        listeners.toList().forEach { it.stateChanged() }
    }

    companion object {
        private const val TAG = "VpnStateService"
    }
}
