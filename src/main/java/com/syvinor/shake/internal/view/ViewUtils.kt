/*
 * View helpers for dp-to-pixel conversion, on-screen position, a visibility check and a walk up
 * the parent chain.
 */
package com.syvinor.shake.internal.view

import android.content.Context
import android.util.TypedValue
import android.view.View

object ViewUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic
    fun isVisible(view: View): Boolean = view.isShown && view.width > 0 && view.height > 0

    @JvmStatic
    fun getScreenX(view: View): Int = IntArray(2).also { view.getLocationOnScreen(it) }[0]

    @JvmStatic
    fun getScreenY(view: View): Int = IntArray(2).also { view.getLocationOnScreen(it) }[1]

    /** True when [ancestor] is [view] or one of its parents. */
    @JvmStatic
    fun isAncestorOf(ancestor: View, view: View): Boolean {
        // The loop ends once the parent is no longer a View, which is the root's parent or null
        // for a detached view.
        var current: Any? = view
        while (current is View) {
            if (current === ancestor) return true
            current = current.parent
        }
        return false
    }
}
