/*
 * Hosts a ResultFragment built from the region name, server ip and country code passed in the
 * starting intent, and sends the user to HomeActivity when they leave by back or by the up arrow.
 */
package com.sec.free.vpn.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sec.free.vpn.R
import com.sec.free.vpn.activity.HomeActivity.HomeActivity
import com.sec.free.vpn.activity.result.fragment.ResultFragment

class ResultActivity : BaseActivity() {
    override fun onBackPressed() {
        // super finishes this activity first, and then HomeActivity is started.
        super.onBackPressed()
        startActivity(Intent(this, HomeActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.result_activity)
        // Only a fresh start adds the fragment, because after recreation the FragmentManager
        // restores it; commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, ResultFragment.newInstance(intent.getStringExtra("region_name"), intent.getStringExtra("server_ip"), intent.getStringExtra("country_code")))
                    .commitNow()
        }

        FirebaseRemoteConfig.getInstance()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> this.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
