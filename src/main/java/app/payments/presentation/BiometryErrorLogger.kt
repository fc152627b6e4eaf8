package app.payments.presentation

import logging.Logger2

/**
 * Only logs the error. It neither rethrows nor changes any state.
 */
object BiometryErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger2.instance.error(error, "Failed to observe payment methods biometry data!")
    }
}
