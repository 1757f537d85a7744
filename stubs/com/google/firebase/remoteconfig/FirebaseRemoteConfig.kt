// Stand-in for Firebase Remote Config (a config service): values come only from setDefaultsAsync; unset keys give 0 / false.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {
    private val values = HashMap<String, Any>()

    /**
     * Returns no Task, unlike Firebase; no server fetch exists here.
     */
    fun setDefaultsAsync(defaults: Map<String, Any>) {
        values.clear()
        values.putAll(defaults)
    }

    fun getLong(key: String): Long = values[key]?.toString()?.toLongOrNull() ?: 0L

    fun getBoolean(key: String): Boolean = values[key]?.toString()?.toBoolean() ?: false

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
