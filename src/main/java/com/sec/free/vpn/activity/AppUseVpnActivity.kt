/*
 * Builds the app list once in onCreate. It asks the PackageManager for launcher activities, keeps
 * the first entry returned for each package, sorts by label and hands AppItem rows to AppAdapter.
 * Sorting by lowercased label puts "apple" before "Zoom", an order a plain sort would reverse.
 */
package com.sec.free.vpn.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sec.free.vpn.R
import com.sec.free.vpn.adapter.AdapterItem
import com.sec.free.vpn.adapters.AppAdapter
import com.sec.free.vpn.list.items.AppItem
import com.sec.free.vpn.model.AppInfo

/**
 * Lists the installed launchable apps; each row's switch says whether the app uses the VPN.
 */
class AppUseVpnActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_use)
        val pm = packageManager
        // Matches every activity that can be started from the launcher, so apps without one are
        // not listed.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // One row per package, even when an app has several launcher entries.
        val items: MutableList<AdapterItem> = pm.queryIntentActivities(launcher, 0)
            .distinctBy { it.activityInfo.packageName }
            .map { AppInfo(it.activityInfo.packageName, it.loadLabel(pm).toString(), it.loadIcon(pm)) }
            .sortedBy { it.appName.lowercase() }
            .map { AppItem(it) }
            .toMutableList()
        val list = findViewById<RecyclerView>(R.id.app_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = AppAdapter(this, items)
    }
}
