/*
 * Launches the app from its launcher intent, prints the home screen's tip, region name and VIP
 * badge state, and saves a PNG of the whole window. The VPN service's binder is registered before
 * launch because home binds to that service. The main looper is idled so posted work has run
 * before anything is read. The native graphics mode makes drawing produce real pixels, so the
 * screenshot is not blank.
 */
package com.sec.free.vpn

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.sec.free.vpn.activity.HomeActivity.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.strongswan.android.logic.VpnStateService
import java.io.File

/**
 * Starts the app as Android would: Robolectric creates MyApplication and launches HomeActivity from the
 * launcher intent, with the VPN service bound as the system binds it. Run with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.setupService(VpnStateService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, VpnStateService::class.java), service.onBind(null)
        )
        // The !! fails at once if the manifest declares no launcher entry for the package.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(HomeActivity::class.java, launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        fun text(id: Int) = activity.findViewById<TextView>(id).text
        println("tip text:    " + text(R.id.tip_text))
        println("region name: " + text(R.id.server_name))
        println("VIP badge:   " + text(R.id.home_vip_text) + " (" +
            if (activity.findViewById<TextView>(R.id.home_vip_text).isShown) "shown)" else "hidden)")

        val view = activity.window.decorView
        // This uses the laid-out size of the decor view; if the width or height were zero,
        // createBitmap would throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative, so the file lands in target under the working directory; mkdirs
        // creates the folder if it is missing.
        val file = File("target/screenshots/home.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality value 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot:  " + file.absolutePath)
    }
}
