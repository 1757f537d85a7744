/*
 * Holds the home screen's region name and VPN state and builds the connection profile handed to
 * VpnServiceManager. init() must run first, because every other method reads the lateinit context.
 * currentProfile() supplies the profile: a copy of the region screen's bundle when one was
 * received, else a bundle built from the loaded server list, the saved region id and the VIP
 * state. refresh() loads the list and publishes the name. onVpnPermissionGranted() adds the
 * excluded apps and connects, and onStateChanged() feeds state back from the service manager.
 */
package com.sec.free.vpn.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanvarix.prefs.AdPrefs
import com.sec.free.vpn.model.ConfigModel
import com.sec.free.vpn.service.VpnServiceManager
import com.sec.free.vpn.vip.VipStatus
import org.strongswan.android.logic.VpnStateService
import java.util.UUID

/**
 * The home screen's region and VPN state. The current region is the one chosen on the region
 * screen, else the saved region of the server list, else its first free region.
 */
class HomeViewModel : ViewModel() {
    private lateinit var context: Context
    /**
     * Null until the first refresh(); currentProfile() and getCountryCode() treat null as having
     * no region.
     */
    private var config: ConfigModel? = null
    private var chosenProfile: Bundle? = null

    private val name = MutableLiveData<String>()
    val regionName: LiveData<String> get() = name

    private val state = MutableLiveData<VpnStateService.State>()
    val connectionState: LiveData<VpnStateService.State> get() = state

    /** True while the VPN is up or coming up, so a tap then disconnects. */
    val isConnected: Boolean
        get() = state.value == VpnStateService.State.CONNECTED || state.value == VpnStateService.State.CONNECTING

    /** The gateway of the last connect. */
    var serverIp: String? = null
        private set

    fun init(ctx: Context) {
        context = ctx.applicationContext
    }

    /** Re-reads the current region's name; [reload] also re-reads the server list. */
    fun refresh(reload: Boolean) {
        if (reload || config == null) config = ConfigViewModel.load(context)
        currentProfile()?.let { name.value = it.getString("name") }
    }

    fun onResumeRefresh() = refresh(false)

    /** Called by VpnServiceManager on every state change of the VPN service. */
    fun onStateChanged(newState: VpnStateService.State) {
        state.value = newState
    }

    /** Connects with the current profile plus the apps switched off in the app list. */
    fun onVpnPermissionGranted() {
        val profile = currentProfile() ?: return
        // currentProfile() returns a fresh Bundle, so adding the excluded list here never alters
        // the stored chosen profile.
        profile.putStringArrayList("excluded_apps", ArrayList(DisallowedAppsViewModel.getDisallowed(context)))
        serverIp = profile.getString("gateway")
        name.value = profile.getString("name")
        VpnServiceManager.getInstance(context).connect(profile)
    }

    fun disconnect() {
        VpnServiceManager.getInstance(context).disconnect()
    }

    /** The region screen's profile (_uuid, name, username, password, gateway, remote_id, _id). */
    fun handleRegionResult(extras: Bundle) {
        chosenProfile = Bundle(extras)
        name.value = extras.getString("name")
    }

    /** Country of the current region, else the saved one. */
    fun getCountryCode(): String? {
        val id = currentProfile()?.getString("_id")
        // A chosen profile whose _id matches no region in the list, or that has no _id at all,
        // falls back to AdPrefs' selected region.
        return config?.regions?.firstOrNull { it.id == id }?.country
            ?: AdPrefs.getInstance(context).getSelectedRegion()
    }

    /** The activity is gone: stop state pushes into this model until the next bindTo. */
    fun release() {
        VpnServiceManager.getInstance(context).detach(this)
    }

    private fun currentProfile(): Bundle? {
        chosenProfile?.let { return Bundle(it) }
        val model = config ?: return null
        val savedId = AdPrefs.getInstance(context).getRegionId()
        // A saved VIP region counts only while the user is VIP; otherwise the first non-VIP region
        // wins, and a list with no free region yields null. Example: the saved id names a VIP
        // region and the user is not VIP, so regions [vip A, free B, free C] give B.
        val region = model.regions.firstOrNull { it.id == savedId && (!it.vip || VipStatus.isVip()) }
            ?: model.regions.firstOrNull { !it.vip } ?: return null
        return Bundle().apply {
            // A new UUID is made on every call, so each built profile carries a distinct _uuid.
            putString("_uuid", UUID.randomUUID().toString())
            putString("name", region.name)
            putString("username", model.account.username)
            putString("password", model.account.password)
            // Takes the region's first server; a region with an empty server list makes first()
            // throw.
            putString("gateway", region.server.first().ip)
            putString("remote_id", model.account.remoteId)
            putString("_id", region.id)
        }
    }
}
