package com.lordedex.api.analytics.reporting

import b5.f_2
import f5.w_2

class FirebaseCrashlyticsCrashReporter : CrashReporter {
    override fun log(message: String) {
        val core = f_2.a().a
        // The message is queued with a timestamp relative to core.d
        val timestamp = System.currentTimeMillis() - core.d
        val controller = core.h
        controller.e.a(w_2(controller, timestamp, message))
    }

    override fun logException(throwable: Throwable) {
        f_2.a().b(throwable)
    }

    /**
     * A null id clears the stored customer id instead of setting one.
     */
    override fun setCustomerId(customerId: Long?) {
        customerId?.let {
            f_2.a().c(it.toString())
        } ?: clearCustomerId()
    }

    override fun clearCustomerId() {
        f_2.a().c("")
    }

    /**
     * Read fresh from the shared instance on every access.
     */
    override val crashOccurrenceInfo: Boolean
        get() = f_2.a().a.g
}
