/*
 * Draws the connect button as centred white 20sp text on a flat colour, switching word and colour
 * together for the connecting, connected and idle states. It starts in the idle look.
 */
package com.sec.free.vpn.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.sec.free.vpn.R

/** The round connect button: a word and a background colour per VPN state. */
class ConnectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 20f
        playFinishAnimation()
    }

    /** Connecting: orange. */
    fun startConnecting() = show(R.string.connect_view_connecting, 0xFFE65100.toInt())

    /** Connected: green. */
    fun startProgressAnimation() = show(R.string.connect_view_connected, 0xFF2E7D32.toInt())

    /** Not connected: blue, ready to connect. */
    fun playFinishAnimation() = show(R.string.connect_view_connect, 0xFF1565C0.toInt())

    /**
     * Colour literals like 0xFFE65100 exceed Int.MAX_VALUE and are therefore Long, so callers pass
     * them through toInt(), which keeps the same ARGB bits.
     */
    private fun show(word: Int, colour: Int) {
        setText(word)
        setBackgroundColor(colour)
    }
}
