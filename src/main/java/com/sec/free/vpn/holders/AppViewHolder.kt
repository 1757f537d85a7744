/*
 * Binds one installed-app row to DisallowedAppsViewModel and sends an analytics event each time
 * its switch changes. When a row is bound, it shows the icon and name and turns the switch on when
 * the package is not disallowed. It stores the AppInfo in the switch's tag so the listener can
 * tell which app was toggled. When the user turns the switch off, the package is added to the
 * disallowed set, and turning it on removes it. Each change then builds a bundle from
 * SettingsStore, the toggle, IP country, user type and local hour, and logs it locally and to
 * Firebase.
 */
package com.sec.free.vpn.holders

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanvarix.prefs.AdPrefs
import com.sec.free.vpn.MyApplication
import com.sec.free.vpn.R
import com.sec.free.vpn.adapter.AdapterItem
import com.sec.free.vpn.adapter.BaseViewHolder
import com.sec.free.vpn.settings.SettingsStore
import com.sec.free.vpn.list.items.AppItem
import com.sec.free.vpn.vip.VipStatus
import com.sec.free.vpn.model.AppInfo
import com.sec.free.vpn.util.AnalyticsLogger
import com.sec.free.vpn.viewmodel.DisallowedAppsViewModel
import java.lang.ref.WeakReference

class AppViewHolder(activity: WeakReference<Activity>, view: View) : BaseViewHolder(activity, view) {

    override fun bindViewHolder(adapterItem: AdapterItem?, position: Int) {
        if (adapterItem == null) return

        // The ViewModel is scoped to the host activity, so every row reads and writes the same
        // disallowed set. The activity must still be alive and must be a FragmentActivity, or this
        // line throws.
        val viewModel = ViewModelProviders.of(activityRef.get() as FragmentActivity).get(DisallowedAppsViewModel::class.java)

        // An item that is not an AppItem throws here. A null appInfo returns before any view is
        // touched, so the row keeps whatever it showed before.
        val appInfo: AppInfo = (adapterItem as AppItem).appInfo ?: return

        val appIcon = itemView.findViewById<ImageView>(R.id.item_app_icon)
        val appName = itemView.findViewById<TextView>(R.id.item_app_name)
        val appSwitch = itemView.findViewById<SwitchCompat>(R.id.item_switch)
        val root = itemView.findViewById<ConstraintLayout>(R.id.root)

        // A recycled row still holds the previous app's listener; it is cleared so setting the
        // switch below is not taken for a user's toggle.
        appSwitch.setOnCheckedChangeListener(null)
        // The tag is the only link from the listener back to this app, so it has to be set before
        // the listener below is attached.
        appSwitch.tag = appInfo
        // The switch shows "allowed". For example, a package in the disallowed set gives
        // isDisallowed true, which is negated to false, so the switch is unchecked.
        appSwitch.isChecked = viewModel.isDisallowed(appInfo.packageName)
                .not()
        appSwitch.setOnCheckedChangeListener(AppToggleListener(viewModel))

        appName.text = appInfo.appName
        appIcon.setImageDrawable(appInfo.icon)
    }


    /**
     * A new listener is created on each bind and holds only the ViewModel. It reads the app from
     * the button's tag each time the switch changes.
     */
    class AppToggleListener(mViewModel: DisallowedAppsViewModel) : CompoundButton.OnCheckedChangeListener {

        private val viewModel = mViewModel

        override fun onCheckedChanged(buttonView: CompoundButton?, checked: Boolean) {

            if (buttonView == null) return

            val eventMap = HashMap<String, String>()
            var packageName = ""
            // The cast throws if the tag holds anything other than an AppInfo.
            val mAppInfo = buttonView.tag as AppInfo
            // Unchecked means the app is excluded, so its package goes into the disallowed set.
            // Checked takes it out again.
            if (!checked) {
                viewModel.addDisallowed(mAppInfo.packageName)
                packageName = mAppInfo.packageName
                eventMap?.put("add_dis_package", packageName)
            } else {
                viewModel.removeDisallowed(mAppInfo.packageName)
                packageName = mAppInfo.packageName
                eventMap?.put("remove_dis_package", packageName)
            }
            //---总事件
            var mixEvent = ""
            // Each SettingsStore entry goes into the bundle under its own key. Its value is also
            // appended to mixEvent with a trailing comma, in the map's iteration order.
            val mixBundle = Bundle()
            SettingsStore.all.keys.forEach {
                val value = SettingsStore.all[it]
                mixBundle.putString(it, value)
                mixEvent += "${value}" + ","
            }
            // eventMap holds exactly one entry here, either add_dis_package or remove_dis_package,
            // with the package name as its value.
            eventMap?.keys?.forEach {
                val value = eventMap?.get(it)
                mixBundle.putString(it, value)
                mixEvent += value + ","
            }
            //--统计当前国家、vip、时段
            val ipCountry = AdPrefs.getInstance(MyApplication.instance).getIpCountry()
            // An empty or null IP country is recorded as the literal "defalut".
            val country = if (TextUtils.isEmpty(ipCountry)) "defalut" else ipCountry
            mixBundle.putString("ip_country", country)
            val vip = if (VipStatus.isVip()) "vip" else "common"
            mixBundle.putString("users_type", vip)
            // "HH" gives the hour from 00 to 23 in the device's time zone.
            val time = DateFormat.format("HH", System.currentTimeMillis()).toString()
            mixBundle.putString("local_time", time)
            // For example, settings values a and b, a toggle-off of com.x, and a non-VIP user at
            // 14:00 produce "a,b,com.x,common,14,".
            mixEvent = mixEvent + (if (!VipStatus.isVip()) "common" else "vip") + "," + DateFormat.format("HH", System.currentTimeMillis()).toString() + ","
            mixBundle.putString("mix", mixEvent)
            AnalyticsLogger.log("app use click", mixBundle.toString())

            // A Firebase failure is caught and printed. The disallowed-set change made above stays
            // in place.
            try {
                val application = MyApplication.instance
                val analytics = FirebaseAnalytics.getInstance(application)
                analytics.logEvent("app use click", mixBundle)

            } catch (e: Exception) {
                e.printStackTrace()
            }


        }

    }

}
