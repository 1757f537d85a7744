/*
 * Robolectric tests of the purchase screen, driven by the store state held in BillingHelper's
 * companion. Each test fills the catalogue or the next paid token, opens the screen, clicks a
 * plan, and checks VIP status, logs, toasts and dialogs. BillingHelper answers a purchase flow
 * within the click, so assertions right after performClick already see the outcome. Inventory
 * answers are posted to the main looper, which is why open idles it. The catalogue, token and
 * vip_status preferences are shared across tests, so they are cleared before each one; otherwise
 * one test's prices or paid token would leak into the next.
 */
package com.sec.free.vpn

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import billing.play.store.iab.helper.api.BillingHelper
import com.google.android.material.navigation.NavigationView
import com.sec.free.vpn.activity.HomeActivity.HomeActivity
import com.sec.free.vpn.activity.PurchaseActivity
import com.sec.free.vpn.activity.VIPPlanActivity
import com.sec.free.vpn.billing.util.IabResult
import com.sec.free.vpn.billing.util.Purchase
import com.sec.free.vpn.billing.util.SkuDetails
import com.sec.free.vpn.vip.VipStatus
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.strongswan.android.logic.VpnStateService
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class PurchaseActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        BillingHelper.reset()
        app.getSharedPreferences("vip_status", Context.MODE_PRIVATE).edit().clear().commit()
    }

    private fun open(): PurchaseActivity {
        // setup runs create, start and resume. Idling then runs anything posted to the main
        // looper, such as BillingHelper's inventory answer, so prices are on screen before the
        // assertions.
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun PurchaseActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * getLatestDialog gives null when no dialog has been shown, so this throws rather than
     * returning an empty message.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun opensWithPlansAndStorePrices() {
        BillingHelper.catalogue["free_vpn_per_month"] = SkuDetails("free_vpn_per_month", "$4.99", "4990000")
        BillingHelper.catalogue["free_vpn_pre_year"] = SkuDetails("free_vpn_pre_year", "$29.99", "29990000")
        val activity = open()

        // isShown also needs every ancestor visible and attached, so this checks the whole path to
        // each button, not just its own visibility flag.
        for (id in listOf(R.id.try_free, R.id.month_vip_button, R.id.year_vip_button, R.id.save_button)) {
            assertTrue(activity.findViewById<View>(id).isShown)
        }
        assertFalse(activity.findViewById<View>(R.id.month_progressbar).isShown)
        assertFalse(activity.findViewById<View>(R.id.year_progressbar).isShown)
        assertEquals("$4.99", activity.text(R.id.month_price_text))
        assertEquals("$29.99", activity.text(R.id.year_price_text))
        // 29.99 spread over 12 months is 2.499, which at two decimal places gives the expected
        // $2.50.
        assertEquals(activity.getString(R.string.vip_year_des_new, "$2.50"), activity.text(R.id.vip_year_des))
        // no trial entry in the catalogue: the default price
        assertEquals(activity.getString(R.string.try_free_des, "9.99$"), activity.text(R.id.try_free_des))

        activity.findViewById<View>(R.id.close_button).performClick()
        // isFinishing turns true as soon as finish has been called, so the close button needs no
        // further lifecycle step.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun buyingUnpaidKeepsUserNonVip() {
        val activity = open()
        // Nothing set nextPurchaseToken, so BillingHelper answers this click with USER_CANCELED
        // and a null purchase before performClick returns.
        activity.findViewById<View>(R.id.month_vip_button).performClick()

        assertFalse(VipStatus.isVip())
        // single() fails if a tag was logged zero times or more than once, so one click must write
        // exactly one line per tag.
        assertTrue(ShadowLog.getLogsForTag("BillingHelper").single().msg.contains("free_vpn_per_month"))
        assertTrue(ShadowLog.getLogsForTag("purchase_click").single().msg.contains("key=free_vpn_per_month"))
        assertTrue(ShadowLog.getLogsForTag("purchase_finish").single().msg.contains("result=fail"))
        // The unpaid answer with a null purchase expects no toast, whereas the direct callback
        // below, which carries a Purchase, expects pay_failed.
        assertNull(ShadowToast.getTextOfLatestToast())

        activity.onIabPurchaseFinished(IabResult(IabResult.BILLING_RESPONSE_RESULT_USER_CANCELED, "declined"),
            Purchase("free_vpn_per_month", "t"))
        assertEquals(activity.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(VipStatus.isVip())
    }

    @Test
    fun paidAnswerMakesUserVip() {
        val activity = open()
        // BillingHelper clears the token as it reads it, so only the next purchase flow can be
        // paid.
        BillingHelper.nextPurchaseToken = "paid-token"
        activity.findViewById<View>(R.id.year_vip_button).performClick()

        assertTrue(VipStatus.isVip())
        // The token from the paid Purchase must end up in ad_prefs under the key token.
        assertEquals("paid-token", app.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE).getString("token", null))
        assertEquals(activity.getString(R.string.vip_dialog_success_message), dialogMessage())

        ShadowDialog.getLatestDialog().dismiss()
        // The user is now VIP, so a further plan click expects the already-VIP message instead of
        // another success message.
        activity.findViewById<View>(R.id.month_vip_button).performClick()
        assertEquals(activity.getString(R.string.vip_dialog_vip_message), dialogMessage())

        val plan = Robolectric.buildActivity(VIPPlanActivity::class.java).setup().get()
        assertEquals(plan.getString(R.string.plan_year), plan.findViewById<TextView>(R.id.vip_plan_name).text.toString())

        // from then on the home screen treats the user as VIP
        val vpn = VpnStateService::class.java
        // HomeActivity binds VpnStateService, so the service's binder is registered for that
        // component before the home screen is built; without it the bind would find no service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, vpn), Robolectric.setupService(vpn).onBind(null))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val nav = home.findViewById<NavigationView>(R.id.nav_view)
        assertFalse(home.findViewById<View>(R.id.home_vip_icon).isShown)
        assertEquals(app.getString(R.string.premium_plan), nav.menu.findItem(R.id.vip).title.toString())
        nav.getHeaderView(0).performClick()
        // Tapping the drawer header must start the plan screen; the !! fails the test if the
        // started intent names no component.
        assertEquals(VIPPlanActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun priceRules() {
        // The activity is built but not set up, so no lifecycle method runs; only the two helper
        // methods are exercised.
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java).get()
        assertThrows(ArithmeticException::class.java) { activity.divideDecimal(BigDecimal.ONE, BigDecimal.ZERO, 2) }
        // BigDecimal.equals also compares scale, so empty, null and blank text must all give a
        // zero with no decimal places, not 0.00.
        for (text in listOf("", null, "  ")) assertEquals(BigDecimal.ZERO, activity.parsePrice(text))
    }
}
