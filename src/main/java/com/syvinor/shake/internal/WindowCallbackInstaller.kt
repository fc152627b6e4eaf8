/*
 * Listens for activity lifecycle events. Each time an activity that ActivityUtils.isOtherActivity
 * accepts is resumed, it replaces that activity's window callback with a
 * TouchTrackingWindowCallback wrapping the previous one.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.internal.helpers.BaseActivityCallbacks
import com.syvinor.shake.internal.utils.ActivityUtils
import java.lang.ref.WeakReference

internal class WindowCallbackInstaller(
    private val application: Application,
    private val touchTracker: TouchTracker
) : BaseActivityCallbacks() {

    /**
     * Nothing is wrapped until this is called.
     */
    fun register() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)

        if (!ActivityUtils.isOtherActivity(activity)) {
            return
        }

        val currentCallback = activity.window.callback

        // Wrap the window callback only once per activity
        if (currentCallback is TouchTrackingWindowCallback) {
            return
        }

        val wrappedCallback = TouchTrackingWindowCallback(
            currentCallback, WeakReference(activity), touchTracker
        )

        // This runs on every resume, so if other code replaces the callback after the first wrap,
        // the new callback is wrapped again.
        activity.window.callback = wrappedCallback
    }
}
