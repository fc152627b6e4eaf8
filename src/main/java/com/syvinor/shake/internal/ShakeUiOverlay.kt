package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.internal.helpers.BaseActivityCallbacks
import com.syvinor.shake.internal.utils.ActivityUtils

/** Hands the app's activity resumes and pauses to the prompt controller (and so to the triggers). */
internal class ShakeUiOverlay(
    private val application: Application,
    private val promptController: ShakePromptController,
) : BaseActivityCallbacks() {

    fun start() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        if (ActivityUtils.isOtherActivity(activity)) promptController.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (ActivityUtils.isOtherActivity(activity)) promptController.onActivityPaused(activity)
    }
}
