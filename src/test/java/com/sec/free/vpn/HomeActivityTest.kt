/*
 * Robolectric tests of the home screen's connect flow. They cover the initial labels, connecting
 * and disconnecting, the no-network dialog, refused VPN permission, back with the drawer open, and
 * connecting to a region chosen on the region screen. Before each HomeActivity starts, setUp()
 * resets the static connection state and the app's connected flag, makes VPN permission count as
 * granted, and binds a VpnStateService stub. Helpers read views, strings and the service's log
 * lines, and pull started intents for the result page and for-result screens.
 */
package com.sec.free.vpn

import android.app.Activity
import android.content.*
import android.net.ConnectivityManager
import android.os.*
import android.view.*
import android.widget.*
import androidx.core.view.GravityCompat.START
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProviders
import com.lanvarix.prefs.AdPrefs
import com.sec.free.vpn.activity.HomeActivity.HomeActivity
import com.sec.free.vpn.activity.ResultActivity
import com.sec.free.vpn.util.RegionHelper
import com.sec.free.vpn.viewmodel.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.strongswan.android.logic.VpnStateService
import org.strongswan.android.logic.VpnStateService.State

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shipped list's non-VIP regions; with no saved region, the home screen connects to the
     * first of them.
     */
    private val free = ConfigViewModel.load(app).regions.filter { !it.vip }
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        // connectionState is a static field, so without this reset a previous test's state would
        // leak in.
        HomeActivity::class.java.getDeclaredField("connectionState").apply { isAccessible = true }.set(null, State.DISABLED)
        MyApplication.instance.isVpnConnected = false
        ShadowVpnService.setPrepareResult(null) // permission already granted
        val vpn = VpnStateService::class.java
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, vpn), Robolectric.setupService(vpn).onBind(null))
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun v(id: Int, a: Activity = home) = a.findViewById<View>(id)
    private fun text(id: Int, a: Activity = home) = (v(id, a) as TextView).text.toString()
    private fun texts(vararg ids: Int, a: Activity = home) = ids.map { text(it, a) }
    private fun str(id: Int, vararg args: Any) = app.getString(id, *args)
    private fun strs(vararg ids: Int) = ids.map(app::getString)
    private fun tap(id: Int = R.id.connect_view) = v(id).performClick()
    private fun vm() = ViewModelProviders.of(home)[HomeViewModel::class.java]
    private fun vpnLog(s: String) = ShadowLog.getLogsForTag("VpnStateService").any { s in it.msg }
    private fun forResult() = shadowOf(home).nextStartedActivityForResult
    /**
     * Drains started intents and returns the first whose component name contains Result, or null.
     */
    private fun resultPage() = generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { "Result" in "${it.component}" }

    @Test
    fun start() {
        assertEquals(str(R.string.tap_connect), text(R.id.tip_text))
        // No region is saved yet, so the name and icon are RegionHelper's defaults.
        assertEquals(str(RegionHelper.getNameRes(null)), text(R.id.server_name))
        assertEquals(RegionHelper.getIconRes(null), shadowOf((v(R.id.server_icon) as ImageView).drawable).createdFromResId)
        assertTrue(listOf(R.id.home_vip_icon, R.id.home_vip_text).all { v(it).isShown })
        assertEquals(str(R.string.go_premium), text(R.id.header_vip_text))
        assertTrue(ShadowDialog.getLatestDialog().isShowing) // rate us
    }

    @Test
    fun connect() {
        DisallowedAppsViewModel(app).addDisallowed("com.example.direct")
        tap()
        // The connecting word shows straight after the tap, and running the queued work brings the
        // connected state.
        assertEquals(str(R.string.connect_view_connecting), text(R.id.connect_view)); idle()
        assertEquals(strs(R.string.connect_view_connected, R.string.tap_disconnect), texts(R.id.connect_view, R.id.tip_text))
        assertTrue(MyApplication.instance.isVpnConnected)
        val region = free[0]
        val ip = region.server[0].ip
        // The VPN service log shows the first free region's first server and the app switched off
        // before connecting.
        assertTrue(vpnLog("gateway=$ip user=vpnuser excluded_apps=[com.example.direct]"))
        val intent = resultPage()!!
        assertEquals(listOf(region.name, ip, region.country),
            listOf("region_name", "server_ip", "country_code").map { intent.getStringExtra(it) })
        val page = Robolectric.buildActivity(ResultActivity::class.java, intent).setup()
        assertEquals(listOf(str(R.string.result_region, region.name), str(R.string.result_ip, ip)),
            texts(R.id.result_region, R.id.result_ip, a = page.get()))
        page.destroy()
        vm().onStateChanged(State.CONNECTED) // a repeated state is ignored: no second result page
        assertNull(resultPage())
    }

    @Test
    fun disconnect() {
        tap(); idle()
        tap(); idle()
        assertEquals(strs(R.string.connect_view_connect, R.string.tap_connect), texts(R.id.connect_view, R.id.tip_text))
        assertFalse(MyApplication.instance.isVpnConnected)
        // The test clock does not move between the two taps, so the disconnect event logs time=0.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("disconnect ") && "time=0" in it.msg })
    }

    @Test
    fun noNetwork() {
        shadowOf(home.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        tap()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(strs(R.string.no_intent_dialog_title, R.string.no_intent_dialog_content, R.string.no_intent_dialog_settings, R.string.no_intent_dialog_cancel),
            listOf(androidx.appcompat.R.id.alertTitle, android.R.id.message, android.R.id.button1, android.R.id.button2).map { "${dialog.findViewById<TextView>(it)!!.text}" })
        dialog.findViewById<View>(android.R.id.button1)!!.performClick(); idle()
        val settings = forResult().intent
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, settings.action)
        // Returning from the settings screen refreshes the region, so the newly saved region id
        // shows up as the region name.
        AdPrefs.getInstance(app).setRegionId(free.last().id)
        shadowOf(home).receiveResult(settings, 0, null)
        assertEquals(free.last().name, vm().regionName.value)
    }

    @Test
    fun permissionRefused() {
        ShadowVpnService.setPrepareResult(Intent("vpn.prepare"))
        tap()
        // Cancelling the permission screen gives a toast, and the next tap asks for permission
        // again.
        shadowOf(home).receiveResult(forResult().intent, Activity.RESULT_CANCELED, null)
        assertEquals(str(R.string.vpn_not_supported_no_permission), ShadowToast.getTextOfLatestToast())
        tap()
        assertEquals("vpn.prepare", forResult().intent.action)
    }

    @Test
    fun backClosesDrawerFirst() {
        val drawer = v(R.id.drawer_layout) as DrawerLayout
        drawer.openDrawer(START, false)
        // The first back press closes the drawer and the activity stays; a second back press then
        // finishes it.
        home.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS)
        drawer.computeScroll(); idle() // the frame that ends the close animation
        assertFalse(drawer.isDrawerOpen(START) || home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun regionResultConnects() {
        tap(R.id.change_button)
        // A profile with only a name and a gateway is enough to connect and to fill the result
        // page extras.
        val profile = Bundle().apply { putString("name", "Chosen"); putString("gateway", "127.0.0.9") }
        shadowOf(home).receiveResult(forResult().intent, Activity.RESULT_OK, Intent().putExtras(profile))
        idle()
        assertTrue(vpnLog("gateway=127.0.0.9"))
        val intent = resultPage()!!
        assertEquals(listOf("Chosen", "127.0.0.9"), listOf("region_name", "server_ip").map { intent.getStringExtra(it) })
    }
}
