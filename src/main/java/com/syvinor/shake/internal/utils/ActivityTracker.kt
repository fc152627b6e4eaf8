package com.syvinor.shake.internal.utils

import android.app.Activity

/** Notes in the library's log where the user is in the report screens. */
object ActivityTracker {
    @JvmStatic
    fun onStart(activity: Activity) = ShakeLogger.debug("${activity.javaClass.simpleName} started")

    @JvmStatic
    fun onBackPressed(activity: Activity) = ShakeLogger.debug("${activity.javaClass.simpleName} back pressed")
}
