package com.syvinor.shake.internal.helpers

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Shows the toolbar title only once the list is scrolled away from its top. */
class ScrollListener(private val titleView: View?) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        titleView?.visibility = if (recyclerView.canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
    }
}
