package com.syvinor.shake.internal.helpers

import android.os.SystemClock
import android.view.View

/** A click listener that ignores clicks coming within a second of the last one. */
class ThrottledClickListener(private val onSafeClick: (View) -> Unit) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < 1000L) return
        lastClick = now
        onSafeClick(v)
    }
}
