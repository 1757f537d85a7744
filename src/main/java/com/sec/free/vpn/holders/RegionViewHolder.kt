/*
 * Binds one server-region row and handles taps on it. If a non-VIP user taps a VIP region,
 * PurchaseActivity opens. Otherwise the tap picks a random server in the region and puts its
 * address and the ConfigModel account into a result bundle. It then logs change_location
 * analytics, saves the region's id, country and name to AdPrefs, and finishes the activity with
 * RESULT_OK. When a row is bound, it sets the title and flag through RegionHelper and hides the
 * icon background on row 0. It marks the chosen row by comparing against the stored region id.
 */
package com.sec.free.vpn.holders

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanvarix.prefs.AdPrefs
import com.sec.free.vpn.MyApplication
import com.sec.free.vpn.R
import com.sec.free.vpn.activity.PurchaseActivity
import com.sec.free.vpn.adapter.AdapterItem
import com.sec.free.vpn.adapter.BaseViewHolder
import com.sec.free.vpn.settings.SettingsStore
import com.sec.free.vpn.list.items.RegionItem
import com.sec.free.vpn.vip.VipStatus
import com.sec.free.vpn.model.ConfigModel
import com.sec.free.vpn.util.AnalyticsLogger
import com.sec.free.vpn.util.RegionHelper
import com.sec.free.vpn.viewmodel.ConfigViewModel
import java.lang.ref.WeakReference
import java.util.UUID

class RegionViewHolder(activity: WeakReference<Activity>, view: View) : BaseViewHolder(activity, view) {
    override fun bindViewHolder(item: AdapterItem?, position: Int) {
        if (item == null) return
        val regionItem = item as RegionItem

        val region = regionItem.region

        if (region == null) return
        // This return comes before the click listener and the views are set, so in that case a
        // recycled row keeps its previous contents and listener.
        if (activityRef.get() == null) return

        // The listener reads regionItem.region again when tapped rather than using the value
        // captured at bind time.
        itemView.setOnClickListener {
            val mRegion = regionItem.region!!

            // Starting PurchaseActivity leaves this activity open and sets no result.
            if (mRegion.vip && !VipStatus.isVip()) {
                val intent = Intent(activityRef.get(), PurchaseActivity::class.java)
                activityRef.get()!!.startActivity(intent)
            } else {
                val activity = activityRef.get()
                if (activity != null) {
                    val viewModel = ViewModelProviders.of(activity as FragmentActivity).get(ConfigViewModel::class.java)
                    // The config LiveData must already hold a ConfigModel. A null value makes this
                    // cast throw.
                    val model = viewModel.getConfig().value as ConfigModel
                    val result = Bundle()
                    val server = regionItem.region!!.server
                    // Shuffling and taking the first element picks one server at random. With
                    // three servers, each has a one-in-three chance. An empty server list throws
                    // here.
                    val mServer = server.shuffled().take(1)[0]
                    val ip = mServer.ip

                    // A fresh UUID is made on every tap, so two taps on the same region return
                    // different _uuid values.
                    val guId = UUID.randomUUID().toString()
                    result.putString("_uuid", guId)

                    result.putString("name", regionItem.region!!.name)
                    // The username, password and remote_id come from the single config account.
                    // Only the gateway and the name or id change with the region.
                    result.putString("username", model.account.username)
                    result.putString("password", model.account.password)

                    result.putString("gateway", ip)
                    result.putString("remote_id", model.account.remoteId)
                    result.putString("_id", regionItem.region!!.id)

                    val eventMap = HashMap<String, String?>()
                    eventMap?.put("region_name", regionItem.region!!.name)
                    //---总事件
                    var mixEvent = ""
                    val mixBundle = Bundle()
                    // This follows the same scheme as the app toggle event. Each SettingsStore
                    // value is stored under its own key and appended with a trailing comma.
                    SettingsStore.all.keys.forEach {
                        val value = SettingsStore.all[it]
                        mixBundle.putString(it, value)
                        mixEvent += "${value}" + ","
                    }
                    // The only event entry is region_name. For example, settings value a, region
                    // name Tokyo 1, VIP user, 09:00 gives the mix string "a,Tokyo 1,vip,09,".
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
                    val time = DateFormat.format("HH", System.currentTimeMillis()).toString()
                    mixBundle.putString("local_time", time)
                    mixEvent = mixEvent + (if (!VipStatus.isVip()) "common" else "vip") + "," + DateFormat.format("HH", System.currentTimeMillis()).toString() + ","
                    mixBundle.putString("mix", mixEvent)
                    AnalyticsLogger.log("change_location", mixBundle.toString())

                    // A Firebase failure is caught and printed, so the region is still saved and
                    // the result still returned.
                    try {
                        val application = MyApplication.instance
                        val analytics = FirebaseAnalytics.getInstance(application)
                        analytics.logEvent("change_location", mixBundle)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The stored region id is what later binds compare against to choose the
                    // selected marker.
                    AdPrefs.getInstance(itemView.context).setRegionId(regionItem.region?.id)
                    AdPrefs.getInstance(itemView.context).setRegionCountry(regionItem.region?.country)
                    AdPrefs.getInstance(itemView.context).setRegionName(regionItem.region?.name)
                    // The result bundle goes back to the activity that launched this list, keyed
                    // by name, username, password, gateway, remote_id, _id and _uuid.
                    val intent = Intent()
                    intent.putExtras(result)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
        }

        // Row 0 hides the icon background, and every other row shows it. Both branches set
        // visibility because rows are recycled.
        if (position == 0) {
            val bg = itemView.findViewById<View>(R.id.ignore_list_icon_bg)
            bg.visibility = View.GONE
        } else {
            val bg = itemView.findViewById<View>(R.id.ignore_list_icon_bg)
            bg.visibility = View.VISIBLE
        }

        val ignoreItemTitle = itemView.findViewById<AppCompatTextView>(R.id.region_title)
        val ignoreItemSubtitle = itemView.findViewById<AppCompatTextView>(R.id.region_sub_title)
        val ignoreItemIcon = itemView.findViewById<AppCompatImageView>(R.id.ignore_list_icon)

        ignoreItemSubtitle.text = regionItem.region?.name

        // RegionHelper returns -1 when it has no string for the country, and in that case the
        // title text is not changed.
        var title = RegionHelper.getCountryNameRes(regionItem.region?.country)
        if (title != -1) ignoreItemTitle.text = itemView.resources.getString(title)

        val selectedID = AdPrefs.getInstance(itemView.context).getRegionId()
        val regionSelectedImage = itemView.findViewById<AppCompatImageView>(R.id.selected_icon)

        // If no region id is stored yet, row 0 is shown as selected and every other row as
        // unselected.
        if (TextUtils.isEmpty(selectedID)) {
            if (position == 0) {
                regionSelectedImage.setImageResource(R.drawable.location_select_selected)
            } else {
                regionSelectedImage.setImageResource(R.drawable.locaiont_select_defalut)
            }
        } else {
            // Otherwise only the row whose region id equals the stored id gets the selected image.
            // The force-unwrap relies on the null check on region made above.
            if (selectedID!! == regionItem.region!!.id) {
                regionSelectedImage.setImageResource(R.drawable.location_select_selected)
            }else{
                regionSelectedImage.setImageResource(R.drawable.locaiont_select_defalut)
            }
        }

        // As with the title, -1 means no flag resource and leaves the icon unchanged.
        var icon = RegionHelper.getFlagRes(regionItem.region?.country)
        if (icon != -1) ignoreItemIcon.setImageResource(icon)
    }
}
