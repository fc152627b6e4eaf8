/*
 * Tracks views through weak references, so registering a view does not keep it alive. Duplicates
 * are rejected by identity, and reads skip references whose view has been collected. Removal scans
 * every entry for each argument. Cleared references stay in the list until clearViews is called.
 */
package com.syvinor.shake.internal

import android.view.View
import java.lang.ref.WeakReference

internal class WeakViewRegistry {

    private val views = mutableListOf<WeakReference<View>>()

    fun addViews(vararg views: View) {
        for (view in views) {
            // Uses the identity check in containsView, so two distinct view objects are both kept
            // even if they compare equal.
            if (!containsView(view)) {
                this.views.add(WeakReference(view))
            }
        }
    }

    fun getViews(): List<View> {
        val views = mutableListOf<View>()

        for (view in this.views) {
            val objectView = view.get() ?: continue
            views.add(objectView)
        }

        return views
    }

    fun containsView(view: View): Boolean {
        for (w in views) {
            if (w.get() === view) {
                return true
            }
        }
        return false
    }

    fun removeViews(vararg views: View) {
        for (view in views) {
            val iterator = this.views.listIterator()
            while (iterator.hasNext()) {
                val w = iterator.next()
                // Removes every entry that matches the view by identity, not only the first.
                if (w.get() === view) {
                    iterator.remove()
                }
            }
        }
    }

    fun clearViews() {
        views.clear()
    }
}
