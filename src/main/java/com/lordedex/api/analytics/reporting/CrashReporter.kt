/*
 * Declares crash-reporting operations and exposes one shared implementation, created in the
 * companion and backed by Firebase Crashlytics.
 */
package com.lordedex.api.analytics.reporting

interface CrashReporter {
    fun log(message: String)
    val crashOccurrenceInfo: Boolean
    fun logException(throwable: Throwable)

    fun setCustomerId(customerId: Long?)
    fun clearCustomerId()

    companion object {
        private val crashReporter: CrashReporter = FirebaseCrashlyticsCrashReporter()

        val instance: CrashReporter get() = crashReporter
    }
}
