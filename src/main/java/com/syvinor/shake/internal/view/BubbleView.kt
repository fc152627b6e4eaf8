/*
 * Owns one 56dp ImageView placed in an activity's content frame. attach positions it from
 * fractions saved in Prefs2 and wires a touch listener that tells a drag from a tap, reporting a
 * drop as fractions of the free area. update shows the view when any of the three flags is set.
 */
package com.syvinor.shake.internal.view

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.Prefs2

/**
 * The floating report button, laid over the activity's content: a tap, a long press and a drag
 * are handed to its position callbacks; it comes back where it was last dropped.
 */
class BubbleView(
    activity: Activity,
    private var bubbleEnabled: Boolean,
    private var floatingEnabled: Boolean,
    private var screenshotEnabled: Boolean,
) {
    interface BubblePosition {
        fun onClick()
        fun onPress()
        fun onMove(x: Float, y: Float)
        fun destroy()
    }

    /**
     * For example, 56dp is 168px at density 3.0.
     */
    private val size = (56 * activity.resources.displayMetrics.density).toInt()
    private val view = ImageView(activity).apply {
        setImageResource(R.drawable.shake_sdk_ic_invoke_report_icon)
        layoutParams = FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.START)
    }
    private var position: BubblePosition? = null
    private var parent: ViewGroup? = null

    fun setPosition(position: BubblePosition?) {
        this.position = position
    }

    fun update(bubbleEnabled: Boolean, floatingEnabled: Boolean, screenshotEnabled: Boolean) {
        this.bubbleEnabled = bubbleEnabled
        this.floatingEnabled = floatingEnabled
        this.screenshotEnabled = screenshotEnabled
        view.visibility = if (bubbleEnabled || floatingEnabled || screenshotEnabled) android.view.View.VISIBLE else android.view.View.GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    fun attach(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // addView would throw if the view already had a parent, so a view still attached elsewhere
        // stays there and this call does nothing.
        if (view.parent != null) return
        content.addView(view)
        parent = content
        // post waits for a layout pass, since content has no size until it is measured. In a
        // 1080px-wide frame with a 168px bubble, the default 0.9 puts x at 0.9 × 912 = 820.8.
        content.post {
            view.x = Prefs2.getFloat(activity, "bubble_x_percent", 0.9f) * (content.width - size)
            view.y = Prefs2.getFloat(activity, "bubble_y_percent", 0.7f) * (content.height - size)
        }
        view.setOnClickListener { position?.onClick() }
        view.setOnLongClickListener { position?.onPress(); true }
        // These locals are captured by the touch listener and shared across its calls for one
        // gesture.
        var dx = 0f
        var dy = 0f
        var moved = false
        val slop = ViewConfiguration.get(activity).scaledTouchSlop
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> { dx = v.x - event.rawX; dy = v.y - event.rawY; moved = false }
                MotionEvent.ACTION_MOVE -> {
                    // A drag begins only once the finger strays past the system touch slop, so
                    // small jitter still counts as a tap.
                    if (!moved && (Math.abs(event.rawX + dx - v.x) > slop || Math.abs(event.rawY + dy - v.y) > slop)) moved = true
                    if (moved) { v.x = event.rawX + dx; v.y = event.rawY + dy }
                }
                // Consuming ACTION_UP after a drag stops the click listener from firing; returning
                // false otherwise lets the view deliver its click or long click.
                MotionEvent.ACTION_UP -> if (moved) {
                    // coerceAtLeast(1) avoids dividing by zero when the content is no larger than
                    // the bubble.
                    val width = (content.width - size).coerceAtLeast(1)
                    val height = (content.height - size).coerceAtLeast(1)
                    position?.onMove(v.x / width, v.y / height)
                    return@setOnTouchListener true
                }
            }
            false
        }
        update(bubbleEnabled, floatingEnabled, screenshotEnabled)
    }

    fun detach(activity: Activity?) {
        parent?.removeView(view)
        parent = null
    }

    fun isAttached(): Boolean = view.parent != null
}
