/*
 * Each create call returns a view with its own state: show adds a strip 24dp wide and full height
 * at the end edge of the resumed activity's content frame and sends its touches to a
 * RightEdgeSwipeListener, and hide detaches the strip. setCallback reaches the listener made by
 * the latest show, so it has no effect before the first show.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/** Makes the right-edge strip of the resumed activity that listens for a pan towards the left. */
internal class EdgePanPresenterFactory(private val activityHolder: ActivityHolder) {

    fun create(): EdgePanView = object : EdgePanView {
        private var strip: View? = null
        private var listener: RightEdgeSwipeListener? = null

        @SuppressLint("ClickableViewAccessibility")
        override fun show() {
            val activity = activityHolder.activityRef?.get() ?: return
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            // A strip that is already shown makes show return, so repeated calls add a single
            // strip; the checks above mean no strip is made without a live activity and content
            // view.
            if (strip != null) return
            val swipe = RightEdgeSwipeListener(activity)
            // Converts 24dp to pixels, e.g. 24 * 3.0 density = 72px; toInt drops any fraction.
            val width = (24 * activity.resources.displayMetrics.density).toInt()
            strip = View(activity).apply {
                layoutParams = FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END)
                setOnTouchListener(swipe)
            }
            listener = swipe
            content.addView(strip)
        }

        override fun hide() {
            strip?.let { (it.parent as? ViewGroup)?.removeView(it) }
            strip = null
        }

        override fun setCallback(callback: RightEdgeSwipeListener.EdgePanCallback?) {
            listener?.setCallback(callback)
        }
    }
}
