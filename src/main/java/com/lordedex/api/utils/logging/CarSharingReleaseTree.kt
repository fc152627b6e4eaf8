/*
 * A Timber tree that keeps only info and error logs, and only while
 * SdkSupportUtil.isLoggingEnabled is true; tags are built as in the debug tree.
 */
package com.lordedex.api.utils.logging

import android.util.Log

import com.lordedex.api.analytics.reporting.CrashReporter
import com.lordedex.api.impl.utils.SdkSupportUtil

import timber.log.Timber

internal class CarSharingReleaseTree : Timber.DebugTree() {

    override fun createStackElementTag(element: StackTraceElement): String =
            "$TAG_PREFIX ${super.createStackElementTag(element)} ${element.methodName}"

    /**
     * && binds tighter than ||, so this reads as (INFO and enabled) or (ERROR and enabled).
     */
    override fun isLoggable(tag: String?, priority: Int): Boolean =
            priority == Log.INFO && SdkSupportUtil.isLoggingEnabled
    || priority == Log.ERROR && SdkSupportUtil.isLoggingEnabled

    // Info goes to logcat; errors go to the crash reporter only.
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        when(priority) {
            Log.INFO -> super.log(priority, tag, message, t)
            // When a throwable is given, only the exception is reported and the message is
            // dropped.
            Log.ERROR -> t?.let { CrashReporter.instance.logException(it) } ?: CrashReporter.instance.log(message)
        }
    }

    companion object {
        private const val TAG_PREFIX = "CarSharingSDK"
    }
}
