// Stand-in for the Kotlin Android Extensions synthetic accessors of activity_home (the plugin is gone):
// each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.sec.free.vpn.R
import com.sec.free.vpn.view.ConnectView

/**
 * Each read calls findViewById anew; the plugin cached found views per activity.
 */
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.nav_view: NavigationView get() = findViewById(R.id.nav_view)
val Activity.connect_view: ConnectView get() = findViewById(R.id.connect_view)
val Activity.tip_text: TextView get() = findViewById(R.id.tip_text)
val Activity.change_button: View get() = findViewById(R.id.change_button)
val Activity.home_vip_icon: ImageView get() = findViewById(R.id.home_vip_icon)
val Activity.home_vip_text: TextView get() = findViewById(R.id.home_vip_text)
val Activity.ad_view_container: FrameLayout get() = findViewById(R.id.ad_view_container)
val Activity.server_icon: ImageView get() = findViewById(R.id.server_icon)
val Activity.server_name: TextView get() = findViewById(R.id.server_name)
