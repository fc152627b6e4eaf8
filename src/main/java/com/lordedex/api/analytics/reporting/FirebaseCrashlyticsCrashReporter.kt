/*
 * Forwards each crash-reporting call to the Firebase Crashlytics singleton, which is fetched again
 * on every call. Customer ids are passed on as strings.
 */
package com.lordedex.api.analytics.reporting

import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseCrashlyticsCrashReporter : CrashReporter {
    override fun log(message: String) {
        // The message is queued with a timestamp relative to the crash reporter's start
        FirebaseCrashlytics.getInstance().log(message)
    }

    override fun logException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    /**
     * A null id falls through the elvis to clearCustomerId instead of setting a user id.
     */
    override fun setCustomerId(customerId: Long?) {
        customerId?.let {
            FirebaseCrashlytics.getInstance().setUserId(it.toString())
        } ?: clearCustomerId()
    }

    override fun clearCustomerId() {
        FirebaseCrashlytics.getInstance().setUserId("")
    }

    /**
     * Reports whether Crashlytics recorded a crash during the previous run of the app.
     */
    override val crashOccurrenceInfo: Boolean
        get() = FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution()
}
