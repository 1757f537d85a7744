/*
 * Runs the home screen of a VPN client: a connect button, a region picker, VIP entry points, a
 * navigation drawer and an optional banner ad. A connect tap goes through requestVpnPermission,
 * which asks the platform for VPN consent and sends either outcome into onActivityResult, where
 * the HomeViewModel is told that permission was granted. The ViewModel's connectionState LiveData
 * then drives updateConnectionUi, opens the result page on CONNECTED and logs an analytics event
 * on DISABLED. The last seen state and the connection start time live in the companion object, so
 * every instance of the activity in the process shares them. Each method gets the same
 * activity-scoped HomeViewModel from ViewModelProviders.
 */
package com.sec.free.vpn.activity.HomeActivity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.DisplayMetrics
import android.view.Display
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lanvarix.config.AdConfigManager
import com.lanvarix.prefs.AdPrefs
import com.sec.free.vpn.MyApplication
import com.sec.free.vpn.R
import com.sec.free.vpn.activity.AboutActivity
import com.sec.free.vpn.activity.AppUseVpnActivity
import com.sec.free.vpn.activity.BaseActivity
import com.sec.free.vpn.activity.FAQActivity
import com.sec.free.vpn.activity.FeedbackActivity
import com.sec.free.vpn.activity.PurchaseActivity
import com.sec.free.vpn.activity.RegionActivity
import com.sec.free.vpn.activity.ResultActivity
import com.sec.free.vpn.activity.VIPPlanActivity
import com.sec.free.vpn.ads.AdConfig
import com.sec.free.vpn.dialog.RatingDialogs
import com.sec.free.vpn.dialog.ResumeDialogs
import com.sec.free.vpn.service.VpnServiceManager
import com.sec.free.vpn.settings.SettingsStore
import com.sec.free.vpn.toast.ToastHelper
import com.sec.free.vpn.util.AnalyticsLogger
import com.sec.free.vpn.utils.AppStoreUtils
import com.sec.free.vpn.util.RegionHelper
import com.sec.free.vpn.viewmodel.HomeViewModel
import com.sec.free.vpn.vip.VipStatus
import kotlinx.android.synthetic.main.activity_home.*
import org.strongswan.android.logic.VpnStateService
import java.util.HashMap

/**
 * Also acts as the drawer's item listener, so menu taps arrive in onNavigationItemSelected.
 */
