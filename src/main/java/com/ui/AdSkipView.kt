/*
 * Counts down on the main thread from three seconds, then turns into a skip label. Clicks reach
 * the listener set by setEnableClickListener() only after showSkip() has run.
 */
package com.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.sec.free.vpn.R

/** Skip control of a native ad: its click listener runs only once skip is shown. */
class AdSkipView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var skipEnabled = false
    private var listener: View.OnClickListener? = null

    init {
        setOnClickListener { v -> if (skipEnabled) listener?.onClick(v) }
    }

    fun setEnableClickListener(l: View.OnClickListener) {
        listener = l
    }

    /** Shows the seconds left, one a second, then skip. */
    fun startCountDown() = tick(COUNT_DOWN_SECONDS)

    /**
     * Each call shows the count and schedules itself one second later with one less. The labels
     * run 3, 2, 1, and at zero the skip label appears, three seconds after the start.
     */
    private fun tick(left: Int) {
        if (left == 0) {
            showSkip()
            return
        }
        text = context.getString(R.string.ad_skip_countdown, left)
        mainHandler.postDelayed({ tick(left - 1) }, 1000)
    }

    fun showSkip() {
        text = context.getString(R.string.ad_skip)
        skipEnabled = true
    }

    companion object {
        const val COUNT_DOWN_SECONDS = 3
    }
}
