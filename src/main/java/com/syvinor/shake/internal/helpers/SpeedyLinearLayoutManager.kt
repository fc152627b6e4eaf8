/*
 * A plain LinearLayoutManager plus a static helper that starts a given LinearSmoothScroller on a
 * given manager.
 */
package com.syvinor.shake.internal.helpers

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

/** The attachments row's layout manager. */
class SpeedyLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    companion object {
        @JvmStatic
        fun b(manager: SpeedyLinearLayoutManager, scroller: LinearSmoothScroller) {
            manager.startSmoothScroll(scroller)
        }
    }
}
