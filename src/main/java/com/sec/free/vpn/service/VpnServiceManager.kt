/*
 * Keeps one bound connection to the strongSwan VpnStateService for the application context and
 * forwards each state change to the attached HomeViewModel. bindTo attaches a view model and binds
 * once; later calls only re-attach it and push the current state. detach drops the view model only
 * if it is still the attached one, and connect and disconnect do nothing until the service is
 * connected.
 */
package com.sec.free.vpn.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.sec.free.vpn.viewmodel.HomeViewModel
import org.strongswan.android.logic.VpnStateService

/**
 * Holds the binding to the VPN state service (one per application context) and pushes every state
 * change into the HomeViewModel of the activity last bound with bindTo.
 */
class VpnServiceManager private constructor(private val context: Context) {
    private var service: VpnStateService? = null
    private var viewModel: HomeViewModel? = null
    /**
     * Set from the result of bindService, so a failed bind is retried by the next bindTo.
     */
    private var bound = false

    private val listener = object : VpnStateService.VpnStateListener {
        override fun stateChanged() {
            // Nothing is pushed before the service connects or after it disconnects.
            val s = service ?: return
            viewModel?.onStateChanged(s.state)
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = (binder as? VpnStateService.LocalBinder)?.getService()
            service?.registerListener(listener)
            // Pushes the current state at once instead of waiting for the first change.
            listener.stateChanged()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    /** Points state changes at this activity's HomeViewModel; binds the service on first use. */
    fun bindTo(activity: FragmentActivity) {
        viewModel = ViewModelProviders.of(activity).get(HomeViewModel::class.java)
        if (bound) {
            listener.stateChanged()
        } else {
            bound = context.bindService(Intent(context, VpnStateService::class.java), connection, Context.BIND_AUTO_CREATE)
        }
    }

    /** Stops pushing into [vm] (its activity is gone); the binding stays so the VPN state is kept. */
    fun detach(vm: HomeViewModel) {
        // The identity check means a late detach from an old activity cannot clear the model that
        // a newer activity attached.
        if (viewModel === vm) viewModel = null
    }

    fun connect(profile: Bundle) {
        service?.connect(profile)
    }

    fun disconnect() {
        service?.disconnect()
    }

    companion object {
        private var instance: VpnServiceManager? = null

        /** The manager of this application context; a new application gets a new one. */
        fun getInstance(ctx: Context): VpnServiceManager {
            val app = ctx.applicationContext
            // Reuses the instance only while its context is the same application object.
            return instance?.takeIf { it.context === app } ?: VpnServiceManager(app).also { instance = it }
        }
    }
}