class HomeActivity : BaseActivity(),
    NavigationView.OnNavigationItemSelectedListener {
    private var adView: AdView? = null // 广告
    /**
     * True from just before the consent screen is launched until onActivityResult gets
     * VPN_PERMISSION_REQUEST, or until that launch throws ActivityNotFoundException.
     */
    private var vpnRequestPending = false // 点击请求VPN权限

    // 点击请求VPN权限
    protected fun requestVpnPermission() {
        // While a consent request is outstanding, further taps return here, so a second consent
        // screen is never stacked on the first.
        if (vpnRequestPending) {
            return
        }
        var intent: Intent?
        try {
            // VpnService.prepare returns an Intent for the system consent screen when this app is
            // not yet the prepared VPN app, and null when it already is. The two catches turn its
            // exceptions into toasts and end the attempt.
            intent = VpnService.prepare(application)
        } catch (e: IllegalStateException) {
            ToastHelper.instance.showToast(
                this,
                R.string.vpn_not_supported_during_lockdown
            )
            return
        } catch (e: NullPointerException) {
            ToastHelper.instance.showToast(this, R.string.vpn_not_supported)
            return
        }
        if (intent != null) {
            try {
                // The flag is set before the launch so that a tap arriving meanwhile sees it; the
                // catch below clears it again when no activity can handle the intent.
                vpnRequestPending = true
                startActivityForResult(intent, VPN_PERMISSION_REQUEST)
                AdLauncher.adShowing = true
            } catch (e: ActivityNotFoundException) {
                ToastHelper.instance.showToast(this, R.string.vpn_not_supported)
                vpnRequestPending = false
            }
        } else {
            // A null intent means consent is already held, so the granted path in onActivityResult
            // runs directly with RESULT_OK and no screen is shown.
            onActivityResult(VPN_PERMISSION_REQUEST, RESULT_OK, null)
        }
    }

    /**
     * Built with no looper argument, so it posts to the thread that created the activity, which is
     * the main thread. It carries the delayed ad call, the drawer actions and the resume dialog.
     */
    var handler = Handler()

    /**
     * True between onResume and onPause.
     */
    var resumed = false

    // lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        AnalyticsLogger.log("load", "HomeActivity")
        AdLauncher.adShowing = false // 广告关闭

        try {
            val packageInfo = packageManager.getPackageInfo(
                packageName, 0
            )
            val min = (System.currentTimeMillis() - packageInfo.firstInstallTime) / 1000 / 60
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // The analytics log and the ad flag reset above run before super.onCreate.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // ViewModelProviders.of(this) hands back the same HomeViewModel for this activity,
        // including across configuration changes. The other methods fetch it the same way instead
        // of keeping a field.
        val vm = ViewModelProviders.of(this).get(
            HomeViewModel::class.java
        )
        // setupViews
        setupViews(vm)

        AppStoreUtils.init()

        // initialize left navigation panel
        val toggle = ActionBarDrawerToggle(
            this,
            drawer_layout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        // The toggle listens to the drawer so the toolbar indicator follows it; syncState matches
        // the indicator to the drawer's current open or closed state.
        drawer_layout!!.addDrawerListener(toggle)
        toggle.syncState()
        val actionBar: ActionBar? = supportActionBar
        actionBar?.setHomeButtonEnabled(true)

        // 打开左侧navigation panel快捷键
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // 左侧menu icon
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_toolbar_icon)
        nav_view!!.setNavigationItemSelectedListener(this)

        // 隐藏标题栏
        actionBar?.setTitle("")
        // init gets the application context before refresh and before any observer is attached.
        vm.init(applicationContext)
        vm.refresh(false)
        // Registering an observer makes regionName active for this lifecycle. The observer itself
        // ignores every value, and openResultPage reads regionName.value directly.
        vm.regionName.observe(
            this,
            EmptyStringObserver
        )
        // The service manager is bound before the UI is painted from the shared state.
        VpnServiceManager.getInstance(applicationContext).bindTo(this)
        // This paints the screen from the companion's connectionState, which may be left over from
        // an earlier instance, before the LiveData delivers anything.
        updateConnectionUi(connectionState)
        vm.connectionState.observe(
            this,
            Observer { state: VpnStateService.State? ->
                AnalyticsLogger.log("xiaohai", "state change $state")
                // Only a real change of state acts. LiveData redelivers its last value to a new
                // observer, so a recreated activity that already holds CONNECTED in the shared
                // field does not reopen the result page or log a second disconnect.
                if (state != connectionState && state != null) {
                    connectionState = state
                    // Any other state is still recorded in connectionState above, but changes
                    // nothing on screen here.
                    when (state) {
                        VpnStateService.State.CONNECTING -> {
                            updateConnectionUi(state)
                        }

                        VpnStateService.State.CONNECTED -> {
                            MyApplication.instance.isVpnConnected = true
                            // The session start that the DISABLED branch measures from.
                            connectTime = System.currentTimeMillis()
                            updateConnectionUi(state)
                            openResultPage()

                            if (AdConfig.isEnabled()) {
                                // The remote value is in milliseconds, and a key that was never
                                // set reads as 0, which falls back to 1000. For example, 2500
                                // delays the ad call by 2.5 s; an unset key delays it by 1 s.
                                var delayAdMillisec = FirebaseRemoteConfig.getInstance().getLong("wait_ad_time")
                                if (delayAdMillisec == 0L) {
                                    delayAdMillisec = 1000
                                }
                                AnalyticsLogger.log("xiaohai", "wait ad time : $delayAdMillisec")
                                handler.postDelayed({
                                    // Checked when the delay ends, because the activity may be
                                    // closing by then.
                                    if (!isFinishing) {
                                        AdLauncher.showAdOnStart(this)
                                    }
                                }, delayAdMillisec)
                            }
                        }

                        VpnStateService.State.DISABLED -> {
                            MyApplication.instance.isVpnConnected = false

                            // Whole minutes since CONNECTED, rounded down; 0 when the attempt
                            // never connected. For example, 150000 ms gives 2.
                            val min = if (connectTime == 0L) 0L else (System.currentTimeMillis() - connectTime) / 1000 / 60
                            // Cleared so the next session is measured from its own CONNECTED.
                            connectTime = 0
                            val params: MutableMap<String, String> =
                                HashMap()
                            params["time"] = min.toString()

                            val bundle = Bundle()
                            // The bundle gets every SettingsStore entry plus "time", and mix joins
                            // the same values in the maps' iteration order, each followed by a
                            // comma. A null value is written as "null,". With settings values a
                            // and b, 2 minutes, a non-VIP user and hour 14, mix becomes
                            // "a,b,2,common,14,".
                            var mix = ""
                            for (s in  SettingsStore.all.keys) {
                                val value: String? =  SettingsStore.all[s]
                                bundle.putString(s, value)
                                mix += value + ","
                            }
                            for (s in params.keys) {
                                val value = params[s]
                                bundle.putString(s, value)
                                mix += value + ","
                            }
                            // An empty or null stored country is replaced by a fixed placeholder,
                            // so the key is always present.
                            var ipCountry = AdPrefs.getInstance(MyApplication.instance).getIpCountry()
                            if (TextUtils.isEmpty(ipCountry)) {
                                ipCountry = "defalut"
                            }
                            bundle.putString("ip_country", ipCountry)
                            bundle.putString("users_type", if (VipStatus.isVip()) "vip" else "common")
                            // "HH" is the 24-hour hour with a leading zero, for example "09".
                            bundle.putString(
                                "local_time",
                                DateFormat.format("HH", System.currentTimeMillis()).toString()
                            )
                            bundle.putString(
                                "mix",
                                mix + (if (!VipStatus.isVip()) "common" else "vip") + "," + DateFormat.format("HH", System.currentTimeMillis()).toString() + ","
                            )
                            AnalyticsLogger.log("disconnect", bundle.toString())
                            // Analytics failures are caught and printed, so the UI update below
                            // still runs.
                            try {
                                val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.instance)
                                firebaseAnalytics.logEvent("disconnect", bundle)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            updateConnectionUi(state)
                        }
                    }
                }
            }
        )
        // The banner loads only when the remote ad config allows it; loadBannerAd then checks
        // AdConfig on its own as well.
        if (AdConfigManager.getInstance(applicationContext).getResult().homeBannerShow) {
            loadBannerAd()
        }
        RatingDialogs.instance.show(this)
    }

    /**
     * Maps a state to the button animation and the hint text. Any state other than the three
     * listed leaves the views as they are. It is called from onCreate with the shared state and
     * from the observer.
     */
    private fun updateConnectionUi(state: VpnStateService.State) {
        when (state) {
            VpnStateService.State.CONNECTING -> {
                connect_view!!.startConnecting()
                tip_text!!.text = getString(R.string.connect_warning)
            }

            VpnStateService.State.CONNECTED -> {
                tip_text!!.text = getString(R.string.tap_disconnect)
                connect_view!!.startProgressAnimation()
            }

            VpnStateService.State.DISABLED -> {
                connect_view!!.playFinishAnimation()
                tip_text!!.text = getString(R.string.tap_connect)
                connect_view!!.playFinishAnimation()
            }
            else -> {
            }
        }
    }

    override fun finish() {
        AnalyticsLogger.log("load", "HomeActivity Finish")
        super.finish()
    }

    private fun loadBannerAd() {
        // Returns with no effect when ads are disabled or the layout has no banner container.
        // Otherwise the AdView is attached to the container before its unit id and size are set,
        // then the ad is loaded.
        if (!AdConfig.isEnabled()) {
            return
        }
        if (ad_view_container == null) {
            return
        }
        adView = AdView(this)
        ad_view_container!!.addView(adView)
        adView!!.adUnitId = AdConfig.bannerUnitId()

        // The size is computed at this moment from the container's current width.
        adView!!.adSize = bannerAdSize
        val adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest)
    }

    /**
     * Anchored adaptive banners take a width in dp: the container width in pixels divided by the
     * density. Before layout the container reports width 0, so the full screen width is used
     * instead. For example, 1080 px at density 2.75 gives 392 dp once truncated.
     */
    private val bannerAdSize: AdSize
        private get() {
            val display: Display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels: Float = ad_view_container!!.width.toFloat()
            if (adWidthPixels == 0F) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /**
     * Dispatches by request code; any code not listed goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val vm = ViewModelProviders.of(this).get(
            HomeViewModel::class.java
        )
        if (requestCode == VPN_PERMISSION_REQUEST) {
            // Cleared for every outcome, so the next tap can prompt again.
            vpnRequestPending = false
            if (resultCode == RESULT_OK) {
                vm.onVpnPermissionGranted()
            } else {
                /* VPN is not prepared or has been revoked */
                val fm = supportFragmentManager
                // When the fragment manager has already saved its state, the method returns
                // without showing the toast.
                if (fm.isStateSaved) {
                    return
                }
                ToastHelper.instance.showToast(
                    this,
                    R.string.vpn_not_supported_no_permission
                )
            }
        } else if (requestCode == REGION_REQUEST) {
            // A result without extras, such as leaving the picker with back, changes nothing. A
            // chosen region is handed to the ViewModel and then starts the permission flow at
            // once, so picking a region also starts a connection attempt.
            if (data != null && data.extras != null) {
                vm.handleRegionResult(data.extras!!)
                requestVpnPermission()

                //广告
                AdLauncher.adShowing = true
            }
        } else if (requestCode == WIRELESS_REQUEST) {
            // Runs on return from the wireless settings screen, whatever the result code.
            vm.refresh(false)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Returns true without inflating any items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onNewIntent(intent: Intent?) {

        // 广告关闭
        AdLauncher.adShowing = false
        // The ad flag is reset before the superclass handles the new intent.
        super.onNewIntent(intent)
    }

    private fun openResultPage() {
        val vm = ViewModelProviders.of(this).get(
            HomeViewModel::class.java
        )
        // The extras are read from the ViewModel when CONNECTED is observed: the region name, the
        // server IP and the country code.
        val intent = Intent(this, ResultActivity::class.java)
        intent.putExtra("region_name", vm.regionName.value)
        intent.putExtra("server_ip", vm.serverIp)
        intent.putExtra("country_code", vm.getCountryCode())
        startActivity(intent)

        // 广告
        AdLauncher.showAdOnStart(this)
    }

    // 设置页面组件
    private fun setupViews(vm: HomeViewModel) {

        // toolbar
        setSupportActionBar(toolbar)
        // Cleared after setSupportActionBar; onCreate also clears the action bar title.
        toolbar!!.title = ""

        // 点击选择地区按钮
        change_button!!.setOnClickListener {
            val intent = Intent(this@HomeActivity, RegionActivity::class.java)
            // The reply is handled in the REGION_REQUEST branch of onActivityResult.
            startActivityForResult(intent, REGION_REQUEST)
        }

        // 侧页
        val headerView = nav_view!!.inflateHeaderView(R.layout.nav_header_home)
        // VIP status is read once here, for the header text and the home VIP views; onResume
        // refreshes only the drawer's vip menu title.
        if (VipStatus.isVip()) {
            home_vip_icon!!.visibility = View.GONE
            home_vip_text!!.visibility = View.GONE
            headerView.findViewById<AppCompatTextView>(R.id.header_vip_text).text = getString(R.string.premium_plan)
        } else {
            home_vip_icon!!.visibility = View.VISIBLE
            home_vip_text!!.visibility = View.VISIBLE
            headerView.findViewById<AppCompatTextView>(R.id.header_vip_text).text = getString(R.string.go_premium)
        }
        headerView.setOnClickListener {
            // The header re-reads VIP status at tap time, so it opens the plan screen or the
            // purchase screen according to the current status.
            if (VipStatus.isVip()) {
                val intent = Intent()
                intent.setClass(this@HomeActivity, VIPPlanActivity::class.java)
                startActivity(intent)

                // 广告
                AdLauncher.adShowing = true
            } else {
                val intent = Intent()
                intent.setClass(this@HomeActivity, PurchaseActivity::class.java)
                startActivity(intent)

                // 广告
                AdLauncher.adShowing = true
            }
        }
        // 购买VIP事件
        home_vip_icon!!.setOnClickListener {
            val intent = Intent()
            intent.setClass(this@HomeActivity, PurchaseActivity::class.java)
            startActivity(intent)

            // 广告
            AdLauncher.adShowing = true
        }

        // 购买VIP事件
        home_vip_text!!.setOnClickListener {
            val intent = Intent()
            intent.setClass(this@HomeActivity, PurchaseActivity::class.java)
            startActivity(intent)

            // 广告
            AdLauncher.adShowing = true
        }
        // 连接vpn事件
        connect_view!!.setOnClickListener {
            // The button toggles: a connected session is ended; otherwise a connection needs an
            // available network before consent is requested.
            if (vm.isConnected) {
                vm.disconnect()

                AdLauncher.showAdOnStart(this)
            } else {
                // activeNetworkInfo is null when there is no default network, and that case also
                // shows the dialog.
                val networkInfo =
                    (baseContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                if (networkInfo == null || !networkInfo.isAvailable) {
                    showNoNetworkDialog()
                } else {
                    requestVpnPermission()
                }
            }
        }

    }

    /**
     * The settings button opens the wireless settings with WIRELESS_REQUEST, so coming back
     * refreshes the ViewModel. The cancel button uses a no-op listener and lets the dialog dismiss
     * itself.
     */
    fun showNoNetworkDialog() {
        val builder =
            AlertDialog.Builder(this@HomeActivity)
        builder.setTitle(R.string.no_intent_dialog_title)
        builder.setIcon(R.mipmap.ic_launcher_round)
        builder.setMessage(R.string.no_intent_dialog_content)
        builder.setPositiveButton(
            R.string.no_intent_dialog_settings
        ) { _: DialogInterface?, _: Int ->
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            startActivityForResult(intent, WIRELESS_REQUEST)
        }
        builder.setNegativeButton(
            R.string.no_intent_dialog_cancel,
            NoOpDialogClickListener
        )
        val dialog = builder.create()
        dialog.show()
    }

    override fun onBackPressed() {
        // Back closes an open drawer first and only otherwise takes the default action.
        if (drawer_layout!!.isDrawerOpen(GravityCompat.START)) {
            drawer_layout!!.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The chosen action runs 300 ms later, while the drawer starts closing below. Returning
        // true marks the item as selected.
        handler.postDelayed({
            // A fresh bundle and mix are built for each selection; only the rate, about and share
            // branches fill and log them.
            var mix = ""
            val bundle = Bundle()
            when (item.itemId) {
                R.id.app_use -> {
                    val intent = Intent()
                    intent.setClass(this@HomeActivity, AppUseVpnActivity::class.java)
                    startActivity(intent)
                }

                R.id.vip -> if (VipStatus.isVip()) {
                    val intent = Intent()
                    intent.setClass(this@HomeActivity, VIPPlanActivity::class.java)
                    startActivity(intent)

                    // 广告
                    AdLauncher.adShowing = true
                } else {
                    val intent = Intent()
                    intent.setClass(this@HomeActivity, PurchaseActivity::class.java)
                    startActivity(intent)

                    // 广告
                    AdLauncher.adShowing = true
                }

                R.id.nav_rate -> {
                    // The store page opens before the analytics event is built and logged.
                    AppStoreUtils.openStorePage(this@HomeActivity)

                    for (s in  SettingsStore.all.keys) {
                        val value: String? =  SettingsStore.all[s]
                        bundle.putString(s, value)
                        mix += value + ","
                    }
                    var ipCountry = AdPrefs.getInstance(MyApplication.instance).getIpCountry()
                    if (TextUtils.isEmpty(ipCountry)) {
                        ipCountry = "defalut"
                    }
                    bundle.putString("ip_country", ipCountry)
                    bundle.putString("users_type", if (VipStatus.isVip()) "vip" else "common")
                    bundle.putString(
                        "local_time",
                        DateFormat.format("HH", System.currentTimeMillis()).toString()
                    )
                    bundle.putString(
                        "mix",
                        mix + (if (!VipStatus.isVip()) "common" else "vip") + "," + DateFormat.format("HH", System.currentTimeMillis()).toString() + ","
                    )
                    try {
                        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.instance)
                        firebaseAnalytics.logEvent("reate_us_click", bundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                R.id.nav_about -> {
                    // About logs its event first and then opens the about screen, which is the
                    // reverse of the rate branch.
                    for (s in  SettingsStore.all.keys) {
                        val value: String? =  SettingsStore.all[s]
                        bundle.putString(s, value)
                        mix += value + ","
                    }
                    var ipCountry = AdPrefs.getInstance(MyApplication.instance).getIpCountry()
                    if (TextUtils.isEmpty(ipCountry)) {
                        ipCountry = "defalut"
                    }
                    bundle.putString("ip_country", ipCountry)
                    bundle.putString("users_type", if (VipStatus.isVip()) "vip" else "common")
                    bundle.putString(
                        "local_time",
                        DateFormat.format("HH", System.currentTimeMillis()).toString()
                    )
                    bundle.putString(
                        "mix",
                        mix + (if (!VipStatus.isVip()) "common" else "vip") + "," + DateFormat.format("HH", System.currentTimeMillis()).toString() + ","
                    )
                    try {
                        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.instance)
                        firebaseAnalytics.logEvent("about_click", bundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val intent = Intent()
                    intent.setClass(this@HomeActivity, AboutActivity::class.java)
                    startActivity(intent)
                }

                // 分享提交
                R.id.nav_share -> {

                    // 分享内容
                    val shareIntent = Intent()
                    // Shares the store URL as plain text through the system chooser, then logs the
                    // same analytics bundle as the other branches.
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        AppStoreUtils.storeUrl()
                    )
                    shareIntent.type = "text/plain"
                    this@HomeActivity.startActivity(Intent.createChooser(shareIntent, this@HomeActivity.getString(R.string.share_title)))

                    for (s in  SettingsStore.all.keys) {
                        val value: String? =  SettingsStore.all[s]
                        bundle.putString(s, value)
                        mix += value + ","
                    }
                    var ipCountry = AdPrefs.getInstance(MyApplication.instance).getIpCountry()
                    if (TextUtils.isEmpty(ipCountry)) {
                        ipCountry = "defalut"
                    }
                    bundle.putString("ip_country", ipCountry)
                    bundle.putString("users_type", if (VipStatus.isVip()) "vip" else "common")
                    bundle.putString(
                        "local_time",
                        DateFormat.format("HH", System.currentTimeMillis()).toString()
                    )
                    bundle.putString(
                        "mix",
                        mix + (if (!VipStatus.isVip()) "common" else "vip") + "," + DateFormat.format("HH", System.currentTimeMillis()).toString() + ","
                    )
                    try {
                        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.instance)
                        firebaseAnalytics.logEvent("share_click", bundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                R.id.nav_feedback -> {
                    val intent = Intent()
                    intent.setClass(this@HomeActivity, FeedbackActivity::class.java)
                    startActivity(intent)
                }

                R.id.nav_faq -> {
                    val intent = Intent()
                    intent.setClass(this@HomeActivity, FAQActivity::class.java)
                    startActivity(intent)
                }
            }
        }, 300)
        drawer_layout!!.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Used for the dialog's cancel button; the dialog closes on the button press by itself.
     */
    private object NoOpDialogClickListener :
        DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {}
    }

    override fun onResume() {
        // The ViewModel refresh and the posted dialog run only while the activity is not
        // finishing.
        resumed = true
        if (!isFinishing) {
            val vm = ViewModelProviders.of(this).get(
                HomeViewModel::class.java
            )
            vm.onResumeRefresh()
            // Posted, so the resume dialog is shown after onResume has returned.
            handler.post {
                if (!isFinishing) {
                    ResumeDialogs.instance.showIfNeeded(this)
                }
            }
        }
        // 改变vip状态
        if (nav_view != null) {
            if (!isFinishing) {
                //左边界面的状态
                var vipStatus = ""
                // The vip menu title is refreshed on every resume, so coming back from a purchase
                // screen shows the current plan.
                val sendersMenu: Menu =  nav_view.menu
                vipStatus = if (VipStatus.isVip()) {
                    getString(R.string.premium_plan)
                } else {
                    getString(R.string.upgrade_plan)
                }
                val vipItem: MenuItem = sendersMenu.findItem(R.id.vip)
                vipItem.title = vipStatus
            }
        }
        if (server_icon != null) {
            // The server icon and name follow the region stored in AdPrefs, so they update when
            // returning from RegionActivity.
            val region = AdPrefs.getInstance(applicationContext).getSelectedRegion()
            server_icon!!.setImageResource(RegionHelper.getIconRes(region))
            server_name!!.setText(RegionHelper.getNameRes(region))
        }
        // The ad call comes before super.onResume.
        AdLauncher.showAdOnStart(this)
        super.onResume()
    }

    override fun onPause() {
        AnalyticsLogger.log("xiaohai_activity", "onPause")
        resumed = false
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        AnalyticsLogger.log("load", "HomeActivity Destory")
        val vm = ViewModelProviders.of(this).get(
            HomeViewModel::class.java
        )
        // release is called on every destroy of this activity.
        vm.release()
    }

    /**
     * Ignores every value; it exists only to observe regionName.
     */
    private object EmptyStringObserver :
        Observer<String> {
        override fun onChanged(value: String?) {}
    }

    /**
     * The request codes must stay distinct, because onActivityResult tells the three results apart
     * by them. connectionState starts as DISABLED and is shared by every instance in the process.
     */
    companion object {
        private const val VPN_PERMISSION_REQUEST = 0
        private const val REGION_REQUEST = 1
        private const val WIRELESS_REQUEST = 2

        // 连接vpn按钮事件行为
        private var connectionState =
            VpnStateService.State.DISABLED

        /**
         * Set when CONNECTED is observed and cleared at DISABLED, which measures the session from
         * it. It sits beside connectionState so a recreated activity still knows the start.
         */
        private var connectTime: Long = 0
    }
}
