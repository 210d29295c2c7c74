package com.eltadex.bbcustomerapp.util

import android.os.SystemClock
import android.view.View

// Passes a click on only if the previous one was at least `interval` ms ago (no double taps).
class SafeClickListener(
    private val interval: Int = 1000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    /**
     * This stays null until the first click, so the first click always passes.
     */
    private var lastClickTime: Long? = null

    override fun onClick(v: View) {
        // elapsedRealtime ignores changes to the wall clock. With interval 1000, taps at 0, 400
        // and 1100 ms pass at 0 and 1100.
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last != null && now - last < interval) return
        lastClickTime = now
        onSafeClick(v)
    }
}
