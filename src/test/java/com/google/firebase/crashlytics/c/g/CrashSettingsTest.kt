package com.google.firebase.crashlytics.c.g

import com.google.firebase.crashlytics.c.o.j.b_2
import org.junit.Assert.assertEquals
import org.junit.Test

class CrashSettingsTest {
    private fun data(h: Int, i: Int) = b_2().apply { this.h = h; this.i = i }

    @Test
    fun captureModeFollowsTheFlags() {
        assertEquals(s.ALL, s.f(data(2, 2)))
        assertEquals(s.JAVA_ONLY, s.f(data(2, 1)))
        assertEquals(s.NONE, s.f(data(1, 2))) // native needs Java
        assertEquals(s.NONE, s.f(data(0, 0)))
    }

    @Test
    fun anyInstallerCountsAsAppStore() {
        assertEquals(t.APP_STORE, t.f("com.android.vending"))
        assertEquals(t.DEVELOPER, t.f(null))
        assertEquals(t.APP_STORE, t.f(""))
        assertEquals(4, t.f("com.android.vending").g())
        assertEquals("1", t.f(null).toString())
    }
}
