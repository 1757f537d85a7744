/*
 * Holds the build's version name, version code as text and build type in a linked map, so
 * iteration keeps that order.
 */
package com.sec.free.vpn.settings

import com.sec.free.vpn.AppConfig

/**
 * The application's program settings that every analytics event carries, in a fixed key order.
 */
object SettingsStore {
    val all: Map<String, String?> = linkedMapOf(
        "version_name" to AppConfig.VERSION_NAME,
        "version_code" to AppConfig.VERSION_CODE.toString(),
        "build_type" to AppConfig.BUILD_TYPE
    )
}
