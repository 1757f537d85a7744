/*
 * Opens HomeActivity with a bound VPN service stub, selects drawer items through
 * onNavigationItemSelected(), and checks the resulting intents, analytics log lines, stored
 * preferences and dialogs. Helpers drain every started intent after each step, so each assertion
 * sees only what its own action started. An @After hook restores the shared config's update
 * fields.
 */
package com.sec.free.vpn

import android.app.Activity
import android.content.*
import android.content.pm.*
import android.os.Looper
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.activity_home.nav_view
import com.lanvarix.config.AdConfigManager
import com.sec.free.vpn.activity.*
import com.sec.free.vpn.activity.HomeActivity.HomeActivity
import com.sec.free.vpn.viewmodel.DisallowedAppsViewModel
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.strongswan.android.logic.VpnStateService
import java.time.Duration

/** The drawer's items (app list, rate, share, about, feedback, FAQ) and the home screen's dialogs. */
@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The store page URL that AppStoreUtils builds, used to check the rate, share and dialog
     * intents.
     */
    private val store = "https://play.google.com/store/apps/details?id=" + AppConfig.PACKAGE_NAME
    /**
     * Advances the main looper clock by ms and runs whatever falls due; 0 only runs pending work.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Drains Robolectric's queue of started activities, so each call returns only the intents
     * started since the previous one.
     */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList()
    /**
     * Analytics events appear as log lines under the FirebaseAnalytics tag whose message starts
     * with the event name and a space.
     */
    private fun events(name: String) = ShadowLog.getLogsForTag("FirebaseAnalytics").filter { it.msg.startsWith("$name ") }

    private fun home() = VpnStateService::class.java.let { vpn ->
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, vpn), Robolectric.setupService(vpn).onBind(null))
        // Startup intents are drained here so that later checks don't count them.
        Robolectric.buildActivity(HomeActivity::class.java).setup().also { idle(); started() }
    }

    private fun tap(home: HomeActivity, id: Int): List<Intent> {
        home.onNavigationItemSelected(home.nav_view.menu.findItem(id))
        // Collects intents only after 300 ms of looper time, so items that start their activity
        // after a delay are covered too.
        return idle(300).let { started() }
    }

    private inline fun <reified T : Activity> open(intent: Intent): T {
        // Fails first if the intent targets a different activity, then builds T from it and runs
        // pending work.
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { idle() }
    }

    // ViewModelProviders' factory keeps an earlier test's Application.
    @Before
    fun freshFactory() = ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
        .run { isAccessible = true; set(null, null) }

    @After
    fun resetConfig() = AdConfigManager.getInstance(app).getResult().run {
        updateUrl = ""; updateTitle = ""; updateContent = ""; updateDialogCancelable = true
    }

    @Test
    fun appUse() {
        // Registers a launcher app named Notes so that the app list has a known row.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply {
                nonLocalizedLabel = "Notes"
                activityInfo = ActivityInfo().apply { packageName = "org.example.notes"; name = "Main" }
            })
        val intent = tap(home().get(), R.id.app_use).single()
        // Each call opens a new app list screen, so the second call shows what the first click
        // saved.
        fun notesSwitch(): CompoundButton = open<AppUseVpnActivity>(intent).findViewById<RecyclerView>(R.id.app_list)
            .run { (0 until childCount).map { getChildAt(it) } }
            .single { it.findViewById<TextView>(R.id.item_app_name).text == "Notes" }.findViewById(R.id.item_switch)
        notesSwitch().performClick()
        assertEquals(setOf("org.example.notes"), DisallowedAppsViewModel.getDisallowed(app))
        fun clicks() = ShadowLog.getLogsForTag("app use click").size
        // Each switch click logs one line under the "app use click" tag.
        assertEquals(1, clicks())
        // Reopened, it shows the saved state.
        notesSwitch().run { assertFalse(isChecked); performClick() }
        // Unchecked means switched off, with the package in the disallowed set; clicking again
        // removes it and logs a second click.
        assertTrue(DisallowedAppsViewModel.getDisallowed(app).isEmpty())
        assertEquals(2, clicks())
    }

    @Test
    fun rate_storeAppOrBrowser() {
        val home = home().get()
        // Without the Play Store package installed, the link has no target package. Once it is
        // installed, the intent is bound to it.
        tap(home, R.id.nav_rate).single().run { assertEquals(store, dataString); assertNull(`package`) }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        tap(home, R.id.nav_rate).single().run { assertEquals(store, dataString); assertEquals("com.android.vending", `package`) }
        // Each tap logs one reate_us_click event.
        assertEquals(2, events("reate_us_click").size)
    }

    @Test
    fun share() {
        val chooser = tap(home().get(), R.id.nav_share).single()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a send intent whose text is the store URL.
        assertEquals(store, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(1, events("share_click").size)
    }

    @Test
    fun about() {
        val about = open<AboutActivity>(tap(home().get(), R.id.nav_about).single())
        assertEquals(1, events("about_click").size)
        assertEquals(app.getString(R.string.app_name), about.findViewById<TextView>(R.id.about_name).text)
        assertEquals("Version 1.6.025", about.findViewById<TextView>(R.id.about_version).text)
    }

    @Test
    fun feedback_draftOrToast() {
        val feedback = open<FeedbackActivity>(tap(home().get(), R.id.nav_feedback).single())
        val send = feedback.findViewById<Button>(R.id.feedback_send)
        send.performClick()
        assertEquals(app.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast())
        // An empty message only gives a toast and starts nothing.
        assertTrue(started().isEmpty())
        feedback.findViewById<EditText>(R.id.feedback_text).setText("Fast")
        send.performClick()
        started().single().run {
            assertEquals(Intent.ACTION_SENDTO, action)
            // Once text is entered, send starts a mailto draft to the support address that carries
            // the text.
            assertEquals("mailto:" + app.getString(R.string.support_email), dataString)
            assertEquals("Fast", getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    @Test
    fun faq() {
        val faq = open<FAQActivity>(tap(home().get(), R.id.nav_faq).single())
        val list = faq.findViewById<LinearLayout>(R.id.faq_list)
        // The list's first two children are the first question and the first answer, in that
        // order.
        assertEquals(listOf(R.array.faq_questions, R.array.faq_answers).map { app.resources.getStringArray(it)[0] },
            (0..1).map { (list.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun dialogs_rateOnCreate_updateOnResume() {
        val controller = home()
        fun AlertDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
        // The rate dialog is already showing after onCreate, and its positive button opens the
        // store page.
        val rate = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.rate_dialog_title), rate.text(R.id.alertTitle))
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals(store, started().single().dataString)

        AdConfigManager.getInstance(app).getResult().apply {
            updateUrl = "https://127.0.0.1/update"; updateTitle = "New version"; updateContent = "Update now"
            updateDialogCancelable = false
        }
        // Pausing and resuming makes the home screen read the update fields again and show the
        // update dialog.
        controller.pause().resume().also { idle() }
        val update = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("New version" to "Update now", update.text(R.id.alertTitle) to update.text(android.R.id.message))
        // updateDialogCancelable set to false makes the dialog not cancelable, and its positive
        // button opens the update URL.
        assertFalse(shadowOf(update).isCancelable)
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals("https://127.0.0.1/update", started().single().dataString)
    }
}
