/*
 * Fills the about_version text by passing AppConfig.VERSION_NAME as the format argument of the
 * about_version string resource.
 */
package com.sec.free.vpn.activity

import android.os.Bundle
import android.widget.TextView
import com.sec.free.vpn.AppConfig
import com.sec.free.vpn.R

/** Shows the app's name and version. */
class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<TextView>(R.id.about_version).text = getString(R.string.about_version, AppConfig.VERSION_NAME)
    }
}
