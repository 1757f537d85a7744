/*
 * Keeps the set of package names switched off in the app list under one SharedPreferences key.
 * Every change reads a copy of the stored set, adds or removes one name, and writes the whole new
 * set back asynchronously with apply().
 */
package com.sec.free.vpn.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

/**
 * The packages switched off in the app list (they bypass the VPN), kept in SharedPreferences.
 */
class DisallowedAppsViewModel(application: Application) : AndroidViewModel(application) {

    fun isDisallowed(pkg: String): Boolean = getDisallowed(getApplication()).contains(pkg)

    /**
     * Adding a name already present, or removing one that is absent, rewrites an equal set and
     * leaves the stored contents unchanged.
     */
    fun addDisallowed(pkg: String) = save(getDisallowed(getApplication()) + pkg)

    fun removeDisallowed(pkg: String) = save(getDisallowed(getApplication()) - pkg)

    /** Writes a new set: SharedPreferences must not see the set it handed out change. */
    private fun save(packages: Set<String>) {
        prefs(getApplication()).edit().putStringSet(KEY, HashSet(packages)).apply()
    }

    companion object {
        private const val PREFS = "disallowed_apps"
        private const val KEY = "packages"

        private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        /** A copy of the saved set (empty when nothing was switched off). */
        fun getDisallowed(context: Context): Set<String> =
            HashSet(prefs(context).getStringSet(KEY, null) ?: emptySet())
    }
}
