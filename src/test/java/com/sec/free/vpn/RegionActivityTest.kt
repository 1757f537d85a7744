/*
 * Robolectric tests of the region picker: its two server tabs, the mark on the saved region, a
 * free pick that hands a connection profile back to home, the purchase detour for VIP rows, and
 * the defaults for an unknown country. The rows helper switches the pager, finds the page's
 * fragment by the tag FragmentPagerAdapter gives it, and lays its RecyclerView out at a fixed size
 * so row views exist to inspect. The free-pick test links two screens. Home starts the picker for
 * a result. The picker's result intent is fed back to home, and home is resumed so it connects to
 * the returned gateway.
 */
package com.sec.free.vpn

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lanvarix.prefs.AdPrefs
import com.sec.free.vpn.activity.HomeActivity.HomeActivity
import com.sec.free.vpn.activity.PurchaseActivity
import com.sec.free.vpn.activity.RegionActivity
import com.sec.free.vpn.holders.RegionViewHolder
import com.sec.free.vpn.list.items.RegionItem
import com.sec.free.vpn.model.ConfigModel
import com.sec.free.vpn.util.RegionHelper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowVpnService
import org.strongswan.android.logic.VpnStateService
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class RegionActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun str(id: Int) = app.getString(id)
    /**
     * Idling after setup runs work posted to the main looper before any assertion reads the
     * screen.
     */
    private fun launch() = Robolectric.buildActivity(RegionActivity::class.java).setup().get().also { idle() }

    /** The rows of tab [page], laid out. */
    private fun rows(activity: RegionActivity, page: Int): List<View> {
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        pager.currentItem = page
        // Idling after the page switch lets the pager create or attach that page's fragment.
        idle()
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>; the !! fails the test if that page was never created.
        val rv = activity.supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:$page")!!.view as RecyclerView
        // RecyclerView adds child rows only during layout, so this 1000 by 2000 pass creates the
        // visible rows; rows beyond that height would be missing from the returned list.
        rv.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 2000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    /**
     * createdFromResId gives the resource the drawable was loaded from, so images are compared by
     * resource id, not by pixels.
     */
    private fun image(row: View, id: Int) = shadowOf(row.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun listShowsTwoTabsRowsAndUpGoesBack() {
        val activity = launch()
        val tabs = activity.findViewById<TabLayout>(R.id.tablayout)
        assertEquals(listOf(str(R.string.faster_server), str(R.string.free_server)), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        val vip = rows(activity, 0)
        assertEquals(listOf("New York", "London"), vip.map { text(it, R.id.region_sub_title) })
        assertEquals(str(R.string.country_us), text(vip[0], R.id.region_title))
        assertEquals(R.drawable.flag_gb, image(vip[1], R.id.ignore_list_icon))
        // nothing saved: the first row is marked
        assertEquals(listOf(R.drawable.location_select_selected, R.drawable.locaiont_select_defalut), vip.map { image(it, R.id.selected_icon) })
        assertEquals(listOf("Tokyo", "Frankfurt", "Los Angeles"), rows(activity, 1).map { text(it, R.id.region_sub_title) })
        // android.R.id.home is the toolbar's up item; handling it must finish the picker.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun savedRegionRowIsMarked() {
        // The free tab lists Tokyo, Frankfurt and Los Angeles in that order, so saving de-1 should
        // move the mark from the first row to the second.
        AdPrefs.getInstance(app).setRegionId("de-1")
        val free = rows(launch(), 1)
        assertEquals(listOf(R.drawable.locaiont_select_defalut, R.drawable.location_select_selected, R.drawable.locaiont_select_defalut),
            free.map { image(it, R.id.selected_icon) })
    }

    @Test
    fun pickFreeRegionReturnsProfileAndHomeConnectsToIt() {
        // connectionState is static, hence set(null, …), and is private, hence the reflection; it
        // puts home in the DISABLED state before it starts.
        HomeActivity::class.java.getDeclaredField("connectionState").apply { isAccessible = true }.set(null, VpnStateService.State.DISABLED)
        // A null prepare result makes VpnService.prepare report that permission is already
        // granted, so no consent screen is started.
        ShadowVpnService.setPrepareResult(null)
        val service = Robolectric.setupService(VpnStateService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VpnStateService::class.java), service.onBind(null))
        val homeController = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = homeController.get()
        idle()
        home.findViewById<View>(R.id.change_button).performClick()
        val request = shadowOf(home).nextStartedActivityForResult
        // Home is paused, as it would be behind the picker, and resumed only after the result
        // arrives.
        homeController.pause()

        // The picker is built from home's own request intent, so it sees whatever extras home put
        // on it.
        val activity = Robolectric.buildActivity(RegionActivity::class.java, request.intent).setup().get()
        // Row 0 of the free tab is Tokyo.
        rows(activity, 1)[0].performClick()
        val region = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, region.resultCode)
        val p = region.resultIntent.extras!!
        // Either gateway is accepted, so the test does not depend on which of the region's servers
        // is chosen.
        assertTrue(p.getString("gateway") in listOf("127.0.0.4", "127.0.0.5"))
        assertEquals(listOf("Tokyo", "vpnuser", "vpnpass", "vpn.local", "jp-1"),
            listOf("name", "username", "password", "remote_id", "_id").map { p.getString(it) })
        assertFalse(p.getString("_uuid").isNullOrEmpty())
        val prefs = AdPrefs.getInstance(app)
        // Picking stores the id, country code and name in the same preferences the saved-mark test
        // writes.
        assertEquals(listOf("jp-1", "JP", "Tokyo"), listOf(prefs.regionId, prefs.selectedRegion, prefs.regionName))
        assertTrue(ShadowLog.getLogsForTag("change_location").isNotEmpty())
        assertTrue(activity.isFinishing)

        // The result is delivered before resume, the order a device uses, so onActivityResult has
        // run by the time onResume does.
        shadowOf(home).receiveResult(request.intent, region.resultCode, region.resultIntent)
        homeController.resume()
        idle()
        // The log line must name the gateway the picker returned, which ties the connection
        // attempt to this pick.
        assertTrue(ShadowLog.getLogsForTag("VpnStateService").any { "gateway=${p.getString("gateway")}" in it.msg })
        assertEquals(str(R.string.country_jp), home.findViewById<TextView>(R.id.server_name).text.toString())
        assertEquals(R.drawable.flag_jp, shadowOf(home.findViewById<ImageView>(R.id.server_icon).drawable).createdFromResId)
    }

    @Test
    fun pickVipRegionAsNonVipOpensPurchase() {
        val activity = launch()
        rows(activity, 0)[0].performClick()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // RESULT_CANCELED is an activity's default result code, so this shows no result was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertFalse(activity.isFinishing)
        assertNull(AdPrefs.getInstance(app).regionId)
    }

    @Test
    fun unknownCountryKeepsRowDefaultsAndHomeDefaults() {
        val activity = launch()
        // The row is inflated without a parent, which is enough here because only its bound texts
        // and images are read.
        val row = activity.layoutInflater.inflate(R.layout.location_region_item, null)
        RegionViewHolder(WeakReference(activity), row)
            .bindViewHolder(RegionItem(ConfigModel.Region("x", "Atlantis", "XX", false, listOf(ConfigModel.Server("127.0.0.9")))), 1)
        // Both an unknown code and a null code are expected to give -1, meaning no resource.
        assertEquals(listOf(-1, -1), listOf(RegionHelper.getFlagRes("XX"), RegionHelper.getCountryNameRes(null)))
        assertEquals(str(R.string.default_region), text(row, R.id.region_title))
        assertEquals(R.drawable.flag_default, image(row, R.id.ignore_list_icon))
        // The icon and name lookups fall back to the same defaults the bound row showed.
        assertEquals(listOf(R.drawable.flag_default, R.string.default_region), listOf(RegionHelper.getIconRes("XX"), RegionHelper.getNameRes(null)))
    }
}
