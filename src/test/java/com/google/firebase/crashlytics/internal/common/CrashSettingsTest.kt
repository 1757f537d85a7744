/*
 * Pins how the crash capture mode follows the Java and native flags of the session settings, and
 * how an installer package name maps to a delivery mechanism.
 */
package com.google.firebase.crashlytics.internal.common

import com.google.firebase.crashlytics.internal.settings.SessionSettingsData
import org.junit.Assert.assertEquals
import org.junit.Test

class CrashSettingsTest {
    private fun data(java: Int, native: Int) =
        SessionSettingsData().apply { javaCrashFlag = java; nativeCrashFlag = native }

    @Test
    fun captureModeFollowsTheFlags() {
        // Of these flag pairs, only (2, 2) and (2, 1) capture anything.
        assertEquals(CrashCaptureMode.ALL, CrashCaptureMode.fromSettings(data(2, 2)))
        assertEquals(CrashCaptureMode.JAVA_ONLY, CrashCaptureMode.fromSettings(data(2, 1)))
        assertEquals(CrashCaptureMode.NONE, CrashCaptureMode.fromSettings(data(1, 2))) // native needs Java
        assertEquals(CrashCaptureMode.NONE, CrashCaptureMode.fromSettings(data(0, 0)))
    }

    @Test
    fun anyInstallerCountsAsAppStore() {
        assertEquals(DeliveryMechanism.APP_STORE, DeliveryMechanism.determineFrom("com.android.vending"))
        assertEquals(DeliveryMechanism.DEVELOPER, DeliveryMechanism.determineFrom(null))
        // Only null counts as DEVELOPER; even an empty installer name gives APP_STORE.
        assertEquals(DeliveryMechanism.APP_STORE, DeliveryMechanism.determineFrom(""))
        // Also pins the numeric id and the string form of the mechanisms.
        assertEquals(4, DeliveryMechanism.determineFrom("com.android.vending").getId())
        assertEquals("1", DeliveryMechanism.determineFrom(null).toString())
    }
}
