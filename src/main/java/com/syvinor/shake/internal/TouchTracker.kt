/*
 * Records a tap entry for every MotionEvent passed to onTouch, naming the deepest visible view
 * under the touch's screen position and one property of that view. The last MAX_EVENTS entries are
 * kept in a locked deque, which the report reads through touchEvents and stopTracking empties.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syvinor.shake.internal.domain.models.TouchEvent
import com.syvinor.shake.internal.utils.DateUtils

/** Records taps: the view under each touch-down, for the activity history. */
internal class TouchTracker(
    private val store: SystemEventStore,
    private val featureFlagProvider: FeatureFlagProvider,
    private val privacyFilters: PrivacyFilters,
) {
    private val events = ArrayDeque<TouchEvent>()

    val touchEvents: List<TouchEvent> get() = synchronized(events) { events.toList() }

    fun handleTouchEvent(event: MotionEvent, activity: Activity) = onTouch(event, activity)

    fun onTouch(event: MotionEvent, activity: Activity) {
        // Nothing is recorded while activity tracking is switched off.
        if (!featureFlagProvider.isActivityTrackingEnabled()) return
        val root = activity.window?.decorView ?: return
        // rawX and rawY are screen coordinates, matching getLocationOnScreen below; when no view
        // matches, the window's root view is used.
        val view = findTouchedView(root, event.rawX.toInt(), event.rawY.toInt()) ?: root
        // A private view records only "private", a text view its text, and a view with an id its
        // resource entry name (empty if the id has no resource); any other view records an empty
        // string.
        val property = when {
            privacyFilters.isPrivateView(view) -> "private"
            view is TextView -> view.text?.toString().orEmpty()
            view.id != View.NO_ID -> runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")
            else -> ""
        }
        val touch = TouchEvent("tap", view.javaClass.simpleName, property).also { it.timestamp = DateUtils.formatNow() }
        synchronized(events) {
            events.addLast(touch)
            while (events.size > MAX_EVENTS) events.removeFirst()
        }
    }

    /** The tap that opened the report. */
    fun touchEvent(): TouchEvent? = synchronized(events) { events.lastOrNull() }

    /** The last tap before a crash. */
    fun crashTouchEvent(): TouchEvent? = synchronized(events) { events.lastOrNull() }

    /** Ends the current trail once the report screen is dismissed; the next report starts afresh. */
    fun stopTracking() {
        synchronized(events) { events.clear() }
    }

    /**
     * Bounds are inclusive on every side: a view at (100, 200) sized 50 by 40 matches x 100 to 150
     * and y 200 to 240. Children are tried last to first, so the one drawn on top wins, and a view
     * that is not visible hides its whole subtree.
     */
    private fun findTouchedView(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        if (x < location[0] || y < location[1] || x > location[0] + view.width || y > location[1] + view.height) return null
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) {
                findTouchedView(view.getChildAt(i), x, y)?.let { return it }
            }
        }
        return view
    }

    private companion object {
        const val MAX_EVENTS = 1000
    }
}
