package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.internal.helpers.BaseActivityCallbacks
import java.lang.ref.WeakReference

/**
 * Keeps the screen provider's reference pointing to the last resumed activity.
 */
internal class ScreenTracker(
    private val application: Application,
    private val screenProvider: ActivityHolder
) : BaseActivityCallbacks() {

    /**
     * Lifecycle callbacks reach this tracker only after this call.
     */
    fun register() {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Clears the screen provider's reference whenever an activity is paused.
     */
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        // Between one activity's pause and the next resume, no activity is exposed.
        screenProvider.activityRef = null
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // The weak reference lets a destroyed activity be collected even if no pause cleared it.
        screenProvider.activityRef = WeakReference(activity)
    }
}
